/*
 * An Image that plays an Animation once by swapping its drawable's region each frame, then falls
 * back to the first frame.
 */
package com.taltafen.core.originalgame.models;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class EmojiAnimator extends Image {
    protected Animation animation = null;
    private float stateTime = 0;

    public EmojiAnimator(Animation animation) {
        super((TextureRegion) animation.getKeyFrame(0));
        this.animation = animation;
    }

    @Override
    public void act(float delta) {
        // stateTime advances only while unfinished, so once it passes the duration it stops
        // growing and every later frame shows key frame 0. The cast holds because the constructor
        // built the Image from a TextureRegion.
        if (!animation.isAnimationFinished(stateTime)) {
            ((TextureRegionDrawable) getDrawable()).setRegion((TextureRegion) animation.getKeyFrame(stateTime += delta, false));
        }else{
            ((TextureRegionDrawable) getDrawable()).setRegion((TextureRegion) animation.getKeyFrame(0));
        }
        super.act(delta);
    }
}
