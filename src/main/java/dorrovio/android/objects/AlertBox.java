package dorrovio.android.objects;

import android.app.Activity;

/**
 * Alert dialogs shown over an activity. The launcher only creates it.
 */
public class AlertBox {

    private final Activity mActivity;

    public AlertBox(Activity activity) {
        mActivity = activity;
    }
}
