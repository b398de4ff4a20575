/*
 * Enumerations shared by the derivation's configuration; FavoriteMode has a single value, Show.
 */
package com.allevan.android.goevent.derivation;

public class Constants {

    public enum FavoriteMode {
        Show
    }
}
