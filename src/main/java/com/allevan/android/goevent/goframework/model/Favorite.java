/*
 * A favourite held as a plain value: two favourites are equal exactly when both object id and
 * object type match, and the hash uses the same pair, so sets keep one copy.
 */
package com.allevan.android.goevent.goframework.model;

/**
 * A favourited object: its id and its type (GOUtils.BaseType).
 */
public class Favorite {

    public int objectId;
    public int objectType;

    public Favorite(int objectId, int objectType) {
        this.objectId = objectId;
        this.objectType = objectType;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Favorite)) {
            return false;
        }
        Favorite favorite = (Favorite) other;
        return objectId == favorite.objectId && objectType == favorite.objectType;
    }

    @Override
    public int hashCode() {
        // Example: id 3 and type 2 hash to 31*3+2 = 95.
        return 31 * objectId + objectType;
    }
}
