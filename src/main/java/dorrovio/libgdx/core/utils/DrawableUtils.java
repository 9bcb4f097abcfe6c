/*
 * Wraps textures as scene2d TextureRegionDrawable objects, either by looking up a region by file
 * name through the AssetsFinder singleton or by covering a whole Texture with a new region.
 */
package dorrovio.libgdx.core.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import dorrovio.libgdx.core.assets.AssetsFinder;

public class DrawableUtils {

    public static TextureRegionDrawable textureToDrawable(String filename){
        return new TextureRegionDrawable(AssetsFinder.getInstance().getTextureRegionFromTexture(filename));
    }

    public static TextureRegionDrawable textureToDrawable(Texture texture){
        return new TextureRegionDrawable(new TextureRegion(texture));
    }

}
