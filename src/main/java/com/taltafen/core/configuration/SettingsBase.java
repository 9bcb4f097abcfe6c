package com.taltafen.core.configuration;

import com.badlogic.gdx.graphics.Color;

public class SettingsBase {

    public static final boolean DEBUG = false;

    // Virtual resolution of the game (portrait)
    public static final int GAME_RESOLUTION_X = 720;
    public static final int GAME_RESOLUTION_Y = 1280;
    /**
     * Aliases of the virtual resolution; change GAME_RESOLUTION_X and GAME_RESOLUTION_Y instead.
     */
    public static final int WIDTH = GAME_RESOLUTION_X;
    public static final int HEIGHT = GAME_RESOLUTION_Y;

    public static final int DEFAULT_FONT_SIZE = 36;

    public static final float SCALE_GLOBAL = 1f; // To globally reduce the size of the game
    /**
     * Applied on top of SCALE_GLOBAL, so the desktop size is 1 * 0.5 = 0.5.
     */
    public static final float SCALE_DESTKOP = 0.5f; // Relative SCALE_GLOBAL for Desktop version

    public static final float BACK_BUTTON_SIZE = 50f;

    public static final Color SHADOW_COLOR = Color.BLACK;
    /**
     * 80 / 255 is about 0.3137, about 31% opacity.
     */
    public static final float SHADOW_ALPHA = 0.3137255f; // SHADOW_ALPHA = 80 / 255

    public static final boolean LINE_FOR_DEBUG_SCREEN = false;

    public static final boolean SHOW_FPS = false;

    public static int SCORE_MIN_TO_DISPLAY_INTERSTITIAL = 4;
}
