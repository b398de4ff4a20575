package com.allevan.android.goevent.goframework.util;

import com.allevan.android.goevent.BuildConfig;

/**
 * Build modes of the project, read from BuildConfig.
 */
public class Build {

    public static boolean isProjectReleaseMode() {
        return !BuildConfig.DEBUG;
    }

    public static boolean isServerProductionMode() {
        return !BuildConfig.DEBUG;
    }
}
