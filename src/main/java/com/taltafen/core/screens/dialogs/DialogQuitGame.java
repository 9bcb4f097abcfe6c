/*
 * Yes/no dialog asking whether to quit: yes leaves the online room when playing online and
 * otherwise returns to the main menu, and no does nothing beyond the base class closing the
 * dialog.
 */
package com.taltafen.core.screens.dialogs;

import com.taltafen.core.configuration.ParametersGame;

import dorrovio.libgdx.core.assets.Strings;

public class DialogQuitGame extends DialogBase {
    public DialogQuitGame( ) {
        super(false);
        setMessage(Strings.getString("quitTheGame"));
    }

    @Override
    public void choseYes() {
        if(ParametersGame.isOnline())
        {
            DialogManager.getInstance().getGame().getGameScreen().leaveRoomAndGoBackToMenuMultiplayer();
        }
        else
        {
            DialogManager.getInstance().getGame().getGameScreen().showMainMenu();
        }
    }

    @Override
    public void choseNo() {
    }
}
