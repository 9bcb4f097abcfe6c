package dorrovio.android.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's activities, in creation order, with the last lifecycle step each one reported; an
 * activity leaves the list when it is destroyed.
 */
public class NavigationHelper {

    final List<Activity> activities = new ArrayList<>();
    final Map<Activity, String> states = new LinkedHashMap<>();

    private final ActivitiesStateListener listener = new ActivitiesStateListener();

    public synchronized void add(Activity activity) {
        if (!activities.contains(activity))
            activities.add(activity);
    }

    public ActivitiesStateListener getActivitiesStateListener() {
        return listener;
    }

    public class ActivitiesStateListener {
        private void state(Activity activity, String state) {
            synchronized (NavigationHelper.this) {
                states.put(activity, state);
            }
        }

        public void onCreated(Activity activity) { state(activity, "created"); }

        public void onSavedInstanceState(Activity activity) { state(activity, "savedInstanceState"); }

        public void onNewIntented(Activity activity) { state(activity, "newIntent"); }

        public void onStarted(Activity activity) { state(activity, "started"); }

        public void onResumed(Activity activity) { state(activity, "resumed"); }

        public void onPaused(Activity activity) { state(activity, "paused"); }

        public void onStopped(Activity activity) { state(activity, "stopped"); }

        public void onDestroyed(Activity activity) {
            synchronized (NavigationHelper.this) {
                activities.remove(activity);
                states.remove(activity);
            }
        }
    }
}
