package com.taltafen.core.configuration;

/**
 * Game-specific constants layered on the shared SettingsBase values.
 */
public class Settings extends SettingsBase {

    /*************** IN GAME ********************/

    // Duration of the effect played when a piece is eaten
    public static final float DURATION_EFFECT_WHEN_EATEN = 0.5f;

    // Delay before the CPU starts to think about its move
    public static final float TIME_BEFORE_CPU_START_TO_THINK = 0.5f;

    // Define the maximum number of characters allowed for a nickname
    public static int NB_MAX_CHARACTERS_NICKNAME = 10;
}
