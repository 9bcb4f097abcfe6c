/*
 * Wraps a libgdx Dialog that holds one wrapping message label and either an OK button or a yes/no
 * pair, with each button and the Enter and Escape keys reporting a Boolean. When a choice arrives,
 * the dialog first asks DialogManager to close it and clears the open flag. It then calls the
 * subclass's choseYes or choseNo and plays the click sound. Subclasses set the message and button
 * texts, and DialogManager calls show and hide.
 */
package com.taltafen.core.screens.dialogs;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.taltafen.core.assets.Assets;

import dorrovio.libgdx.core.assets.Strings;

public abstract class DialogBase {
    /**
     * The overridden preferred size reads these fields on every layout, so changing them before a
     * layout resizes the dialog.
     */
    public float WIDTH = 480;
    public float HEIGHT = 320;

    boolean isDialogOpened = false;
    boolean onlyOneButton = false;
    Label labelMessage;
    public Dialog dialog;
    TextButton yesButton, noButton;

    public DialogBase(boolean showOnlyOneButton) {

        onlyOneButton = showOnlyOneButton;

        labelMessage = new Label("[YOUR MESSAGE HERE]", Assets.getInstance().skin);
        labelMessage.setAlignment(Align.center);
        labelMessage.setWrap(true);

        // initSize runs here before the Dialog exists, so an override runs before the subclass's
        // own field initializers and constructor body; it is where WIDTH and HEIGHT can be
        // changed.
        initSize();
        dialog = new Dialog("", Assets.getInstance().skin, "dialog") {

            @Override
            public float getPrefWidth() {
                // force dialog width
                return WIDTH;
            }

            @Override
            public float getPrefHeight() {
                // force dialog height
                return HEIGHT;
            }

            @Override
            protected void result(Object object) {
                DialogManager.getInstance().hide();
                isDialogOpened = false;
                // The cast holds because every registered button and key sends a Boolean.
                boolean res = (Boolean) object;
                if(res)
                    choseYes();
                else
                    choseNo();
                DialogManager.getInstance().getGame().playClickSound();
            }
        };

        dialog.getButtonTable().defaults().width(144f);
        dialog.getButtonTable().defaults().height(64f);

        dialog.padTop(24.150944f);

        dialog.padBottom(40f);

        dialog.getContentTable().add(labelMessage).width(450f).row();

        dialog.getButtonTable().padBottom(12.8f);

        if (onlyOneButton) {
            yesButton = new TextButton(Strings.getString("ok"), Assets.getInstance().skin);
            dialog.button(yesButton, true); //sends "true" as the result
        } else {
            yesButton = new TextButton(Strings.getString("yes"), Assets.getInstance().skin);
            dialog.button(yesButton, true); //sends "true" as the result
            noButton = new TextButton(Strings.getString("no"), Assets.getInstance().skin);
            dialog.button(noButton, false); //sends "false" as the result
        }
        // Enter picks yes and Escape picks no; in one-button mode Escape still sends false and so
        // reaches choseNo.
        dialog.key(Keys.ENTER, true).key(Keys.ESCAPE, false);

        // recompute the layout before the first popup
        dialog.invalidateHierarchy();
        dialog.invalidate();
        dialog.layout();
    }

    public void initSize(){};

    public void setMessage(String message)
    {
         labelMessage.setText(message);
    }

    public abstract void choseYes();

    public abstract void choseNo();

    public void setTextYes(String labelText) {
        yesButton.setText(labelText);
    }
    /**
     * This works only when two buttons were built; with onlyOneButton set, noButton stays null.
     */
    public void setTextNo(String labelText) {
        noButton.setText(labelText);
    }

    public DialogBase show(Stage stage) {
        isDialogOpened = true;
        dialog.show(stage);
        return this;
    }

    public void hide() {
        // The dialog is detached by an action, so it leaves the stage on the stage's next act
        // rather than at once.
        dialog.addAction(Actions.removeActor());
    }
}
