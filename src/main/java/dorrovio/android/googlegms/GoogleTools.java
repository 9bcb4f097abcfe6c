package dorrovio.android.googlegms;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Google Play Games sign-in attempts, kept in the app's preferences: how many attempts since the
 * last success, the limit, and whether the last attempt succeeded.
 */
public class GoogleTools {

    private static final String PREFS = "googleTools";
    private static final String CONNECT_ATTEMPTS = "connectAttempts";
    private static final String LAST_CONNECT_SUCCESS = "lastConnectSuccess";
    private static int CONNECT_ATTEMPTS_MAX = 3;

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getConnectAttempts(Context ctx) {
        return prefs(ctx).getInt(CONNECT_ATTEMPTS, 0);
    }

    public static void setConnectAttempts(Context ctx, int attempts) {
        prefs(ctx).edit().putInt(CONNECT_ATTEMPTS, attempts).apply();
    }

    public static int getConnectAttemptsMax(Context ctx) {
        return CONNECT_ATTEMPTS_MAX;
    }

    public static boolean isLastConnectSuccess(Context ctx) {
        return prefs(ctx).getBoolean(LAST_CONNECT_SUCCESS, false);
    }

    public static void setLastConnectSuccess(Context ctx, boolean success) {
        prefs(ctx).edit().putBoolean(LAST_CONNECT_SUCCESS, success).apply();
    }
}
