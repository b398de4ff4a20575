/*
 * Contract with one method, flush, which takes a context.
 */
package com.allevan.android.goevent.goframework.manager;

import android.content.Context;

public interface GOManager {
    void flush(Context context);
}
