/*
 * Gives an Android fragment shared lifecycle, action-bar, update-alert, ad and session behaviour,
 * so a hosting fragment can forward each of its callbacks to one instance. The running and visible
 * flags, the saved Bundle, the update fields and the attached Activity are kept here and read
 * across calls. onAttach(Context) must run before anything that shows an alert, and
 * onAttach(Activity) before onCreate or any method that uses the activity. onCreate and each later
 * lifecycle method also report the activity to the application's navigation helper, so calls
 * should follow the fragment lifecycle order.
 */
package dorrovio.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import java.util.HashMap;

import dorrovio.android.app.MApplication;
import dorrovio.android.googlegms.Analytics;
import dorrovio.android.libgdx.core.app.Url;
import dorrovio.android.libgdx.core.convert.MyTime;
import dorrovio.android.libgdx.core.net.CheckAppInfos;
import dorrovio.android.libgdx.core.net.listeners.ListenerCheckUpdate;
import dorrovio.android.libgdx.core.user.AccountTools;
import dorrovio.android.libgdx.core.user.UserGamer;
import dorrovio.android.libgdx.core.utils.MyLog;
import dorrovio.android.objects.AlertBox;
import dorrovio.android.themes.ThemesNew;
import dorrovio.android.utils.ApiTools;

public class FunctionsFragment {

    /**
     * Bundle key written by onSaveInstanceState and read back by isActivityAlreadyCreated.
     */
    public static final String ALREADY_CREATED = "alreadyCreated";
    /**
     * Set only by onAttach(Activity); null until then, and most methods below dereference it
     * without a check.
     */
    private Activity mActivity;
    private Fragment mFragment;
    private Context mContext;
    /**
     * Built in onAttach(Context); null before that, so alertUpdate fails if called earlier.
     */
    public AlertBox mAlert;
    /**update***/
    public boolean mandatoryUpdateNeeded = false;
    /**
     * Message and rescue target from the last onNeedToUpdate of the default listener, used by
     * alertUpdate.
     */
    public String messageUpdate;
    /**
     * Either a package name or a string containing ":/", which alertUpdate opens as a URL as it
     * stands.
     */
    public String mRescuePackageNameOrUrl;
    /**save**/
    public Bundle mSavedInstanceState;
    /**status**/
    private boolean running = false;
    private boolean visible = false;
    public Menu mMenu;
    public AdView adView;

    /**actionBar**/
    private boolean hasIcon = false;
    private UserGamer mUserGamer;

    public boolean isRunning() {
        MyLog.debug("=========== FunctionsFragment");
        return running;
    }

    public boolean isVisible() {
        MyLog.debug("=========== FunctionsFragment");
        return visible;
    }

    public AlertBox getAlertBox() {
        MyLog.debug("=========== FunctionsFragment");
        return mAlert;
    }

    public AdView getAdView() {
        MyLog.debug("=========== FunctionsFragment");
        return adView;
    }

    public Menu getMenu() {
        MyLog.debug("=========== FunctionsFragment");
        return mMenu;
    }

    /**
     * full constructor
     * @param fragment             the fragment these functions belong to
     * @param savedInstanceState   the initial saved state, may be null
     */
    public FunctionsFragment(Fragment fragment, Bundle savedInstanceState) {

        // Both flags start true here, before any lifecycle callback arrives.
        MyLog.debug("=========== FunctionsFragment fragment=" + (fragment == null ? "null" : "pas null"));
        mFragment = fragment;
        visible = true;
        running = true;
        mSavedInstanceState = savedInstanceState;

    }


    public void onAttach(Context context) {

        MyLog.debug("=========== FunctionsFragment");
        mContext = context;
        mAlert = new AlertBox(context);
    }

    public void onAttach(Activity activity) {

        MyLog.debug("=========== FunctionsFragment");

        mActivity = activity;
    }
    /**
     * lifecycle
     *
     * @param savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState) {

        MyLog.debug("=========== FunctionsFragment");

        mSavedInstanceState = savedInstanceState;


        MApplication.getNavigationHelper().add(mActivity);
        MApplication.getNavigationHelper().getActivitiesStateListener().onCreated(mActivity);

    }

    public void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MyLog.debug("=========== FunctionsFragment");



    }






    /**
     * We choose to save always. Never know that we can need it.
     *
     * @param outState
     */
    public Bundle onSaveInstanceState(Bundle outState) {

        MyLog.debug("=========== FunctionsFragment");

        outState.putBoolean(FunctionsFragment.ALREADY_CREATED, true);
        mSavedInstanceState = outState;

        MApplication.getNavigationHelper().getActivitiesStateListener().onSavedInstanceState(mActivity);
        return mSavedInstanceState;
    }

