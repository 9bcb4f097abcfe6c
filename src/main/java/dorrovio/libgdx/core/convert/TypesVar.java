/*
 * Lenient conversion helpers: parsing numbers and booleans with a caller-supplied or zero default,
 * turning score text of the form minutes:seconds:fraction into milliseconds or seconds and back,
 * counting regex or literal matches, and reading "#RRGGBB" colours as RGB components. Most parse
 * failures are logged through MyLog and swallowed, so callers get the default instead of an
 * exception. The hex-colour, array and regex helpers let their exceptions through. The static sdf
 * formatter is the one piece of shared state, used by both formatScoreInTime overloads.
 */
package dorrovio.libgdx.core.convert;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorrovio.libgdx.core.utils.MyLog;

public class TypesVar {

    public static void sortArrayListHashMap() {

    }

    public enum TypeR {
        DRAWABLE, RAW, STRING, ID, COLOR
    }

    /**
     * Reads the parts as minutes, seconds and milliseconds: "1:02:345" gives 60000 + 2000 + 345 =
     * 62345. A missing colon, a non-numeric part or null input leaves the result at 0.
     */
    public static long formatScoreInMs(String time) {
        long duration_ms = 0;
        try {
            duration_ms = Long.valueOf(time.substring(0, time.indexOf(":"))) * 1000 * 60 + Integer.valueOf(time.substring(time.indexOf(":") + 1, time.lastIndexOf(":"))) * 1000 + Integer.valueOf(time.substring(time.lastIndexOf(":") + 1, time.length()));
        } catch (Exception e) {
        }
        return duration_ms;
    }

    /**
     * Reads the same text as seconds: "1:02:345" gives 1*60 + 2 + 0.3 = 62.3, because the last
     * field is cut two characters short before it is used as the decimal part. Failures return 0.
     */
    public static double formatScoreInSec(String time) {
        double duration_sec = 0.0f;

        try {
            duration_sec = Integer.valueOf(time.substring(0, time.indexOf(":"))) * 60 + Integer.valueOf(time.substring(time.indexOf(":") + 1, time.lastIndexOf(":"))) + Double.valueOf("0." + time.substring(time.lastIndexOf(":") + 1, time.length() - 2));
        } catch (Exception e) {
        }
        return duration_sec;
    }

    /**
     * m is the minute within the hour, so durations are shown in full only below one hour; 3600000
     * ms formats as "0:00:000".
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("m:ss:SSS", Locale.getDefault());
    static {
        // a duration, not a date: no time zone offset
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Treats time as a duration in milliseconds, e.g. 62345 gives "1:02:345".
     */
    public static String formatScoreInTime(long time) {
        return sdf.format(new Date(time));
    }

    public static String formatScoreInTime(String time) {

        if (time == null || time.isEmpty()) {
            return "";
        } else {
            // Text that is not a whole number falls back to longValue's default of 0 and so
            // formats as "0:00:000".
            return sdf.format(new Date(longValue(time)));
        }


    }

    /**
     * Each rejected value, null included, writes an error line to MyLog, so using this only as a
     * check still fills the error log.
     */
    public static boolean isInt(String number) {

        try {
            Integer.parseInt(number);
            return true;
        } catch (Exception e) {
            MyLog.error("number : " + number + " - Error : " + e.toString());
            return false;
        }
    }

    public static boolean isLong(String number) {

        try {
            Long.parseLong(number);
            return true;
        } catch (Exception e) {
            MyLog.error("number : " + number + " - Error : " + e.toString());
            return false;
        }
    }

    /**
     * Tries a whole-number parse first, then a decimal parse cast to int, which truncates toward
     * zero: "3.9" gives 3 and "-2.7" gives -2. defaultInt is returned only when both fail, and it
     * may be null in this overload. Each failed step logs an error.
     */
    public static Integer integerValue(String number, Integer defaultInt) {
        try {
            defaultInt = Integer.valueOf(number);
        } catch (Exception e1) {
            MyLog.error("Cast int error, string number : " + number + " - Error : " + e1.toString());
            try {
                double val = Double.valueOf(number);
                defaultInt = (int) val;
            } catch (Exception e2) {
                MyLog.error("Cast double then in error, string number : " + number + " - Error : " + e2.toString());
            }
        }
        return defaultInt;
    }

    public static Integer integerValue(String number) {
        return integerValue(number, 0);
    }

    public static int intValue(String number) {
        return intValue(number, 0);
    }

    /**
     * Unboxes integerValue's result; the boxed default comes from a primitive here, so it is never
     * null.
     */
    public static int intValue(String number, int defaultInt) {

        try {
            return integerValue(number, defaultInt);
        } catch (Exception e) {
            MyLog.error("number : " + number + " - Error : " + e.toString());
        }
        return defaultInt;

    }

