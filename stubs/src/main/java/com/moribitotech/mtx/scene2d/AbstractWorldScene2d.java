/*
 * Stand-in for the MTX libGDX toolkit (com.moribitotech.mtx), which no registry serves: only the
 * members this game calls, written from its callers for libGDX 1.11.
 */
package com.moribitotech.mtx.scene2d;

import com.badlogic.gdx.scenes.scene2d.Group;

/** A group that holds a game world of the given position and size. */
public abstract class AbstractWorldScene2d extends Group {

    public AbstractWorldScene2d(float posX, float posY, float worldWidth, float worldHeight) {
        setBounds(posX, posY, worldWidth, worldHeight);
    }
}
