/*
 * Label that draws either a drop shadow or a four-corner outline behind its own text, using
 * private Label copies that draw renders by hand. The contour flag picks the mode, only one set of
 * copies is drawn per frame, and this label is drawn on top. Text, wrap, style, font scale and
 * height setters forward to every copy. Width and alignment reach the shadow directly, but the
 * contour copies get them only when setContourAndRemoveShadow or invalidateAll runs.
 */
package dorrovio.libgdx.core.actor.label;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Label with shadow or with 4 contours &#10; Draw Shadow component before parent
 */

public class LabelWithShadowOrContour extends Label {
    Label shadow;
    Label contourTopLeft;
    Label contourTopRight;
    Label contourBottomLeft;
    Label contourBottomRight;
    /**
     * Offsets in pixels: the shadow sits paddingShadowX to the right and paddingShadowY below, and
     * each contour copy is offset by paddingContour on both axes.
     */
    public float paddingShadowX = 2, paddingShadowY = 2,
            paddingContour = 2;

    /**
     * Read on every draw: true draws the four contour copies, false draws the shadow.
     */
    public boolean contour = false;

    public LabelWithShadowOrContour(CharSequence text, LabelStyle style) {
        // The four contour copies are created with this placeholder text; the setText call at the
        // end puts the real text on this label and on all copies.
        super("-", style);
        shadow = new Label(text, style);
        shadow.setColor(Color.BLACK);

        contourTopLeft = new Label(getText(), getStyle());
        contourTopLeft.setColor(Color.BLACK);

        contourTopRight = new Label(getText(), getStyle());
        contourTopRight.setColor(Color.BLACK);

        contourBottomLeft = new Label(getText(), getStyle());
        contourBottomLeft.setColor(Color.BLACK);

        contourBottomRight = new Label(getText(), getStyle());
        contourBottomRight.setColor(Color.BLACK);
        setText(text);
    }

    public void setWrap(boolean isWrap) {
        super.setWrap(isWrap);
        shadow.setWrap(isWrap);
        contourTopLeft.setWrap(isWrap);
        contourTopRight.setWrap(isWrap);
        contourBottomLeft.setWrap(isWrap);
        contourBottomRight.setWrap(isWrap);
    }

    public void setText(CharSequence newText) {
        super.setText(newText);
        shadow.setText(newText);
        contourTopLeft.setText(newText);
        contourTopRight.setText(newText);
        contourBottomLeft.setText(newText);
        contourBottomRight.setText(newText);
    }

    /**
     * Only recolors the shadow and switches mode; the contour copies keep their settings for a
     * later switch back.
     */
    public void setShadowAndRemoveContour(Color color, float paddingX, float paddingY) {
        shadow.setColor(color);
        paddingShadowX = paddingX;
        paddingShadowY = paddingY;
        contour = false;
    }

    public void setContourAndRemoveShadow(Color color, float padding) {
        paddingContour = padding;
        contour = true;
        contourTopLeft.setColor(color);
        contourTopRight.setColor(color);
        contourBottomLeft.setColor(color);
        contourBottomRight.setColor(color);

        // The contour copies don't follow setWidth or setAlignment, so this label's current width
        // and alignment are copied to them here.
        contourTopLeft.setWidth(getWidth());
        contourTopRight.setWidth(getWidth());
        contourBottomLeft.setWidth(getWidth());
        contourBottomRight.setWidth(getWidth());

        contourTopLeft.setAlignment(getLabelAlign());
        contourTopRight.setAlignment(getLabelAlign());
        contourBottomLeft.setAlignment(getLabelAlign());
        contourBottomRight.setAlignment(getLabelAlign());
    }