    /**
     * Accepts only whole-number text; unlike integerValue there is no decimal fallback, so "3.5"
     * yields defaultLong.
     */
    public static long longValue(String number, long defaultLong) {

        try {
            defaultLong = Long.valueOf(number);
        } catch (Exception e) {

            MyLog.error("number : " + number + " - Error : " + e.toString());
        }
        return defaultLong;

    }

    public static long longValue(String number) {

        return longValue(number, 0);

    }

    public static Long LongValue(String number) {

        return LongValue(number, null);

    }

    /**
     * Boxed variant whose one-argument form defaults to null, so callers can tell a failed parse
     * from a real 0 but must check for null before unboxing.
     */
    public static Long LongValue(String number, Long defaultLong) {

        try {
            defaultLong = Long.valueOf(number);
        } catch (Exception e) {

            MyLog.error("number : " + number + " - Error : " + e.toString());
        }
        return defaultLong;

    }

    public static String stringValue(Object object) {
        String string = "";
        try {
            // String.valueOf turns a null object into the text "null", not into the empty default.
            string = String.valueOf(object);
        } catch (Exception e) {
            MyLog.error("String : " + string + " - Error : " + e.toString());
        }
        return string;
    }

    public static boolean booleanValue(String string) {
        boolean booleanObj = false;
        try {
            // Boolean.valueOf is true only for "true" in any letter case; null and any other text
            // give false without throwing.
            booleanObj = Boolean.valueOf(string);
        } catch (Exception e) {
            MyLog.error("String : " + string + " - Error : " + e.toString());
        }
        return booleanObj;
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Stricter than booleanValue: the text must be exactly "true" or "false" ignoring case, so "
     * true" with a leading space is rejected.
     */
    public static boolean isBoolean(String string) {

        try {
            if (string != null && !string.isEmpty()) {
                string = string.toLowerCase();
                return "true".equals(string) || "false".equals(string);
            } else {
                return false;
            }
        } catch (Exception e) {
            MyLog.error("TypesVar isBoolean : value = " + string + " - Error : " + e.toString());
            return false;
        }

    }

    /**
     * The "total" occurance of 'regex' inside the text. (So, not the "count" of rows or lines)
     */
    public static final int regexOccur(final String text, final String regex) {
        // Counts non-overlapping matches: "aaaa" with "aa" gives 2, and an empty regex matches at
        // every position, giving 3 for "ab". An invalid regex throws PatternSyntaxException from
        // compile.
        final Matcher m = Pattern.compile(regex).matcher(text);
        int occur = 0;
        while (m.find()) {
            occur++;
        }
        return occur;
    }

    /**
     * The "total" occurance of 'string' inside the text.
     */
    public static final int stringOccur(final String text, final String string) {
        // Quoting makes regex metacharacters literal, so counting "." in "a.b" gives 1 rather than
        // the 3 an unquoted dot would match.
        return regexOccur(text, Pattern.quote(string));
    }

    public static boolean isInArray(int[] array, int value) {
        // Linear scan that returns on the first match; a null array throws NullPointerException.
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) return true;
        }
        return false;
    }


    /**
     * Returns null when the class cannot be found. Only ClassNotFoundException is caught, so
     * errors raised while loading or initialising the class propagate.
     */
    public static Class<?> getClassFromString(String classPathName) {

        Class<?> foundClass = null;
        try {
            foundClass = Class.forName(classPathName);
            MyLog.debug("============= getClassFromString  class found : " + classPathName);
        } catch (ClassNotFoundException e) {
            MyLog.error("============= getClassFromString  class not found error : " + e.toString());
        }
        return foundClass;
    }


    public static int[] hexToRGBint(String hex) {
        // Expects "#RRGGBB": the first character is skipped and each pair is read in base 16, so
        // "#FF8000" gives [255, 128, 0]. Shorter text throws StringIndexOutOfBoundsException, and
        // characters after index 6 are ignored.
        return new int[]{Integer.valueOf(hex.substring(1, 3), 16), Integer.valueOf(hex.substring(3, 5), 16), Integer.valueOf(hex.substring(5, 7), 16)};
    }

    public static float[] hexToRGBfloat(String hex) {
        // Same layout scaled to 0..1 by dividing by 255, so "#FF8000" gives about [1.0, 0.502,
        // 0.0]; a "00" pair goes straight to 0.
        return new float[]{hex.substring(1, 3).equals("00") ? 0 : Integer.valueOf(hex.substring(1, 3), 16) / 255f, hex.substring(3, 5).equals("00") ? 0 : Integer.valueOf(hex.substring(3, 5), 16) / 255f, hex.substring(5, 7).equals("00") ? 0 : Integer.valueOf(hex.substring(5, 7), 16) / 255f};
    }

}
