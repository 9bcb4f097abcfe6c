/*
 * Keeps the selectable board color themes and tracks which one is active. Each entry is a
 * two-color array, light square first and dark square second, and the active entry is chosen by
 * ParametersGame.numCurrentColor. The active array is read once when this class is first loaded,
 * and after that it only changes through changeToNextColors. That method also moves the shared
 * index, so a later ParametersGame.save stores the new choice.
 */
package com.taltafen.core.configuration;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import dorrovio.libgdx.core.color.ColorManager;
import dorrovio.libgdx.core.color.ColorsList;

public class ColorsBoardAndBackground {

    public static final Color originalCaseColorDark = ColorManager.parseColor("#6D9887");
    /**
     * Built with an anonymous subclass initializer and holding 24 pairs, indices 0 to 23. The
     * default index 20 selects the cream and dark brown wood pair.
     */
    public static List<Color[]> boardColorsList = new ArrayList<Color[]>() {{
        add(new Color[]{ColorManager.parseColor("#E4E5AC"), originalCaseColorDark});

        add(new Color[]{ColorsList.indigo_100, ColorsList.indigo_500});
        add(new Color[]{ColorsList.blue_100, ColorsList.blue_500});
        add(new Color[]{ColorsList.light_blue_100, ColorsList.light_blue_500});
        add(new Color[]{ColorsList.cyan_100, ColorsList.cyan_500});
        add(new Color[]{ColorsList.teal_100, ColorsList.teal_500});
        add(new Color[]{ColorsList.green_100, ColorsList.green_500});
        add(new Color[]{ColorsList.light_green_100, ColorsList.light_green_600});
        add(new Color[]{ColorsList.lime_100, ColorsList.lime_700});
        add(new Color[]{ColorsList.yellow_100, ColorsList.yellow_700});
        add(new Color[]{ColorsList.amber_100, ColorsList.amber_500});
        add(new Color[]{ColorsList.orange_100, ColorsList.orange_500});
        add(new Color[]{ColorsList.deep_orange_100, ColorsList.deep_orange_500});
        add(new Color[]{ColorsList.red_100, ColorsList.red_500});
        add(new Color[]{ColorsList.pink_100, ColorsList.pink_500});
        add(new Color[]{ColorsList.purple_100, ColorsList.purple_500});
        add(new Color[]{ColorsList.deep_purple_100, ColorsList.deep_purple_500});

        // WOOD
        add(new Color[]{ColorsList.brown_100, ColorsList.brown_500});
        add(new Color[]{ColorManager.parseColor("#F6E6B4"), ColorManager.parseColor("#B26030")});
        add(new Color[]{ColorManager.parseColor("#F6E6B4"), ColorManager.parseColor("#795548")});
        add(new Color[]{ColorManager.parseColor("#F6E6B4"), ColorManager.parseColor("#7F3300")});
        add(new Color[]{Color.WHITE, Color.BLACK});
        add(new Color[]{ColorsList.grey_100, ColorsList.grey_500});
        add(new Color[]{ColorsList.blue_grey_100, ColorsList.blue_grey_500});
    }};

    /**
     * Read during static initialization. If ParametersGame.load ran first, this uses the saved
     * index, otherwise the default 20. An index outside 0 to 23 makes get throw at class load.
     */
    private static Color[] colorsBoard = boardColorsList.get(ParametersGame.numCurrentColor);

    public static Color[] getBoardColors() {
        // Changes alpha on the Color objects held in the list itself, so anything else sharing
        // those instances also becomes fully opaque.
        colorsBoard[0].a = 1f;
        colorsBoard[1].a = 1f;
        return colorsBoard;
    }

    /**
     * Returns the following theme without changing the current index, for example to preview it.
     * From index 23 it wraps back to entry 0.
     */
    public static Color[] getNextColors() {
        Color[] nextColors;
        if (ParametersGame.numCurrentColor + 1 >= boardColorsList.size()) // Wrap around to the first colors
            nextColors = boardColorsList.get(0);
        else
            nextColors = boardColorsList.get(ParametersGame.numCurrentColor + 1);
        return nextColors;
    }

    /**
     * Moves forward and wraps, so 23 becomes 0, and replaces the cached active pair. It does not
     * persist anything, so save must be called to keep the choice.
     */
    public static Color[] changeToNextColors(){
        ParametersGame.numCurrentColor++;
        if (ParametersGame.numCurrentColor > boardColorsList.size() - 1) {
            ParametersGame.numCurrentColor = 0;
        }
        colorsBoard = boardColorsList.get(ParametersGame.numCurrentColor);
        return colorsBoard;
    }
}
