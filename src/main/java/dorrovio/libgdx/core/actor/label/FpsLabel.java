/*
 * Label that shows the current frames per second, rewriting its text each time it is acted on
 * before the normal label update runs.
 */
package dorrovio.libgdx.core.actor.label;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import dorrovio.libgdx.core.assets.AssetsDefault;

public class FpsLabel extends Label {

    public FpsLabel() {
        super("", AssetsDefault.getInstance().getDefaultStyle());
        setHeight(64);
        setPosition(12, 0);
    }

    public void act(float delta) {
        setText("FPS : " + Gdx.graphics.getFramesPerSecond());
        super.act(delta);
    }
}
