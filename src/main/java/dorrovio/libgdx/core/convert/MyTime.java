/*
 * Static helpers that read the current clock through Calendar or System, format and parse date
 * text with SimpleDateFormat patterns, and convert whole minutes, hours, days or weeks to
 * milliseconds. Each call builds its own Calendar or formatter, so no state is kept between calls
 * and they can run in any order. Calendar fields and formatters use the default time zone and
 * locale. Parse and format failures in formatDate, getDateFromMs and getMillisecondsFromDate
 * become fixed fallback values instead of exceptions.
 */
package dorrovio.libgdx.core.convert;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyTime {


    /**
     * Formats the current instant in the default time zone; an invalid pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException, which is not caught here.
     */
    public static String getFormatedTime(String format) {
        return new SimpleDateFormat(format).format(Calendar.getInstance().getTime());
    }


    /**
     * Parses date with formatInput and then formats the resulting Date with formatOutput, e.g.
     * "9:05" with "H:mm" and "HH'h'mm" gives "09h05". Parsing is lenient by default, so
     * out-of-range fields roll over instead of failing.
     */
    public static String formatDate(String date, String formatInput, String formatOutput) {
        // Returned whenever parsing or formatting throws, including for a null date or an invalid
        // pattern.
        String formatted = "0000-00-00 error";
        try {
            formatted = new SimpleDateFormat(formatOutput).format(new SimpleDateFormat(formatInput).parse(date));
        } catch (Exception e) {
        }
        return formatted;
    }

    /**
     * Formats epoch milliseconds in the default time zone; a rejected pattern returns the same
     * fallback text as formatDate.
     */
    public static String getDateFromMs(long milliSeconds, String formatOutput) {
        String formatted = "0000-00-00 error";
        try {
            // Create a DateFormatter object for displaying date in specified format.
            SimpleDateFormat formatter = new SimpleDateFormat(formatOutput);
            formatted = formatter.format(new Date(milliSeconds));
        } catch (Exception e) {
        }
        return formatted;
    }


    /**
     * Strict counterpart of getDateFromMs: returns epoch milliseconds for the parsed text, or 0 on
     * any failure, so a failure looks the same as text that parses to the epoch itself.
     */
    public static long getMillisecondsFromDate(String dateString, String formatInput) {
        long time = 0;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(formatInput);
            // Non-lenient parsing rejects out-of-range fields such as minute 61 instead of
            // carrying them into the next hour.
            formatter.setLenient(false);
            time = formatter.parse(dateString).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return time;
    }

    /**
     * Gets the current time in milliseconds
     *
     * @return current time in milliseconds
     */
    public static long getCurrentMs() {
        return System.currentTimeMillis();
    }

    /**
     * Converts minutes to milliseconds
     *
     * @param minutes the minutes
     * @return minutes in millisecond
     */
    public static long getMsFromMinutes(long minutes) {
        // The int constant is widened to long because minutes is long, e.g. 90 minutes gives
        // 5400000.
        return 60000 * minutes;
    }

    /**
     * Converts hours to milliseconds
     *
     * @param hours the hours
     * @return hours in milliseconds
     */
    public static long getMsFromHours(long hours) {
        return 3600000 * hours;
    }

    /**
     * Converts days to milliseconds
     *
     * @param days the days
     * @return days in milliseconds
     */
    public static long getMsFromDays(long days) {
        return 86400000 * days;
    }

    /**
     * Converts weeks to milliseconds
     *
     * @param weeks the weeks
     * @return weeks in milliseconds
     */
    public static long getMsFromWeeks(long weeks) {
        // 2 weeks gives 1209600000; the multiplication runs in long, so large counts do not
        // overflow int.
        return 604800000 * weeks;
    }

    public static String getYearString() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    public static Integer getYearInt() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String getMonthString() {
        // Calendar.MONTH counts from 0, hence the +1; single-digit values get a leading zero, so
        // the seventh month gives "07".
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1).length() > 1 ? String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1) : "0" + String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public static Integer getMonthInt() {
        // Gives 1 for the first month up to 12, unlike the raw zero-based Calendar field.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static String getDayString() {
        // Zero-padded to two characters, e.g. day 5 gives "05".
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).length() > 1 ? String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) : "0" + String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    public static Integer getDayInt() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static String getHourString() {
        // HOUR_OF_DAY is the 0 to 23 clock, so nine in the evening gives "21" and nine in the
        // morning "09".
        return String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)).length() > 1 ? String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) : "0" + String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    public static Integer getHourInt() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static String getMinutesString() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MINUTE)).length() > 1 ? String.valueOf(Calendar.getInstance().get(Calendar.MINUTE)) : "0" + String.valueOf(Calendar.getInstance().get(Calendar.MINUTE));
    }

    public static Integer getMinutesInt() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static String getSecondsString() {
        return String.valueOf(Calendar.getInstance().get(Calendar.SECOND)).length() > 1 ? String.valueOf(Calendar.getInstance().get(Calendar.SECOND)) : "0" + String.valueOf(Calendar.getInstance().get(Calendar.SECOND));
    }

    public static Integer getSeconds() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    public static long getTimeInMs() {
        // Same epoch milliseconds as getCurrentMs, read through a Calendar instance.
        return Calendar.getInstance().getTime().getTime();
    }

    public static String getTimeInString() {
        return String.valueOf(Calendar.getInstance().getTime().getTime());
    }

}
