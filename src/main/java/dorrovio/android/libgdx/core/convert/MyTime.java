/*
 * Reads the device clock and converts times between strings, epoch milliseconds and calendar
 * fields. Each method is static and builds its own SimpleDateFormat or Calendar per call, so the
 * methods share no state and can be called in any order. Parse and format failures don't throw:
 * String results fall back to a fixed error text, and millisecond results fall back to 0. The
 * field getters use the default time zone, and their String variants zero-pad to two digits.
 */
package dorrovio.android.libgdx.core.convert;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyTime {
    /**
     * Formats the current instant in the default time zone. Unlike formatDate, an invalid pattern
     * is not caught here, so SimpleDateFormat's IllegalArgumentException reaches the caller.
     */
    public static String getFormatedTime(String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(Calendar.getInstance().getTime());

    }

    public static String formatDate(String sInputDate, String sInputFormat, String sOutPutFormat){
        // Returned as-is if either pattern or the input can't be used, so callers detect failure
        // by comparing against this text.
        String sOutPutDate = "0000-00-00 error";
        try{
            SimpleDateFormat inputFormat = new SimpleDateFormat(sInputFormat);
            SimpleDateFormat outputFormat = new SimpleDateFormat(sOutPutFormat);

            // Parsing is lenient by default here, so out-of-range fields roll over, e.g. month 13
            // becomes January of the following year.
            Date date = inputFormat.parse(sInputDate);
            sOutPutDate = outputFormat.format(date);
        }catch (Exception e){

        }

        return sOutPutDate;
    }

    public static String getDateFromMs(long timeInMillis, String format){
        String sDate = "0000-00-00 error";
        try{
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sDate = sdf.format(new Date(timeInMillis));
        }catch (Exception e){

        }
        return sDate;
    }

    public static long getMillisecondsFromDate(String sdate, String format) {
        long millisecond = 0;

        try {
            SimpleDateFormat f = new SimpleDateFormat(format);
            // Strict parsing rejects out-of-range fields such as day 32 instead of rolling them
            // over.
            f.setLenient(false);
            Date d = f.parse(sdate);
            millisecond = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays 0 on failure, and 0 is also the epoch instant itself, so the result alone can't
        // tell an error from that instant.
        return millisecond;
    }

    public static long getCurrentMs(){
        return System.currentTimeMillis();
    }

    public static Time getCurrentTime(){
        Time now = new Time();
        now.set(getCurrentMs());
        return now;
    }


    public static long getMsFromMinutes(long nbMinutes){
        // The constants multiply as int before the long argument widens the product, e.g. 5
        // minutes gives 300000.
        return 60 * 1000 * nbMinutes;
    }
    public static long getMsFromHours(long nbHours){
        return 60 * 60 * 1000 * nbHours;
    }
    public static long getMsFromDays(long nbDays){
        return 60 * 60 * 24 * 1000 * nbDays;
    }
    public static long getMsFromWeeks(long nbWeeks){
        // The int factor 604800000 still fits in an int, so widening happens only at the final
        // multiplication, e.g. 2 weeks gives 1209600000.
        return 60 * 60 * 24 * 7 * 1000 * nbWeeks;
    }

    public static String getYearString(){
        return String.valueOf( Calendar.getInstance().get(Calendar.YEAR));
    }

    public static Integer getYearInt(){
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String getMonthString(){
        String sTemp;
        // Calendar.MONTH counts from 0, hence the +1. One-digit months get a leading zero, so
        // March gives "03" and November "11".
        if (String.valueOf(Calendar.getInstance().get(Calendar.MONTH)+1).length() > 1) {
            sTemp = String.valueOf( Calendar.getInstance().get(Calendar.MONTH)+1);
        } else {
            sTemp = "0" + String.valueOf( Calendar.getInstance().get(Calendar.MONTH)+1);
        }
        return sTemp;
    }

    public static Integer getMonthInt(){
        return Calendar.getInstance().get(Calendar.MONTH)+1;
    }

    public static String getDayString(){
        String sTemp;
        if (String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).length() > 1) {
            sTemp = String.valueOf( Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        } else {
            sTemp = "0" + String.valueOf( Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        }
        return sTemp;

    }

    public static Integer getDayInt(){
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static String getHourString(){
        String sTemp;
        // HOUR_OF_DAY is the 24-hour field (0–23), so 9 p.m. gives "21" and 7 a.m. gives "07".
        if (String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)).length() > 1) {
            sTemp = String.valueOf( Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        } else {
            sTemp = "0" + String.valueOf( Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        }
        return sTemp;
    }

    public static Integer getHourInt(){
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static String getMinutesString(){
        String sTemp;
        if (String.valueOf(Calendar.getInstance().get(Calendar.MINUTE)).length() > 1) {
            sTemp = String.valueOf( Calendar.getInstance().get(Calendar.MINUTE));
        } else {
            sTemp = "0" + String.valueOf( Calendar.getInstance().get(Calendar.MINUTE));
        }
        return sTemp;
    }

    public static Integer getMinutesInt(){
        return Calendar.getInstance().get(Calendar.MINUTE);

    }

    public static String getSecondsString(){
        String sTemp;
        // The field is read once and reused for both the length test and the returned text.
        int seconds = Calendar.getInstance().get(Calendar.SECOND);
        if (String.valueOf(seconds).length() > 1) {
            sTemp = String.valueOf( seconds);
        } else {
            sTemp = "0" + String.valueOf( seconds);
        }
        return sTemp;
    }

    public static Integer getSeconds(){
        return Calendar.getInstance().get(Calendar.SECOND);

    }

    public static long getTimeInMs(){
        // Same epoch milliseconds as getCurrentMs, obtained through a Calendar.
        return Calendar.getInstance().getTime().getTime();
    }

    public static String getTimeInString(){
        // Decimal text of the epoch milliseconds, not a formatted clock time.
        return String.valueOf(Calendar.getInstance().getTime().getTime());
    }

}
