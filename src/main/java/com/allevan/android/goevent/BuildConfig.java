package com.allevan.android.goevent;

/**
 * Build constants. Written by hand: this build has no Android Gradle plugin to generate them.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    /** The festival's languages; GOLocaleManager's language is an index into this array. */
    public static final String[] LANGUAGE_CODE = {"en", "fr"};
}
