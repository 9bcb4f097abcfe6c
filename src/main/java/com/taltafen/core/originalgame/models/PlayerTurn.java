/*
 * A player badge made of two prebuilt groups, turnOn with the unselected background plus img1 and
 * turnOff with the selected background plus img2. Exactly one group is a child at any time.
 * changeTurn detaches both and attaches the one matching the flag. img1 is always the player-one
 * picture. img2 is player one for the first player, the phone picture in one-player games, and
 * player two otherwise.
 */
package com.taltafen.core.originalgame.models;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.taltafen.core.assets.Assets;
import com.taltafen.core.configuration.ParametersGame;
import com.moribitotech.mtx.utils.UtilsOrigin;

public class PlayerTurn extends Group {

    Group turnOn;
    Group turnOff;
    public PlayerTurn(float width, float height, boolean firstPlayer, boolean isTurn){
        this.setSize(width, height);
        Image playerBack0 = new Image(Assets.getInstance().playerBackSelected);
        Image playerBack1 = new Image(Assets.getInstance().playerBackUnselected);
        // Backgrounds are 1.5 times the group size and sit at (0,0), so they spill past the
        // group's right and top edges.
        playerBack0.setSize(width * 1.5f, height * 1.5f);
        playerBack1.setSize(width * 1.5f, height * 1.5f);
        Image img1;
        Image img2;
        if (firstPlayer)
        {
            img1 = new Image(Assets.getInstance().playerOne);
            img2 = new Image(Assets.getInstance().playerOne);

        }
        else
        {
            // For the second player, img1 is always playerOne; only img2 varies, being playerPhone
            // in ONE_PLAYER and playerTwo in every other game type.
            if (ParametersGame.gameType == ParametersGame.GameType.ONE_PLAYER) {
                img1 = new Image(Assets.getInstance().playerOne);
                img2 = new Image(Assets.getInstance().playerPhone);
            } else if (ParametersGame.gameType == ParametersGame.GameType.TWO_PLAYER){
                img1 = new Image(Assets.getInstance().playerOne);
                img2 = new Image(Assets.getInstance().playerTwo);
            } else if (ParametersGame.gameType == ParametersGame.GameType.ONLINE){
                img1 = new Image(Assets.getInstance().playerOne);
                img2 = new Image(Assets.getInstance().playerTwo);
            } else {
                img1 = new Image(Assets.getInstance().playerOne);
                img2 = new Image(Assets.getInstance().playerTwo);
            }
        }



        // A centered origin makes any scale or rotation on these images pivot about their middle.
        UtilsOrigin.setActorsOrigin(UtilsOrigin.Origin.CENTER, img1, img2);

        turnOn = new Group();
        turnOn.setSize(width, height);
        turnOn.addActor(playerBack1);
        // Centers the image in the group, e.g. group width 100 and image width 60 give x = 20.
        img1.setPosition((turnOn.getWidth()-img1.getWidth())/2,(turnOn.getHeight()-img1.getHeight())/2);
        turnOn.addActor(img1);

        turnOff  = new Group();
        turnOff.setSize(width, height);
        turnOff.addActor(playerBack0);
        img2.setPosition((turnOff.getWidth()-img2.getWidth())/2,(turnOff.getHeight()-img2.getHeight())/2);
        turnOff.addActor(img2);

        if(isTurn){
            this.addActor(turnOn);
        }else{
            this.addActor(turnOff);
        }
    }

    public void changeTurn(boolean isTurn){
        // Both are removed because the current child is not tracked; remove on an actor with no
        // parent just returns false.
        turnOn.remove();
        turnOff.remove();
        if(isTurn){
            this.addActor(turnOn);
        }else{
            this.addActor(turnOff);
        }
    }
}
