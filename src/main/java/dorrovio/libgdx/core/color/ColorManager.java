package dorrovio.libgdx.core.color;

import com.badlogic.gdx.graphics.Color;

public class ColorManager {

    /**
     * A new colour from "#RRGGBB" (or "#RRGGBBAA").
     */
    public static Color parseColor(String hex) {
        return Color.valueOf(hex);
    }
}
