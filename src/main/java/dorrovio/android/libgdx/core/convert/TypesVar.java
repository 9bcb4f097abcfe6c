/*
 * Gathers static conversion helpers. These cover score strings shaped like
 * minutes:seconds:fraction, lenient string-to-number and boolean parsing with defaults, substring
 * and pattern counting, Android resource lookup by name, and "#RRGGBB" colour parsing. The number
 * and boolean parsers catch exceptions, log them through MyLog and return a default instead of
 * throwing. formatScoreInTime(String) relies on longValue for that behaviour. The only shared
 * state is the static UTC formatter behind both formatScoreInTime overloads.
 */
package dorrovio.android.libgdx.core.convert;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorrovio.android.libgdx.core.utils.MyLog;

public class TypesVar {
    /**
     * Shared by both formatScoreInTime overloads. m is minute-of-hour, so durations of one hour or
     * more lose their hours. It formats in UTC, so a duration is not shifted by the time zone.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("m:ss:SSS",Locale.getDefault());
    static {
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static long formatScoreInMs(String time){
        long score =0;
        long minutes=0;
        long seconds=0;
        long ms=0;
        try{
            // Splits at the first and last colon: "1:05:123" gives 1 min, 5 s and 123 ms, so
            // 65123. The last part is a raw millisecond count, so "1:05:5" adds 5, not 500. Input
            // without two colons throws inside the try and returns 0.
            minutes = Long.valueOf(time.substring(0, time.indexOf(":")));
            seconds=  Integer.valueOf(time.substring(time.indexOf(":") + 1, time.lastIndexOf(":")));
            ms= Integer.valueOf(time.substring(time.lastIndexOf(":") + 1, time.length()));
            score = (minutes*60*1000 + seconds*1000) + ms;

        }catch(Exception e){

        }
        return score;
    }

    public static double formatScoreInSec(String time){
        double score =0;

        double minutes=0;
        double seconds=0;
        try{
            minutes = Integer.valueOf(time.substring(0, time.indexOf(":")));
            seconds=  Integer.valueOf(time.substring(time.indexOf(":") + 1, time.lastIndexOf(":")));
            // The last two characters are dropped before the remaining digits become a decimal
            // fraction. "1:05:123" gives "0.1", so the score is 60 + 5 + 0.1 = 65.1 seconds.
            double fraction= Double.valueOf("0." + time.substring(time.lastIndexOf(":") + 1, time.length()-2));
            score = (minutes*60 + seconds) + fraction;

        }catch(Exception  e){

        }
        return score;
    }


    public static void sortArrayListHashMap(){
    }

    public static String formatScoreInTime(long time){
        // e.g. 65123 ms formats as "1:05:123".
        return sdf.format(new Date(time));
    }

    public static String formatScoreInTime(String time){
        // Null or empty gives "". Any other unparsable text becomes 0 through longValue and
        // formats as "0:00:000".
        return time == null || time.isEmpty() ? "" : sdf.format(new Date(longValue(time)));
    }

    public static boolean isInt(String number){
        boolean ok = false;
        try{
            // Only what Integer.parseInt accepts counts, so "12.0" or a value beyond int range
            // returns false, and each rejection is logged.
            Integer.parseInt(number);
            ok = true;
        }catch(Exception e){
            MyLog.error("number : " +  number  + " - Error : " + e.toString());
        }
        return ok;
    }

    public static boolean isLong(String number){
        boolean ok = false;
        try{
            Long.parseLong(number);
            ok = true;
        }catch(Exception e){
            MyLog.error("number : " +  number  + " - Error : " + e.toString());
        }
        return ok;
    }

    public static Integer integerValue(String number){
        return integerValue(number, 0);
    }

    public static Integer integerValue(String number, Integer defaultValue){
        // Null, decimal or out-of-range input leaves defaultValue in place and logs the exception.
        Integer result = defaultValue;
        try{
            result = Integer.valueOf(number);
        }catch(Exception e){
            MyLog.error("number : " +  number  + " - Error : " + e.toString());
        }
        return result;
    }

    public static int intValue(String number){
        return intValue(number, 0);
    }

    public static int intValue(String number, int defaultValue){
        int result = defaultValue;
        try{
            result = Integer.valueOf(number);
        }catch(Exception e){
            MyLog.error("number : " +  number  + " - Error : " + e.toString());
        }
        return result;
    }

    public static long longValue(String number, long defaultValue){
        long result = defaultValue;
        try{
            result = Long.valueOf(number);
        }catch(Exception e){
            MyLog.error("number : " +  number  + " - Error : " + e.toString());
        }
        return result;
    }

    public static long longValue(String number){
        return longValue(number, 0);
    }

    public static Long LongValue(String number){
        // Unlike longValue, a failure yields null, so callers can tell a failed parse from a
        // parsed 0.
        return LongValue(number, null);
    }

    public static Long LongValue(String number, Long defaultValue){
        Long result = defaultValue;
        try{
            result = Long.valueOf(number);
        }catch(Exception e){
            MyLog.error("number : " +  number  + " - Error : " + e.toString());
        }
        return result;
    }

    public static String stringValue(Object object){
        String result = "";
        try{
            // A null object becomes the text "null", not the empty default. The empty string is
            // kept only if the object's toString throws.
            result = String.valueOf(object);
        }catch(Exception e){
            MyLog.error("String : " +  " - Error : " + e.toString());
        }
        return result;
    }

    public static boolean booleanValue(String param){
        boolean result = false;
        try{
            // Boolean.valueOf is true only for "true" in any letter case. Null or any other text
            // gives false without reaching the catch.
            result = Boolean.valueOf(param);
        }catch(Exception e){
            MyLog.error("String : " +  param + " - Error : " + e.toString());
        }
        return result;
    }

    public static boolean isBoolean(String data){
        boolean result = false;
        try{
            if (data != null && !data.isEmpty()){
                // Lower-casing makes "TRUE" and "False" count, while text with surrounding spaces
                // still returns false.
                data = data.toLowerCase();
                if (data.equals("true") || data.equals("false")){
                    result = true;
                }
            }
        }catch(Exception e){
            MyLog.error("TypesVar isBoolean : value = " +  data + " - Error : " + e.toString());
        }
        return result;
    }

    public static final int regexOccur(String input, String pattern) {
        final Pattern p = Pattern.compile(pattern);
        final Matcher m = p.matcher(input);
        int count = 0;
        // find resumes after the end of each match, so matches never overlap: "aaaa" searched for
        // "aa" counts 2.
        while (m.find()) {
            count += 1;
        }
        return count;
    }

    public static final int stringOccur(String input, String subStr) {
        // Quoting makes regex metacharacters literal, so "." counts dots rather than every
        // character.
        return regexOccur(input, Pattern.quote(subStr));
    }

    public enum TypeR {
        DRAWABLE,RAW,STRING,ID,COLOR
    }

    public static int getResourceIdWithString(Context context, String id, TypeR typeRes) {
        // Resolves against the calling app's own package.
        return getResourceIdWithString(context, id, typeRes, context.getPackageName());
    }

    public static int getResourceIdWithString(Context context, String id, TypeR typeRes, String packageName) {
        int idInt = 0;
        String sType = "";
        try{
            // A null typeRes throws when the switch runs. The catch logs it and 0 is returned.
            switch (typeRes) {
                case DRAWABLE:
                    sType = "drawable";
                    break;
                case RAW:
                    sType = "raw";
                    break;
                case STRING:
                    sType = "string";
                    break;
                case ID:
                    sType = "id";
                    break;
                case COLOR:
                    sType = "color";
                    break;
                default:
                    sType = "";
                    break;
            }
            // getIdentifier returns 0 when no resource of that name and type exists, so 0 means
            // not found on both the normal path and the error path.
            idInt = context.getResources().getIdentifier(id, sType, packageName);
            MyLog.debug("============= getResourceIdWithString - id: " + id + " - idInt: " + idInt + " typeRes : " + sType);
        }catch (Exception e) {
            MyLog.error("============= getResourceIdWithString - id: " + id + " typeRes : " + sType +" - error : " +  e.toString());
        };

        return idInt;
    }

    /**
     * Looks at every element, so tab need not be sorted.
     */
    public static boolean isInArray(int[] tab, int val){
        for (int i = 0; i < tab.length; i++) {
            if (tab[i] == val) return true;
        }
        return false;
    }

