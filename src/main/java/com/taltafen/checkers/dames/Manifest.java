/*
 * Holds the app's cloud-to-device message permission name as a string constant.
 */
package com.taltafen.checkers.dames;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.taltafen.checkers.dames.permission.C2D_MESSAGE";
    }
}
