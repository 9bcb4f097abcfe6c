package dorrovio.android.googlegms;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * Reports an activity's start and stop to Google Analytics by hand (where the automatic activity
 * reports are not available).
 */
public class Analytics {

    public static void startReport(Activity activity) {
        GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
    }

    public static void stopReport(Activity activity) {
        GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
    }
}
