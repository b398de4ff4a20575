/*
 * Compile-time switches for one festival build: the favourite mode, whether the colocator is
 * offered, and a partner flag, all plain constants read wherever they are needed.
 */
package com.allevan.android.goevent.derivation;

/**
 * Per-festival configuration of this derivation.
 */
public class Config_Android {

    public static class Features {

        public static class Favorite {
            public static final Constants.FavoriteMode MODE = Constants.FavoriteMode.Show;
        }

        public static class Colocator {
            public static final boolean ENABLED = true;
        }
    }

    public static class Partner {
        public static final boolean LNE = true;
    }
}