    /**
     * Call after changing width or alignment while in contour mode so the contour copies match
     * this label again; the shadow is already kept in step.
     */
    public void invalidateAll() {
        super.invalidate();
        contourTopLeft.setWidth(getWidth());
        contourTopRight.setWidth(getWidth());
        contourBottomLeft.setWidth(getWidth());
        contourBottomRight.setWidth(getWidth());

        contourTopLeft.setAlignment(getLabelAlign());
        contourTopRight.setAlignment(getLabelAlign());
        contourBottomLeft.setAlignment(getLabelAlign());
        contourBottomRight.setAlignment(getLabelAlign());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (contour) {
            // Copies are repositioned every frame from this label's position; at (100,50) with
            // padding 2, the top-left copy goes to (98,52) and the bottom-right copy to (102,48).
            contourTopLeft.setPosition(getX() - paddingContour, getY() + paddingContour);
            contourTopRight.setPosition(getX() + paddingContour, getY() + paddingContour);
            contourBottomLeft.setPosition(getX() - paddingContour, getY() - paddingContour);
            contourBottomRight.setPosition(getX() + paddingContour, getY() - paddingContour);
            contourTopLeft.draw(batch, parentAlpha);
            contourTopRight.draw(batch, parentAlpha);
            contourBottomLeft.draw(batch, parentAlpha);
            contourBottomRight.draw(batch, parentAlpha);
        } else {
            // With the default paddings of 2, a label at (100,50) puts its shadow at (102,48),
            // down and to the right.
            shadow.setPosition(getX() + paddingShadowX, getY() - paddingShadowY);
            shadow.draw(batch, parentAlpha);
        }
        // Drawn last so the main text covers the shadow or the contour.
        super.draw(batch, parentAlpha);
    }

    public void setAlignment(int alignment) {
        super.setAlignment(alignment);
        // getLabelAlign reads back the alignment just set, so the shadow matches this label.
        shadow.setAlignment(getLabelAlign());
    }

    public void setWidth(float width) {
        super.setWidth(width);
        shadow.setWidth(width);
    }

    public void setHeight(float height) {
        super.setHeight(height);
        shadow.setHeight(height);
        contourTopLeft.setHeight(height);
        contourTopRight.setHeight(height);
        contourBottomLeft.setHeight(height);
        contourBottomRight.setHeight(height);
    }

    @Override
    public boolean addListener(EventListener listener) {
        // String.valueOf takes a snapshot, because getText returns the label's own text buffer,
        // which the next setText overwrites.
        String textOriginal = String.valueOf(getText());
        setText("---");
        boolean addListener = super.addListener(listener);
        setText(textOriginal);
        return addListener;
    }

    public LabelWithShadowOrContour setStyleNew(LabelStyle labelStyle) {
        // The same style object is shared by this label and all five copies.
        super.setStyle(labelStyle);
        shadow.setStyle(labelStyle);
        contourTopLeft.setStyle(labelStyle);
        contourTopRight.setStyle(labelStyle);
        contourBottomLeft.setStyle(labelStyle);
        contourBottomRight.setStyle(labelStyle);
        return this;
    }

    public LabelWithShadowOrContour setFont(BitmapFont font) {
        LabelStyle labelStyle = new LabelStyle();
        labelStyle.font = font;
        return setStyleNew(labelStyle);
    }

    public LabelWithShadowOrContour setFont(BitmapFont font, float fontScale) {
        LabelStyle labelStyle = new LabelStyle();
        labelStyle.font = font;
        // The scale is set on the font's shared data, so it affects every label drawn with this
        // font, not only this one.
        labelStyle.font.getData().setScale(fontScale);
        return setStyleNew(labelStyle);
    }

    public LabelWithShadowOrContour setFontScaleNew(float fontScale) {
        setFontScale(fontScale);
        return this;
    }

    /**
     * Applies the same per-label scale to this label and all five copies; setFontScaleNew is the
     * chaining form.
     */
    public void setFontScale(float fontScale) {
        super.setFontScale(fontScale);
        shadow.setFontScale(fontScale);

        contourTopLeft.setFontScale(fontScale);
        contourTopRight.setFontScale(fontScale);
        contourBottomLeft.setFontScale(fontScale);
        contourBottomRight.setFontScale(fontScale);
    }

    /**
     * remove label and her contour and shadow component
     */
    public void removeActor() {
        // Each label gets its own removal action, which removes that label from its parent when
        // the action runs during that label's act.
        this.addAction(Actions.removeActor());
        shadow.addAction(Actions.removeActor());
        contourTopLeft.addAction(Actions.removeActor());
        contourTopRight.addAction(Actions.removeActor());
        contourBottomLeft.addAction(Actions.removeActor());
        contourBottomRight.addAction(Actions.removeActor());
    }

}
