/*
 * Stand-in for the MTX libGDX toolkit (com.moribitotech.mtx), which no registry serves: only the
 * members this game calls, written from its callers for libGDX 1.11.
 */
package com.moribitotech.mtx.settings;

/** The game lays everything out in fixed virtual units, so world sizes are never rescaled. */
public class AppSettings {

    public static float getWorldSizeRatio() {
        return 1f;
    }
}
