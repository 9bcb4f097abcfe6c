/*
 * An undo-count badge with a background image filling the group and a centered label over it,
 * showing 3 until setLblCount replaces the text.
 */
package com.taltafen.core.originalgame.models;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.taltafen.core.assets.Assets;

import dorrovio.libgdx.core.actor.label.LabelUtils;
import dorrovio.libgdx.core.assets.AssetsFinder;

public class UndoCounter extends Group {
    Label lblCount;

    public UndoCounter(float width, float height) {
        this.setSize(width, height);

        Image background = new Image(Assets.getInstance().mUndoCounterBack);
        background.setSize(width, height);

        // The font size is width minus a tenth of width, each term truncated to int, e.g. width 50
        // gives 45, then drawn at 0.8 scale, about 36.
        lblCount = new Label("3", LabelUtils.getLabelStyleWithThisFont(AssetsFinder.getInstance().generateFont("freetype/BebasNeue.otf", (int) width - (int) width / 10)));
        lblCount.setFontScale(0.8f);

        Table table = new Table();
        table.setFillParent(true);
        table.add(lblCount).center().fill();

        // The background is added before the table so the label draws on top of it.
        addActor(background);
        addActor(table);
    }

    public void setLblCount(int count) {
        lblCount.setText("" + count);
    }
}
