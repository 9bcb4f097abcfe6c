/*
 * Both methods work through the activity given at construction: isConnected asks the connectivity
 * service, openIntent hands a URL to whichever app can view it.
 */
package dorrovio.android.net;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import dorrovio.android.libgdx.core.utils.MyLog;

/**
 * Connectivity check and opening of links (web pages, market:// pages) from an activity.
 */
public class InternetTools {

    private final Activity mActivity;

    public InternetTools(Activity activity) {
        mActivity = activity;
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is reported as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void openIntent(String url) {
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            MyLog.error("no application to open " + url + " : " + e);
        }
    }
}
