/*
 * Stand-in for the MTX libGDX toolkit (com.moribitotech.mtx), which no registry serves: only the
 * members this game calls, written from its callers for libGDX 1.11.
 */
package com.moribitotech.mtx.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** An actor that draws one texture region with its position, size, origin, scale, rotation and tint. */
public abstract class AbstractActorLight extends Actor {
    private TextureRegion textureRegion;
    private boolean isTextureRegionActive;

    public AbstractActorLight(TextureRegion textureRegion, boolean isTextureRegionActive, float posX, float posY,
                              float width, float height) {
        setTextureRegion(textureRegion, isTextureRegionActive);
        setBounds(posX, posY, width, height);
    }

    public void setTextureRegion(TextureRegion textureRegion, boolean isTextureRegionActive) {
        this.textureRegion = textureRegion;
        this.isTextureRegionActive = isTextureRegionActive;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isTextureRegionActive && textureRegion != null) {
            Color c = getColor();
            batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
            batch.draw(textureRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                    getScaleX(), getScaleY(), getRotation());
            batch.setColor(Color.WHITE);
        }
    }
}
