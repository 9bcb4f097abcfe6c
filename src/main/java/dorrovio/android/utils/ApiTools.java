/*
 * Checks of the running Android API level, each comparing Build.VERSION.SDK_INT with one version
 * code. Helpers also pick the newer Activity call or the older Resources call for drawables and
 * colors, and the two-argument or one-argument Bundle.getString, based on that level.
 */
package dorrovio.android.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

public class ApiTools
{



    /**
     * Thresholds are inclusive. Each is* method returns true from its named release upward, except
     * isSetClassNameNeeded and isMuteCompatible, which return true only below theirs.
     */
    public static boolean isDownlaodManagerCompatible() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD);
    }
    public static boolean isActionBarCompatible() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    }
    public static boolean isGetDrawableFromActivityCompatible() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }
    public static boolean isSystemUIVisibility() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    }
    public static boolean isActivityDestroyedCompatible() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1);
    }
    public static boolean isRealMetricsCompatible() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1);
    }
    public static boolean isPatternsCompatible() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO);
    }
    public static boolean isBundleDefaultValueCompatible() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1);
    }
    public static boolean isBackgroundCompatible() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);
    }
    public static boolean isSetClassNameNeeded() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN);
    }
    public static boolean isAlphaCompatible() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    }
    public static boolean isLargeIconNotificationCompatible() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    }
    public static boolean isAutoReportAnalyticsCompatible() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }
    public static boolean isFlagSystemUICompatible() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }
    public static boolean isImmersiveActivity() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    }

    /**
     * An id of 0 returns null without touching resources. Otherwise API 21 (LOLLIPOP) and later
     * use Activity.getDrawable, and older releases use the Resources method.
     */
    public static Drawable getDrawableCompatible(Activity activity, int id)
    {
        if (id == 0)
        {
            return null;
        }
        else
        {
            return (isGetDrawableFromActivityCompatible()) ? activity.getDrawable(id) :
                                                             activity.getResources().getDrawable(id);
        }
    }

    /**
     * An id of 0 returns 0, which as an ARGB value is fully transparent. Otherwise API 23 (M) and
     * later use Activity.getColor, and older releases use Resources.getColor.
     */
    public static int getColorCompatible(Activity activity, int id)
    {
        if (id == 0)
        {
            return 0;
        }
        else
        {
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? activity.getColor(id) :
                                                                      activity.getResources().getColor(id);
        }
    }

    /**
     * Returns defaultId when extras is null or the key is missing. From API 12 (HONEYCOMB_MR1) the
     * two-argument getString supplies the default. Before that, a null result is replaced with
     * defaultId by hand, so both paths give the same value.
     */
    public static String getStringFromBundle(Bundle extras, String id, String defaultId)
    {
        String stringId = defaultId;
        try
        {
            if (extras != null)
            {
                if (ApiTools.isBundleDefaultValueCompatible())
                {
                    stringId = extras.getString(id, defaultId);
                }
                else
                {
                    stringId = extras.getString(id);
                    if (stringId == null)
                    {
                        stringId = defaultId;
                    }
                }
            }
        }
        catch (Exception e)
        {

        }
        // Any exception thrown above is swallowed, so the caller still gets defaultId or whatever
        // was read before the failure.
        return stringId;
    }

    public static boolean isMuteCompatible()
    {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
    }

}
