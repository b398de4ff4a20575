/*
 * Holds the Type enum, which has no constants.
 */
package com.allevan.android.goevent.goframework.manager;

public class GOTutorialManager {

    public enum Type {
    }
}
