/*
 * Input listener that dims the touched actor while it is pressed, then restores it and calls
 * clicked if the release lands inside the actor's bounds.
 */
package dorrovio.libgdx.core.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class ClickTouchListener extends InputListener {
    Actor actor;
    float originalAlpha = 1.0f;
    float clickedAlphaFactor = 0.8f;

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Stored so touchUp can restore it; an alpha of 1 dims to 0.8. Returning true is what
        // makes scene2d deliver the matching touchUp.
        originalAlpha = event.getTarget().getColor().a;

        ActorUtils.setAlpha(event.getTarget(), originalAlpha * clickedAlphaFactor);
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        Actor target = event.getTarget();
        ActorUtils.setAlpha(target, originalAlpha);

        Gdx.app.log("touchUp", "touchUp x="+x+", y="+y);
        // Only a release with 0 < x ≤ width and 0 < y ≤ height counts, so a release exactly on the
        // left or bottom edge does not fire clicked.
        if (x > 0 && y > 0 && x <= target.getWidth() && y <= target.getHeight()) {
            clicked(event, x, y);
        }
    }

    public void clicked(InputEvent event, float x, float y) {
    }
}
