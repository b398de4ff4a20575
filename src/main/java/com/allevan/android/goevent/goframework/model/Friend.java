package com.allevan.android.goevent.goframework.model;

import java.util.List;

/**
 * A friend of the user, with the friend's favourites.
 */
public class Friend {

    public List<Favorite> favorites;
}
