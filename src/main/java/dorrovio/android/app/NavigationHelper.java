package dorrovio.android.app;

import android.app.Activity;

/**
 * Told of the app's activities and of their lifecycle steps; nothing reads them back, so it keeps nothing.
 */
public class NavigationHelper {

    private final ActivitiesStateListener listener = new ActivitiesStateListener();

    public void add(Activity activity) {
    }

    public ActivitiesStateListener getActivitiesStateListener() {
        return listener;
    }

    public class ActivitiesStateListener {
        public void onCreated(Activity activity) { }

        public void onSavedInstanceState(Activity activity) { }

        public void onNewIntented(Activity activity) { }

        public void onStarted(Activity activity) { }

        public void onResumed(Activity activity) { }

        public void onPaused(Activity activity) { }

        public void onStopped(Activity activity) { }

        public void onDestroyed(Activity activity) { }
    }
}
