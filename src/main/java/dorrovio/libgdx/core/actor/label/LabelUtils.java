/*
 * Builds label styles from a font object, a bitmap font path, or a generated font path and size,
 * and wraps a label in a container that applies transforms.
 */
package dorrovio.libgdx.core.actor.label;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import dorrovio.libgdx.core.assets.AssetsFinder;

public class LabelUtils {

	public static Label.LabelStyle getLabelStyleWithThisFont(BitmapFont bitmapFont){
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = bitmapFont;
		return labelStyle;
	}
	public static Label.LabelStyle getLabelStyleWithThisFont(String bitmapFontPath){
		return getLabelStyleWithThisFont(AssetsFinder.getInstance().getBitmapFont(bitmapFontPath));
	}
	public static Label.LabelStyle getLabelStyleWithThisFont(String freetypeFontPath, int fontSize){
		return getLabelStyleWithThisFont(AssetsFinder.getInstance().generateFont(freetypeFontPath, fontSize));
	}

	public static Container setLabelInContainer(Label label){
		// Read before wrapping, because making the label the container's child detaches it from
		// its current parent and stage.
		Stage stage = label.getStage();
		Container containerLabel= new Container(label);
		containerLabel.setTransform(true);
		containerLabel.size(label.getWidth(), label.getHeight());
		// The container is placed at the label's center, so a 100×40 label at (10,20) puts the
		// container at (60,40).
		containerLabel.setPosition(label.getX() + label.getWidth() / 2, label.getY() + label.getHeight() / 2);
		if (stage != null) {
			stage.addActor(containerLabel);
		}
		return containerLabel;
	}
}
