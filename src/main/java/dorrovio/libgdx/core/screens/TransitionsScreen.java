package dorrovio.libgdx.core.screens;

import com.badlogic.gdx.graphics.Color;

/**
 * Holds the in and out effects for a screen and how long they last, in the time units used by
 * stage actions.
 */
public class TransitionsScreen {

    public enum TransitionScreenType {
        FADE_OUT, //transparent
        FADE_IN, //transparent
        BLACK_IN,
        BLACK_OUT,
        COLOR_IN,
        COLOR_OUT
    }

    public static final float DURATION_TRANSITION_EFFECT_BASE = 1;

    /*************************************************************************************************/

    /**
     * The time of the effect transitions
     */
    public float durationEffect = DURATION_TRANSITION_EFFECT_BASE;

    /**
     * Is there a transition effect when you switch to the screen
     */
    public TransitionScreenType transitionInEffect;

    /**
     * The color of the transition when you switch to the screen
     */
    public Color colorIn;

    /**
     * Is there a transition effect when you leave the screen
     */
    public TransitionScreenType transitionOutEffect;

    /**
     * The color of the transition when you leave the screen
     */
    public Color colorOut;

    /****************************************************************************************/
    /*                                      CONSTRUCTORS                                    */
    /****************************************************************************************/

    public TransitionsScreen() {
        // A screen built with this constructor has no effect and zero duration, so ScreenManager
        // disposes it at once instead of waiting.
        this.durationEffect = 0;
    }

    /**
     * Both effects are set to colour transitions, using the given colours.
     */
    public TransitionsScreen(Color colorIn, Color colorOut, float durationEffect) {
        this.durationEffect = durationEffect;
        this.colorIn = colorIn;
        this.colorOut = colorOut;
        this.transitionInEffect = TransitionScreenType.COLOR_IN;
        this.transitionOutEffect = TransitionScreenType.COLOR_OUT;
    }

    /**
     * Colours stay null here, so effects relying on colorIn or colorOut need them set separately.
     */
    public TransitionsScreen(TransitionScreenType transitionInEffect, TransitionScreenType transitionOutEffect, float durationEffect) {
        this.durationEffect = durationEffect;
        this.transitionInEffect = transitionInEffect;
        this.transitionOutEffect = transitionOutEffect;
    }
}
