// Stand-in for Google Analytics (play-services-analytics): an in-process service that records the
// activity start/stop reports it gets; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    /** The reports received, in order: "start <activity class>" / "stop <activity class>". */
    public final List<String> reports = new ArrayList<>();

    private GoogleAnalytics() { }

    public static synchronized GoogleAnalytics getInstance(Context ctx) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public void reportActivityStart(Activity activity) {
        reports.add("start " + activity.getClass().getName());
    }

    public void reportActivityStop(Activity activity) {
        reports.add("stop " + activity.getClass().getName());
    }
}
