package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The app's design images, by name.
 */
public class GOImageManager {

    private static GOImageManager instance;

    public static GOImageManager from(Context context) {
        if (instance == null) {
            instance = new GOImageManager(context.getApplicationContext());
        }
        return instance;
    }

    private final Context context;

    private GOImageManager(Context context) {
        this.context = context;
    }

    /** @return the drawable of that name, or null when there is none */
    public Drawable getDesignDrawable(String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getDrawable(id);
    }
}