    /**
     * Returns false when no Bundle was saved or restored, or when it lacks the ALREADY_CREATED
     * key.
     */
    public boolean isActivityAlreadyCreated() {
        MyLog.debug("=========== FunctionsFragment");
        if (mSavedInstanceState != null) {
            return mSavedInstanceState.getBoolean(FunctionsFragment.ALREADY_CREATED, false);
        }
        return false;
    }

    /**
     * Always returns false; no state is consulted.
     */
    public boolean isFragmentAlreadyCreated() {
        MyLog.debug("=========== FunctionsFragment");
        return false;
    }

    /**
     * Activity methods
     */

    /**
     * Method to get current activity
     */
    public Activity getActivity() {
        MyLog.debug("=========== FunctionsFragment");
        return mActivity;
    }

    /**
     * SET THE ICON, APPROPRIATE METHODS USED WHETHER IT'S SUPPORT OR NOT
     *
     * @param icon
     */
    public void setIcon(int icon) {
        MyLog.debug("=========== FunctionsFragment");
        hasIcon = true;
        ThemesNew.showActionBar(mActivity, true);
        if (mActivity instanceof AppCompatActivity) {
            ThemesNew.setActionBarIconWithDefaultPadding((AppCompatActivity) mActivity, icon);
        }
        // Reapplies the current title so that the hasIcon flag set above adds its spacing.
        setTitle(mActivity.getTitle());
    }

    /**
     * METHOD TO SET BACK ICON WITHOUT A MENU VIEW ANNOYING
     *
     * @param icon
     */
    public void setBackIcon(int icon) {
        MyLog.debug("=========== FunctionsFragment");
        hasIcon = true;
        ThemesNew.showActionBar(mActivity, true);
        if (mActivity instanceof AppCompatActivity) {

            ThemesNew.setActionBarBackButtonWithDefaultPadding((AppCompatActivity) mActivity, icon);
        }
        setTitle(mActivity.getTitle());
    }

    /**
     * SET THE TITLE, APPROPRIATE METHODS USED WHETHER IT'S SUPPORT OR NOT
     *
     * @param title
     */
    public void setTitle(CharSequence title) {
        MyLog.debug("=========== FunctionsFragment");
        log("title changed : " + title);
        if (mActivity instanceof AppCompatActivity) {
            ThemesNew.setActionBarTitle((AppCompatActivity) mActivity, (hasIcon ? " " : "") + title);
        } else {
            mActivity.setTitle(title);
        }

    }

    /*************************
     * LIFECYCLE BEHAVIORS
     *************************/

    /**
     * Method to watch for updates from the server
     *
     * @param listener
     */
    public void checkUpdateAndDisplayAlertBox(ListenerCheckUpdate listener) {

        if (listener == null) {
            listener = new ListenerCheckUpdate() {

                @Override
                public void onNoUpdateNeeded(HashMap<String, String> infos) {

                }

                @Override
                public void onNeedToUpdate(int newVersionCode, String message, boolean mandatoryUpdate, String rescuePackName, HashMap<String, String> appInfo) {
                    mandatoryUpdateNeeded = mandatoryUpdate;
                    messageUpdate = message;
                    mRescuePackageNameOrUrl = rescuePackName;
                    alertUpdate();
                }

                @Override
                public void onError(String info) {

                }
            };
        }
        new CheckAppInfos(mActivity).checkUpdate(listener);
    }

    /**
     * method to display the update alert
     */
    public void alertUpdate() {

        if (mRescuePackageNameOrUrl != null && !mRescuePackageNameOrUrl.isEmpty() && !mRescuePackageNameOrUrl.equals(mActivity.getPackageName())) {
            if (mRescuePackageNameOrUrl.contains(":/")) {
                mAlert.popupUpdate(messageUpdate, mRescuePackageNameOrUrl);
            } else {
                mAlert.popupUpdate(messageUpdate, Url.MARKET_APP(mRescuePackageNameOrUrl));
            }
        } else {
            mAlert.popupUpdate(messageUpdate, Url.MARKET_APP(mActivity.getPackageName()));
        }

    }

