/*
 * Yes/no dialog in which yes asks the game's action resolver to show a rewarded video ad, passing
 * null as the second argument, and no only closes it.
 */
package com.taltafen.core.screens.dialogs;

import dorrovio.libgdx.core.assets.Strings;
import dorrovio.libgdx.core.helpers.ActionResolver;

public class DialogVideo extends DialogBase {
    public DialogVideo( ) {
        super(false);
        setMessage(Strings.getString("watchVideoToGetXUndo","2"));
    }

    @Override
    public void choseYes() {
        DialogManager.getInstance().getGame().mActionResolver.adsActions(ActionResolver.AdsActionsType.SHOW_VIDEO_REWARDED,null);
    }

    @Override
    public void choseNo() {

    }
}
