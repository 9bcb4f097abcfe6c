package dorrovio.android.libgdx.core.utils;

import android.app.Activity;
import android.content.Context;

import dorrovio.android.objects.AlertBox;

/**
 * Android name of the library log: the same static API and settings as dorrovio.libgdx.core.utils.MyLog,
 * plus a plain log line and one that, with logOnAlertBox set, is also toasted over the given activity.
 */
public class MyLog extends dorrovio.libgdx.core.utils.MyLog {

    public static void log(String message) {
        log2(Type.DEBUG, message);
    }

    public static void log(Context ctx, String message) {
        log2(Type.DEBUG, message);
        if (logOnAlertBox && ctx instanceof Activity)
            new AlertBox(ctx).toastSimple(message);
    }
}
