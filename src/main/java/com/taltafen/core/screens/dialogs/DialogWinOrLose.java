/*
 * Yes/no end-of-match dialog whose message is chosen by a DialogType and always ends with the
 * play-again line. Yes resets the undo counter, then restarts either by telling the online
 * opponent or by resetting locally. No leaves the online room or, offline, launches the main menu
 * screen.
 */
package com.taltafen.core.screens.dialogs;

import com.taltafen.core.configuration.ParametersGame;
import com.taltafen.core.screens.GameScreen;
import com.taltafen.core.screens.MainMenuScreen;

import dorrovio.libgdx.core.assets.Strings;

public class DialogWinOrLose extends DialogBase {

    public GameScreen gameScreen;

    public DialogWinOrLose(DialogType type) {
        super(false);
        // The manager's current screen must be a GameScreen here, or the cast throws.
        gameScreen = (GameScreen) DialogManager.getInstance().getScreen();

        String content = "";

        switch (type) {
            case YOU_WIN: {
                content = Strings.getString("youWin") + "\n" +
                        Strings.getString("playAgain");

                break;
            }
            case YOU_LOSE: {
                content = Strings.getString("youLose") + "\n" +
                        Strings.getString("playAgain");
                break;
            }
            case PLAYER1_WIN: {
                // The XWins entry takes one argument, built as a space, the player string, a space
                // and the digit 1 or 2.
                content = Strings.getString("XWins", " " + Strings.getString("player") + " 1") + "\n" +
                        Strings.getString("playAgain");
                break;
            }
            case PLAYER2_WIN: {
                content = Strings.getString("XWins", " " + Strings.getString("player") + " 2") + "\n" +
                        Strings.getString("playAgain");
                break;
            }
        }
        setMessage(content);
    }

    @Override
    public void choseYes() {
        // The undo counter is reset before the restart in both online and offline play.
        gameScreen.reinitialiseUndoCounter();

        if(ParametersGame.isOnline())
        {
            gameScreen.gameWorld.sendRestartToOpponentOnline();
        } else {
            gameScreen.resetGame();
        }
    }

    @Override
    public void choseNo() { //must return to menu
        if(ParametersGame.isOnline())
        {
            gameScreen.leaveRoomAndGoBackToMenuMultiplayer();
        }else{
            MainMenuScreen.launchScreen(MainMenuScreen.class);
        }
    }

    public enum DialogType {
        YOU_WIN,
        YOU_LOSE,
        PLAYER1_WIN,
        PLAYER2_WIN,
    }

}
