/*
 * Stand-in for the MTX libGDX toolkit (com.moribitotech.mtx), which no registry serves: only the
 * members this game calls, written from its callers for libGDX 1.11.
 */
package com.moribitotech.mtx.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class UtilsOrigin {

    public enum Origin {
        CENTER(Align.center);

        private final int align;

        Origin(int align) {
            this.align = align;
        }
    }

    /** Puts the origin at that point of the actor's current size, so that scaling keeps it in place. */
    public static void setActorOrigin(Actor actor, Origin origin) {
        actor.setOrigin(origin.align);
    }

    public static void setActorsOrigin(Origin origin, Actor... actors) {
        for (Actor actor : actors) {
            setActorOrigin(actor, origin);
        }
    }
}
