/*
 * A lazily created single instance tracks the dialog on screen and switches input between the
 * current screen's dialog stage and its normal input multiplexer. init must supply the game before
 * any other call, because the screen is reached through the game.
 */
package com.taltafen.core.screens.dialogs;

import com.badlogic.gdx.Gdx;
import com.taltafen.core.game.MyGame;

import dorrovio.libgdx.core.screens.ScreenBase;

public class DialogManager {
    private MyGame mGame;
    private static DialogManager INSTANCE;
    private DialogBase currentDialog;

    public static DialogManager getInstance()
    {
        if(INSTANCE == null){
            INSTANCE = new DialogManager();
        }
        return INSTANCE;
    }

    public void show(DialogBase dialog){
        // Any earlier dialog is closed first, so only the newest one stays up.
        hide();
        currentDialog = dialog;

        Gdx.input.setInputProcessor(getScreen().mStageDialog);
        getScreen().mOverlayDialog.setVisible(true);
        dialog.show(getScreen().mStageDialog);
    }

    public void hide(){

        Gdx.input.setInputProcessor(getScreen().mInputMultiplexer);


        if(getScreen().mOverlayDialog != null){
            getScreen().mOverlayDialog.setVisible(false);
        }

        if(currentDialog != null){
            currentDialog.hide();
        }
    }

    public void init(MyGame mGame) {
        this.mGame = mGame;
    }

    public MyGame getGame() {
        return mGame;
    }

    public ScreenBase getScreen() { return mGame.getScreenBase(); }
}
