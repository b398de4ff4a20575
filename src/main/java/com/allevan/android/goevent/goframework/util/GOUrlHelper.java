package com.allevan.android.goevent.goframework.util;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GOUrlHelper {

    /** Opens the URL outside the app; throws when nothing can open it. */
    public void openUrl(Context context, Fragment fragment, String url) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
