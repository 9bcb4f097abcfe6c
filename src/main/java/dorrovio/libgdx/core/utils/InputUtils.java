/*
 * Maps libGDX keycodes for digit keys to their numeric value, treating top-row and numeric-keypad
 * keys alike; isNumberTyped only checks whether that lookup finds a digit.
 */
package dorrovio.libgdx.core.utils;

import com.badlogic.gdx.Input;

public class InputUtils {

    public static boolean isNumberTyped(int keycode) {
        return getNumberTyped(keycode) != null;
    }

    /**
     * Returns a boxed Integer so that null can mean "not a digit key": for example NUM_7 and
     * NUMPAD_7 both give 7, while a letter keycode matches no case and falls through to null.
     */
    public static Integer getNumberTyped(int keycode) {
        switch (keycode) {
            case Input.Keys.NUM_0:
            case Input.Keys.NUMPAD_0:
                return 0;
            case Input.Keys.NUM_1:
            case Input.Keys.NUMPAD_1:
                return 1;
            case Input.Keys.NUM_2:
            case Input.Keys.NUMPAD_2:
                return 2;
            case Input.Keys.NUM_3:
            case Input.Keys.NUMPAD_3:
                return 3;
            case Input.Keys.NUM_4:
            case Input.Keys.NUMPAD_4:
                return 4;
            case Input.Keys.NUM_5:
            case Input.Keys.NUMPAD_5:
                return 5;
            case Input.Keys.NUM_6:
            case Input.Keys.NUMPAD_6:
                return 6;
            case Input.Keys.NUM_7:
            case Input.Keys.NUMPAD_7:
                return 7;
            case Input.Keys.NUM_8:
            case Input.Keys.NUMPAD_8:
                return 8;
            case Input.Keys.NUM_9:
            case Input.Keys.NUMPAD_9:
                return 9;
        }
        return null;
    }
}
