/*
 * Builds scene2d actions for blinking, brief zoom pulses and repetition; the blink always ends at
 * full alpha and the zoom at unit scale.
 */
package dorrovio.libgdx.core.actor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ActionsUtils {
    /**
     * fade to alpha and back, once or forever
     */
    public static Action getBlink(float durationBlink, float alpha, boolean blinkInfinitely) {
        // Each half takes half the duration: with durationBlink 1 and alpha 0.3 the actor fades to
        // 0.3 in 0.5 s, then back to 1 in 0.5 s, not to its starting alpha.
        Action action = Actions.sequence(
                Actions.alpha(alpha, durationBlink / 2f),
                Actions.alpha(1f, durationBlink / 2f));

        return (blinkInfinitely)
                ? Actions.forever(action)
                : action;

    }

    public static Action getBlinkXTimes(float durationBlink, float alpha, int howManyTimes) {
        // Total time is howManyTimes times durationBlink, so 3 blinks of 0.4 s take 1.2 s.
        return Actions.repeat(howManyTimes, getBlink(durationBlink, alpha, false));
    }

    /**
     * temporarily zoom in /out actions.sequence
     */
    public static Action getTemporaryZoomEffect(float zoomIn, float duration) {
        return Actions.sequence(
                Actions.scaleTo(zoomIn, zoomIn, duration / 2),
                Actions.scaleTo(1, 1, duration / 2)
        );
    }

    public static Action getActionXTimes(int howManyTimes, Action action) {
        return Actions.repeat(howManyTimes, action);
    }
}
