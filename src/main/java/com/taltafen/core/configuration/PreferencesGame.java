/*
 * Stores whether the game is being launched for the first time, as a boolean preference under one
 * key.
 */
package com.taltafen.core.configuration;

import dorrovio.libgdx.core.configuration.PreferencesGameBase;

public class PreferencesGame extends PreferencesGameBase {

    private static final String FIRST_LAUNCH = "firstLaunch";

    /************* FIRST GAME LAUNCH *****************/

    public static boolean isFirstLaunch() {
        // Reports true until setFirstLaunch(false) has been stored, because the fallback is true.
        return isActive(FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(boolean bool) {
        setActive(FIRST_LAUNCH, bool);
    }
}
