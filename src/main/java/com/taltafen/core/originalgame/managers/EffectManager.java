/*
 * Button press feedback. Each method cancels the actor's running actions, then applies a 0.9 scale
 * effect lasting 0.1 seconds, the two differing only in which EffectCreator routine they call.
 */
package com.taltafen.core.originalgame.managers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.moribitotech.mtx.scene2d.effects.EffectCreator;

public class EffectManager {
    private final static float GENERAL_BUTTON_EFFECT_DURATION = 0.1f;
    private final static float GENERAL_BUTTON_SCALE = 0.9f;
    public static void runGeneralButtonEffect(Actor actor){
        // Clearing first keeps rapid taps from stacking scale actions on top of one another.
        actor.clearActions();
        EffectCreator.create_SC_BTO(actor,GENERAL_BUTTON_SCALE,GENERAL_BUTTON_SCALE,GENERAL_BUTTON_EFFECT_DURATION,null, false);
    }
    public static void runScaleButtonEffect(Actor actor){
        actor.clearActions();
        EffectCreator.create_SC_BTN(actor,GENERAL_BUTTON_SCALE,GENERAL_BUTTON_SCALE,GENERAL_BUTTON_EFFECT_DURATION,null, false);
    }
}
