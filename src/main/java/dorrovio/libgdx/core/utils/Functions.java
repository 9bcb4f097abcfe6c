package dorrovio.libgdx.core.utils;

import com.badlogic.gdx.math.MathUtils;

import java.util.List;

public class Functions {

    /**
     * A random number from min to max, left-padded with zeros to the given length, e.g. "00427".
     */
    public static String getRandomNumberWithFixedStringLenght(int min, int max, int length) {
        return String.format("%0" + length + "d", MathUtils.random(min, max));
    }

    public static int getRandomInt() {
        return MathUtils.random(Integer.MAX_VALUE - 1);
    }

    public static String stringListToString(List<String> list, String separator) {
        return list == null ? "" : String.join(separator, list);
    }
}
