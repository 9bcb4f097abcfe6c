/*
 * Stand-in for the MTX libGDX toolkit (com.moribitotech.mtx), which no registry serves: only the
 * members this game calls, written from its callers for libGDX 1.11.
 */
package com.moribitotech.mtx.scene2d.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.moribitotech.mtx.scene2d.AbstractActorLight;
import com.moribitotech.mtx.settings.AppSettings;

/**
 * A button that draws its own texture at width x height and has no child, so the target of a tap is the button
 * itself.
 */
public class ButtonLight extends AbstractActorLight {
    public ButtonLight(float width, float height, Texture texture, boolean DIPActive) {
        super(new TextureRegion(texture), true, 0, 0,
                DIPActive ? width * AppSettings.getWorldSizeRatio() : width,
                DIPActive ? height * AppSettings.getWorldSizeRatio() : height);
    }

    public void setToggleActive(boolean isToggleActive) {
        // nothing to do: the callers swap the texture themselves
    }
}
