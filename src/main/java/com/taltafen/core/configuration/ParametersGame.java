/*
 * Holds the current game settings as static fields that any code can read and change. load
 * replaces them with stored preferences and uses the current values as fallbacks, while save
 * writes the same eight keys back. loadParamForOnlineGame forces the fixed online rule set in
 * memory. gameType is never stored or loaded, so it always starts as ONE_PLAYER.
 */
package com.taltafen.core.configuration;

import com.moribitotech.mtx.managers.SettingsManager;

public class ParametersGame {

    public enum GameType {
        ONE_PLAYER, TWO_PLAYER, ONLINE
    }

    public enum Level {
        BEGINNER, INTERMEDIATE, EXPERT
    }

    public enum Mode {
        STANDARD, GIVEAWAY
    }

    public static GameType gameType = GameType.ONE_PLAYER;
    public static boolean forceJump = true;
    public static boolean longMove = true;
    public static boolean backwardMove = false;
    public static boolean playerFirst = true;
    public static Level level = Level.BEGINNER;
    public static Mode mode = Mode.STANDARD;
    public static int boardSize = 8;

    /**
     * Index into ColorsBoardAndBackground.boardColorsList, so it must stay between 0 and 23.
     */
    public static int numCurrentColor = 20;

    // Load parameters from the saved preferences, keeping current values as defaults
    public static void load() {
        forceJump = SettingsManager.getBooleanPrefValue("forcejump", forceJump);
        longMove = SettingsManager.getBooleanPrefValue("longmove", longMove);
        // The preference key for backwardMove is "backwardjump", and save uses the same key, so it
        // must stay matched.
        backwardMove = SettingsManager.getBooleanPrefValue("backwardjump", backwardMove);
        playerFirst = SettingsManager.getBooleanPrefValue("playerfirst", playerFirst);
        // valueOf throws IllegalArgumentException if the stored text is not exactly an enum
        // constant name.
        level = Level.valueOf(SettingsManager.getStringPrefValue("level", level.toString()));
        mode = Mode.valueOf(SettingsManager.getStringPrefValue("mode", mode.toString()));
        boardSize = SettingsManager.getIntegerPrefValue("boardSize", boardSize);
        numCurrentColor = SettingsManager.getIntegerPrefValue("currentColor", numCurrentColor);
    }

    public static void loadParamForOnlineGame() {
        // Only changes the values in memory. If save is called afterwards, these online values
        // overwrite the player's stored settings. level and numCurrentColor are left as they are.
        gameType = GameType.ONLINE;

        // Standard parameters during an ONLINE GAME
        forceJump = true;
        longMove = true;
        backwardMove = false;
        mode = Mode.STANDARD;
        boardSize = 8;
        playerFirst = true;
    }

    public static void save() {
        SettingsManager.setBooleanPrefValue("forcejump", forceJump);
        SettingsManager.setBooleanPrefValue("longmove", longMove);
        SettingsManager.setBooleanPrefValue("backwardjump", backwardMove);
        SettingsManager.setBooleanPrefValue("playerfirst", playerFirst);
        SettingsManager.setStringPrefValue("level", level.toString());
        SettingsManager.setStringPrefValue("mode", mode.toString());
        SettingsManager.setIntegerPrefValue("boardSize", boardSize);
        SettingsManager.setIntegerPrefValue("currentColor", numCurrentColor);
    }

    public static boolean isOnline() {
        return ParametersGame.gameType == ParametersGame.GameType.ONLINE;
    }

    public static boolean isTwoPlayer() {
        return ParametersGame.gameType == ParametersGame.GameType.TWO_PLAYER;
    }

    public static boolean isOnePlayer() {
        return ParametersGame.gameType == ParametersGame.GameType.ONE_PLAYER;
    }
}
