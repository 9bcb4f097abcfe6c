/*
 * Stand-in for the MTX libGDX toolkit (com.moribitotech.mtx), which no registry serves: only the
 * members this game calls, written from its callers for libGDX 1.11.
 */
package com.moribitotech.mtx.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/** Typed access to one preferences file; every write is flushed at once. */
public class SettingsManager {
    private static final String PREFERENCES_NAME = "MyPreferences";

    private static Preferences preferences() {
        return Gdx.app.getPreferences(PREFERENCES_NAME);
    }

    public static boolean getBooleanPrefValue(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static String getStringPrefValue(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static int getIntegerPrefValue(String key, int defaultValue) {
        return preferences().getInteger(key, defaultValue);
    }

    public static void setBooleanPrefValue(String key, boolean value) {
        preferences().putBoolean(key, value).flush();
    }

    public static void setStringPrefValue(String key, String value) {
        preferences().putString(key, value).flush();
    }

    public static void setIntegerPrefValue(String key, int value) {
        preferences().putInteger(key, value).flush();
    }
}
