package dorrovio.android.app;

import android.app.Application;
import android.content.Context;

/**
 * The application class (manifest android:name). It keeps the application context for the library
 * code that has no Context at hand (BaseId).
 */
public class MApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