    public static Class<?> getClassFromString(String name){
        Class<?> myClass = null;
        try{
             // Needs a fully qualified name. If no class is found, the error is logged and null is
             // returned.
             myClass = Class.forName(name);
            MyLog.debug("============= getClassFromString  class found : " +  name   );
        }catch(ClassNotFoundException e){
            MyLog.error("============= getClassFromString  class not found error : " +  e.toString()   );
        }
        return myClass;
    }

    public static int[] hexToRGBint(String hexaRgb){
        // Expects "#RRGGBB": index 0 is skipped and each pair is read as hex, e.g. "#FF8000" gives
        // {255, 128, 0}. Shorter or non-hex text throws.
        return new int[]{
                    Integer.valueOf(hexaRgb.substring(1,3), 16),
                    Integer.valueOf(hexaRgb.substring(3,5), 16),
                    Integer.valueOf(hexaRgb.substring(5,7), 16)
                };
    }

    public static float[] hexToRGBfloat(String hexaRgb){
        // Scales each channel into 0..1 by dividing by 255f, so "#FF8000" gives about {1.0, 0.502,
        // 0}.
        return new float[]{
                hexaRgb.substring(1, 3).equals("00") ? 0: Integer.valueOf(hexaRgb.substring(1, 3), 16)/255f,
                hexaRgb.substring(3, 5).equals("00") ? 0: Integer.valueOf(hexaRgb.substring(3, 5), 16)/255f,
                hexaRgb.substring(5, 7).equals("00") ? 0: Integer.valueOf(hexaRgb.substring(5, 7), 16)/255f
        };
    }

    public static boolean isNullOrEmpty(String s) {
        return (s == null || s.isEmpty());
    }

}
