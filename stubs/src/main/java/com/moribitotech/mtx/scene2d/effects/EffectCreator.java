/*
 * Stand-in for the MTX libGDX toolkit (com.moribitotech.mtx), which no registry serves: only the
 * members this game calls, written from its callers for libGDX 1.11.
 */
package com.moribitotech.mtx.scene2d.effects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/** Scale pulses for buttons: to the given scale and back, then the actor may leave its group. */
public class EffectCreator {

    /** Scale to (scaleX, scaleY), then back to the scale the actor had. */
    public static void create_SC_BTN(Actor actor, float scaleX, float scaleY, float duration, Group group, boolean removeActor) {
        pulse(actor, scaleX, scaleY, actor.getScaleX(), actor.getScaleY(), duration, group, removeActor);
    }

    /** Scale to (scaleX, scaleY), then back to 1. */
    public static void create_SC_BTO(Actor actor, float scaleX, float scaleY, float duration, Group group, boolean removeActor) {
        pulse(actor, scaleX, scaleY, 1f, 1f, duration, group, removeActor);
    }

    private static void pulse(final Actor actor, float scaleX, float scaleY, float backX, float backY, float duration,
                              final Group group, final boolean removeActor) {
        Action end = Actions.run(new Runnable() {
            @Override
            public void run() {
                if (removeActor && group != null) {
                    group.removeActor(actor);
                }
            }
        });
        actor.addAction(Actions.sequence(Actions.scaleTo(scaleX, scaleY, duration), Actions.scaleTo(backX, backY, duration), end));
    }
}
