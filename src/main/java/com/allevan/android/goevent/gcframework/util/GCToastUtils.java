package com.allevan.android.goevent.gcframework.util;

import android.content.Context;
import android.widget.Toast;

public class GCToastUtils {

    /** Shows a short toast; the type (such as "ERROR_DEFAULT") names the kind of message. */
    public static void showShortToast(Context context, String text, String type) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
