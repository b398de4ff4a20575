/*
 * Builds a user-agent string from the package name, its version name, the Android release and the
 * device model, in the form "package/version (Android release; model)".
 */
package com.allevan.android.goevent.gcframework.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class GCUserAgent {

    /**
     * @return "package/version (Android release; model)"
     */
    public static String buildFromContext(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package info cannot be found, "unknown" stands in as the version so the
            // string keeps its shape.
            version = "unknown";
        }
        return context.getPackageName() + "/" + version
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
