/*
 * Helpers for scene2d images: swapping an image's texture, and building an image of a given size
 * from a texture generated for a color.
 */
package dorrovio.libgdx.core.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import dorrovio.libgdx.core.utils.TextureUtils;

public class ImageUtils {

	
	/**
	 * change texture of image
	 */
	public static void changeTexture(Image image, Texture texture){
		// A null image is ignored, and the new drawable covers the whole texture.
		if(image!=null){
			image.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
		}
	}
	
	
	public static Image generateImage(Color color, float width, float height){
		Image img = new Image(TextureUtils.generateTexture(color));
		img.setSize(width, height);
		return img;
	}
}
