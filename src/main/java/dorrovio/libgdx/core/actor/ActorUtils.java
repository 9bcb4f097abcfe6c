/*
 * Sets an actor's opacity by changing only the alpha of its color, which keeps its tint, and
 * returns the actor for chaining.
 */
package dorrovio.libgdx.core.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorUtils {
    public static Actor setAlpha(Actor target, float alpha) {
        Color color = target.getColor();
        color.a = alpha;
        target.setColor(color);
        return target;
    }
}
