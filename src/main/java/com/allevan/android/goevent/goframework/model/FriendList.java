package com.allevan.android.goevent.goframework.model;

import java.util.List;

/**
 * The friends' favourites as the account server sends them; shareFavorites "0" means the user
 * does not share.
 */
public class FriendList {

    public String shareFavorites;

    public List<Friend> friends;
}
