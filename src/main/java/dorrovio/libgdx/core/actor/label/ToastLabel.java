/*
 * A centred toast message that fades in, holds and fades out on a scene2d stage. The label
 * measures its wrapped text and sizes itself to that text plus padding, then builds a solid-colour
 * background Image with the same size and position. show() adds the background and then the label
 * to a stage and gives both the same timed fade and remove sequence. Removing the label disposes
 * the background's texture.
 */
package dorrovio.libgdx.core.actor.label;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import dorrovio.libgdx.core.assets.AssetsDefault;
import dorrovio.libgdx.core.game.GameDorrovio;
import dorrovio.libgdx.core.utils.MyLog;

public class ToastLabel extends Label{
    public static final float SHORT = 2;
    public static final float LONG = 5;

    public static final float TIME_FADDING_IN = 0.2f;
    public static final float TIME_FADDING_OUT = 0.5f;

    public Image backgroundImg;

    public int paddingTextLeftRight = 36;
    public int paddingTopBottom = 42;

    /**
     * Static, so a change applies to every toast whose init() runs afterwards; toasts already
     * built keep their position.
     */
    public static float POSITION_Y = 213;

    public Color backgroundColor = Color.GRAY;
    public Color textColor = Color.WHITE;

    /**
     * Alpha targets of the fade-in; show() reads them when it builds its actions, so a change made
     * after show() does not affect that showing.
     */
    public float alphaBackground = 0.8f;
    public float alphaText = 1f;

    /**
     * Use Roboto label style
     */
    public ToastLabel(CharSequence label) {
        super(label, AssetsDefault.getInstance().getRobotoStyle());
        init();
    }

    public ToastLabel(CharSequence label, LabelStyle labelStyle) {
        super(label, labelStyle);
        init();
    }

    public ToastLabel(CharSequence label, Skin skin) {
        super(label, skin);
        init();
    }

    public void init() {
        // The fixed width of 612 is the wrap width while the text is measured; the final width is
        // the measured text width plus padding.
        setWidth(612);
        setAlignment(Align.center);
        setWrap(true);

        BitmapFontCache bitmapFontCache = new BitmapFontCache(getStyle().font, true);
        GlyphLayout layout = bitmapFontCache.addText(getText(), 0, 0, getWidth(), 1, true);

        int widthLabel = (int)layout.width;
        int heightLabel = (int)layout.height;

        // Padding is added once per axis, not per side. Example: text measuring 400 x 60 gives a
        // 436 x 102 label, which the next step centres on a 720-wide screen at x = 360 - 218 =
        // 142.
        setSize(paddingTextLeftRight + widthLabel, paddingTopBottom + heightLabel);

        this.setPosition((720 / 2) - (getWidth() / 2), POSITION_Y);

        // Must follow sizing and positioning, because the background texture takes the label's
        // current size and position.
        setColorBackground(backgroundColor);
        setColor(textColor);
    }

    public void setAlphaBackground(float alpha) {
        alphaBackground = alpha;
    }

    public void setAlphaText(float alpha) {
        alphaText = alpha;
    }
    public void setColorText(Color color) {
        this.setColor(color);
    }

    public void setColorBackground(Color color) {
        // Each call creates a new texture and a new Image in backgroundImg; show() adds whichever
        // image is current, so calling this before show() changes the background that is
        // displayed.
        Pixmap pix = new Pixmap((int)getWidth(), (int)getHeight(), Pixmap.Format.RGB888);

        pix.setColor(color);
        pix.fill();

        Texture t = new Texture(pix);
        pix.dispose();
        backgroundImg = new Image(t);

        backgroundImg.setColor(color);

        backgroundImg.setSize(getWidth(), getHeight());

        backgroundImg.setPosition(getX(), getY());
    }

    public void show(Stage stage, float time) {
        if (stage == null) {
            stage = GameDorrovio.mStageOverAllStages;
            if (stage == null)
                MyLog.error("the stage is null!");
        }

        // Example: time SHORT (2) gives a 1.5 s hold, so each actor is visible for 0.2 + 1.5 + 0.5
        // = 2.2 s in all.
        final float timeHold = time - TIME_FADDING_OUT;

        // Instant alpha actions queued ahead of the sequences, so both actors are transparent on
        // their first act and the fade-ins start from zero.
        backgroundImg.addAction(Actions.alpha(0));
        addAction(Actions.alpha(0));

        // Added before the label so the stage draws the background beneath the text.
        stage.addActor(backgroundImg);
        stage.addActor(this);

        Action toastLabelBackgroundAction = Actions.sequence(
                Actions.alpha(alphaBackground,TIME_FADDING_IN),
                Actions.delay(timeHold),
                Actions.alpha(0,TIME_FADDING_OUT),
                Actions.removeActor());

        backgroundImg.addAction(toastLabelBackgroundAction);

        Action toastLabelAction = Actions.sequence(
                Actions.alpha(alphaText,TIME_FADDING_IN),
                Actions.delay(timeHold),
                Actions.alpha(0,TIME_FADDING_OUT),
                Actions.removeActor());
        addAction(toastLabelAction);
    }

    public void cancel() {
        // Removal is queued as an action and happens on the next act; removing the label runs its
        // remove() override, which frees the background texture.
        this.addAction(Actions.removeActor());
        if (backgroundImg!=null)
            backgroundImg.addAction(Actions.removeActor());
    }


    /**
     * The label goes with or after its background, so the background's texture is released here.
     */
    @Override
    public boolean remove() {
        ((TextureRegionDrawable) backgroundImg.getDrawable()).getRegion().getTexture().dispose();
        return super.remove();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
