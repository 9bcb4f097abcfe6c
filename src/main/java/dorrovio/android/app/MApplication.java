package dorrovio.android.app;

import android.app.Application;
import android.content.Context;

import dorrovio.android.libgdx.core.user.UserGamer;

/**
 * The application class (manifest android:name). It keeps the application context for the library
 * code that has no Context at hand (BaseId), the activities of the app with their states, and the
 * current user.
 */
public class MApplication extends Application {

    private static Context appContext;
    private static final NavigationHelper navigationHelper = new NavigationHelper();
    private static UserGamer currentUser;
    /** The library activities and fragments add each resumed-to-paused span to the user's time played. */
    public static boolean SESSIONS_TIME_REGISTER = true;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static NavigationHelper getNavigationHelper() {
        return navigationHelper;
    }

    public static synchronized UserGamer getCurrentUser(Context ctx) {
        if (currentUser == null)
            currentUser = new UserGamer(ctx);
        return currentUser;
    }
}
