/*
 * Yes/no dialog that resets the current match 0.3 seconds after yes is chosen; no only closes it.
 */
package com.taltafen.core.screens.dialogs;

import com.badlogic.gdx.utils.Timer;
import com.taltafen.core.screens.GameScreen;

import dorrovio.libgdx.core.assets.Strings;

public class DialogResetMatch extends DialogBase {

  public GameScreen gameScreen;

    public DialogResetMatch( ) {
        super(false);
        // The manager's screen must be a GameScreen when this is constructed, or the cast throws.
        gameScreen = (GameScreen) DialogManager.getInstance().getScreen();
        setMessage(Strings.getString("resetCurrentMatch"));
    }

    @Override
    public void choseYes() {
        float delay = 0.3f;
        Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                gameScreen.resetGame();
            }
        }, delay);
    }

    @Override
    public void choseNo() {
    }
}