    public void onNewIntent(Intent intent) {
        MyLog.debug("=========== FunctionsFragment");
        MApplication.getNavigationHelper().getActivitiesStateListener().onNewIntented(mActivity);
        // Replaces the activity's intent so later getIntent calls see the new one.
        mActivity.setIntent(intent);
        // to simulate back button pressed behavior :
        mActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void onStart() {

        MyLog.debug("=========== FunctionsFragment");

        visible = true;
        running = true;
        MApplication.getNavigationHelper().getActivitiesStateListener().onStarted(mActivity);

        /**Sound**/
        try {
            // Routes hardware volume keys to music volume; any exception is swallowed so onStart
            // still finishes.
            mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {

        }

        /**Analytics Start report**/
        if (!ApiTools.isAutoReportAnalyticsCompatible()) {
            Analytics.startReport(mActivity);

        }

    }


    public void onResume() {

        MyLog.debug("=========== FunctionsFragment");

        visible = true;
        running = true;
        MApplication.getNavigationHelper().getActivitiesStateListener().onResumed(mActivity);

        /**Admob**/
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
        }

        /**Update**/
        if (mandatoryUpdateNeeded) {
            alertUpdate();
        }

        // Log connexion :
        if (MApplication.SESSIONS_TIME_REGISTER) {
            getCurrentUser().startSession();
        }


    }


    public void onPause() {

        MyLog.debug("=========== FunctionsFragment");

        visible = false;
        MApplication.getNavigationHelper().getActivitiesStateListener().onPaused(mActivity);

        /**Admob**/
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
        }

        // Log déconnexion :
        if (MApplication.SESSIONS_TIME_REGISTER) {
            getCurrentUser().stopSession();
        }


    }


    public void onStop() {

        MyLog.debug("=========== FunctionsFragment");

        visible = false;
        MApplication.getNavigationHelper().getActivitiesStateListener().onStopped(mActivity);
        // Ends the manual report started in onStart, under the same check.
        if (!ApiTools.isAutoReportAnalyticsCompatible()) {
            Analytics.stopReport(mActivity);
        }
       // Records the current time in milliseconds as the user's last-seen time on every stop.
       AccountTools.setLastSeen(mActivity, MyTime.getCurrentMs());
    }

    public void onDestroy() {

        MyLog.debug("=========== FunctionsFragment");

        visible = false;
        running = false;
        MApplication.getNavigationHelper().getActivitiesStateListener().onDestroyed(mActivity);

        /**Admob**/
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
        }


    }

    public void log(String log) {
        // Prefixes the message with the activity's simple class name, so mActivity must already be
        // attached.
        MyLog.log(mActivity, "============ " + mActivity.getClass().getSimpleName() + " - " + log);
    }


    /**
     * OPTION MENU ACTIONS
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        // CREATE MENU
        MyLog.debug("=========== FunctionsFragment");
        // Keeps the menu so getMenu can return it later; returning true lets the menu be shown.
        mMenu = menu;
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        MyLog.debug("=========== FunctionsFragment");
        // Only the home (up) item is handled, by running the activity's back behaviour; any other
        // item returns false so other handlers may take it.
        switch (item.getItemId()) {

            // HOME BUTTON
            case android.R.id.home:

                mActivity.onBackPressed();
                result = true;
                break;
        }

        return result;

    }


    public boolean onMenuOpened(int featureId, Menu menu) {

        MyLog.debug("=========== FunctionsFragment");

        return true;
    }

    public void onPanelClosed(int featureId, Menu menu) {

        MyLog.debug("=========== FunctionsFragment");

    }


    /**
     * BlockScreenshot
     *
     * @param state
     */
    public void blockScreenshot(boolean state) {

        MyLog.debug("=========== FunctionsFragment");

        // FLAG_SECURE on the window keeps its contents out of screenshots; clearing it allows them
        // again.
        if (state == true) {
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

    }


    public MApplication getMApp() {
        MyLog.debug("=========== FunctionsFragment");
        // Casts the activity's application; throws ClassCastException if the application is not an
        // MApplication.
        return (MApplication) mActivity.getApplication();
    }
    public UserGamer getCurrentUser() {
        MyLog.debug("=========== FunctionsFragment");
        return MApplication.getCurrentUser(mActivity);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        MyLog.debug("=========== FunctionsFragment");

    }

    public void onViewStateRestored(Bundle savedInstanceState) {
        MyLog.debug("=========== FunctionsFragment");

    }

    public void onDestroyView() {
        MyLog.debug("=========== FunctionsFragment");
    }

    public void onDetach() {
        MyLog.debug("=========== FunctionsFragment");
    }
}
