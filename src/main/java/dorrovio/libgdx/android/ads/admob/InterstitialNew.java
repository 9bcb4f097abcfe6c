/*
 * Wraps one AdMob interstitial for an activity. Each constructor calls createInterstitial, which
 * builds the ad on the UI thread, attaches a listener and starts a load; the ad can then be shown
 * as soon as it loads, on demand through showInterstitial, or after a delay through a Handler.
 * showInterstitial shows only when the ad exists, has loaded and AdsTimer allows it, and both
 * showing and closing record the display time in AdsTimer. Closing starts a new load when
 * autoReload is set, and the optional listener hears loads, clicks and closes. A failed load or an
 * exception during creation rebuilds the ad once, counted in errorCount.
 */
package dorrovio.libgdx.android.ads.admob;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dorrovio.android.ads.AdsIdByActivity;
import dorrovio.android.libgdx.core.ads.AdsTimer;
import dorrovio.android.libgdx.core.utils.MyLog;
import dorrovio.android.themes.ThemesNew;
import dorrovio.android.utils.UiThreadTools;
import dorrovio.android.utils.listeners.ListenerOnUIThread;
import dorrovio.libgdx.android.ads.admob.listeners.ListenerAd;

public class InterstitialNew {

    /**
     * Null until the posted creation runs; a retry replaces it with a new instance.
     */
    private InterstitialAd interstitialAd;
    private Activity mActivity;

    /**
     * Built on the UI thread, so runnables posted to it run there.
     */
    private Handler interstitialHandler;
    /**
     * Never reset, so only the first failure in the object's life rebuilds the ad; later failures,
     * including those of reloads, are only logged.
     */
    private int errorCount = 0;


    /**
     * When true, opening the ad hides the navigation bar through ThemesNew.
     */
    public boolean fitVisibilityWhenShow = false;

    /**
     * Read when the ad closes; public and also settable through setAutoReload.
     */
    public boolean autoReload = false;

    /**
     * Constructeur
     *
     * @param activity
     * @param showWhenLoaded
     */
    public InterstitialNew(Activity activity, final boolean showWhenLoaded) {
        MyLog.debug("==================== InterstitialNew - Constructor - showWhenLoaded=" + showWhenLoaded + " - AUTO adId=" + AdsIdByActivity.getInterstitialId(activity));
        mActivity = activity;
        // The unit id is chosen by AdsIdByActivity for this activity; creation runs later on the
        // UI thread.
        createInterstitial(showWhenLoaded, AdsIdByActivity.getInterstitialId(mActivity), null);
    }

    /**
     * Constructeur
     *
     * @param activity
     * @param showWhenLoaded
     * @param adId
     */
    public InterstitialNew(Activity activity, final boolean showWhenLoaded, String adId) {
        MyLog.debug("==================== InterstitialNew - Constructor - showWhenLoaded=" + showWhenLoaded + " - adId=" + adId);
        mActivity = activity;
        createInterstitial(showWhenLoaded, adId, null);
    }

    /**
     * Constructeur
     *
     * @param activity
     * @param showWhenLoaded
     * @param adId
     * @param listener
     */
    public InterstitialNew(Activity activity, final boolean showWhenLoaded, String adId, ListenerAd listener) {
        MyLog.debug("==================== InterstitialNew - Constructor - showWhenLoaded=" + showWhenLoaded + " - AUTO AD ID - Listener");
        mActivity = activity;
        createInterstitial(showWhenLoaded, adId, listener);
    }

    /**
     * Constructeur
     *
     * @param activity
     * @param showWhenLoaded
     * @param listener
     */
    public InterstitialNew(Activity activity, final boolean showWhenLoaded, ListenerAd listener) {
        mActivity = activity;
        // Same automatic id as the first constructor, with a listener for load, click and close
        // events.
        createInterstitial(showWhenLoaded, AdsIdByActivity.getInterstitialId(mActivity), listener);

        MyLog.debug("==================== InterstitialNew - Constructor - showWhenLoaded=" + showWhenLoaded + " - AUTO adId=" + AdsIdByActivity.getInterstitialId(activity) + " - Listener");
    }

    /**
     * Autoreload
     *
     * @param autoReload
     */
    public void setAutoReload(boolean autoReload) {
        this.autoReload = autoReload;
    }

    /**
     * Does nothing when mActivity is null. Because the work is posted to the UI thread,
     * interstitialAd and the handler may still be null right after a constructor returns;
     * showInterstitial, loadNewInterstitial and isLoaded check for that.
     */
    private void createInterstitial(final boolean showWhenLoaded, final String adId, final ListenerAd listener) {
        MyLog.debug("==================== InterstitialNew createInterstitial");
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The handler is requested before the ad is built, and each rebuild requests a
                    // new one.
                    createHandler();
                    try {
                        // A fresh ad on each run, so a rebuild drops the failed instance.
                        interstitialAd = new InterstitialAd(mActivity);
                        interstitialAd.setAdUnitId(adId);
                        // Attached before loadAd below, so the first load reports through this
                        // listener.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdOpened() {
                                if (fitVisibilityWhenShow) {
                                    MyLog.debug("============== InterstitialNew.java - onAdOpened setVisibilityActivity ");
                                    ThemesNew.hideNavigationBar(mActivity);
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                // Showing still goes through showInterstitial's checks, so a
                                // loaded ad stays hidden if AdsTimer refuses.
                                if (showWhenLoaded) {
                                    showInterstitial();
                                }
                                if (listener != null) {
                                    listener.onLoaded();
                                }
                            }

                            @Override
                            public void onAdLeftApplication() {
                                if (listener != null) {
                                    listener.onClicked();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                // The reload reuses the same ad object and id, and its failure
                                // reaches recreateIfError like a first load.
                                if (autoReload) {
                                    loadNewInterstitial();
                                }
                                // Also recorded on show, so after a close AdsTimer holds the close
                                // time.
                                AdsTimer.getInstance(mActivity).setLastAdsDisplayedTime();
                                if (listener != null) {
                                    listener.onClosed();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                switch (errorCode) {
                                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                        MyLog.error("===== InterstitialNew - onAdFailedToLoad, erroCode=" + errorCode + "=ERROR_CODE_INTERNAL_ERROR");
                                        break;
                                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                        MyLog.error("===== InterstitialNew - onAdFailedToLoad, erroCode=" + errorCode + "=ERROR_CODE_INVALID_REQUEST");
                                        break;
                                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                        MyLog.error("===== InterstitialNew - onAdFailedToLoad, erroCode=" + errorCode + "=ERROR_CODE_NETWORK_ERROR");
                                        break;
                                    case AdRequest.ERROR_CODE_NO_FILL:
                                        MyLog.error("===== InterstitialNew - onAdFailedToLoad, erroCode=" + errorCode + "=ERROR_CODE_NO_FILL");
                                        break;
                                    // Codes outside the four named ones are logged here too, then
                                    // handled the same way.
                                    default:
                                        MyLog.error("===== InterstitialNew - onAdFailedToLoad, erroCode=" + errorCode + " - DEFAULT");
                                }
                                // Rebuilds with the same ad id, showWhenLoaded flag and listener.
                                recreateIfError(showWhenLoaded, adId, listener);
                            }
                        });

                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    } catch (Exception e) {
                        // An exception while building or loading also triggers the rebuild.
                        recreateIfError(showWhenLoaded, adId, listener);
                        MyLog.error("======== InterstitialNew runOnUiThread error : " + e.toString());
                    }
                }
            });
        }
    }

    private void recreateIfError(final boolean showWhenLoaded, final String adId, final ListenerAd listener) {
        // Example: the first failure makes errorCount 1 and rebuilds; a failure of the rebuilt ad
        // makes it 2 and nothing more happens.
        errorCount++;
        if (errorCount == 1) {
            MyLog.debug("=========== InterstitialNew - recreateIfError, errorCount=" + errorCount);
            createInterstitial(showWhenLoaded, adId, listener);
        }
    }

    /**
     * Show interstitial
     */
    public void showInterstitial() {
        // All checks and the show itself run on the UI thread.
        UiThreadTools.runOnUIThread(new ListenerOnUIThread() {
            @Override
            public void runOnUIThread() {
                try {
                    // Before creation has run this does nothing.
                    if (interstitialAd != null) {
                        // When AdsTimer refuses, only a log line is written.
                        if (AdsTimer.getInstance(mActivity).canShowAds()) {
                            MyLog.info("=================== InterstitialNew showInterstitial() - AdsTimer.canShowAds() = true");
                            if (isLoaded()) {
                                interstitialAd.show();
                                // Recorded at show time; onAdClosed records it again.
                                AdsTimer.getInstance(mActivity).setLastAdsDisplayedTime();
                                MyLog.info("=================== InterstitialNew showInterstitial() interstitialAd.show() called");

                            } else {
                                MyLog.info("=================== InterstitialNew showInterstitial() interstitialAd.show() not called");
                            }
                        } else {
                            MyLog.info("=================== InterstitialNew showInterstitial() - AdsTimer.canShowAds() = false");
                        }
                    }
                } catch (Exception e) {
                    // Any exception is logged and not rethrown.
                    MyLog.error("================== InterstitialNew - showInterstitial error : " + e.toString());
                }
            }
        });
    }

    private void createHandler() {
        MyLog.debug("=================== InterstitialNew createHandler() runOnUiThread");
        UiThreadTools.runOnUIThread(new ListenerOnUIThread() {
            @Override
            public void runOnUIThread() {
                try {
                    // A Handler built without a looper binds to the current thread's looper, here
                    // the UI thread's.
                    interstitialHandler = new Handler();
                } catch (Exception e) {
                    MyLog.error("InterstitialNew interstitialHandler error : " + e.toString());
                }
            }
        });
    }

    /**
     * Get loaded
     *
     * @return
     */
    public boolean isLoaded() {

        // False until the UI-thread creation has run.
        MyLog.info("=================== InterstitialNew isLoaded() : " + (interstitialAd != null && interstitialAd.isLoaded()));

        // Also false while the ad is still loading or after its load failed.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * Load new interstitial:
     */
    public void loadNewInterstitial() {
        MyLog.debug("=================== InterstitialNew loadNewInterstitial() runOnUiThread");
        UiThreadTools.runOnUIThread(new ListenerOnUIThread() {
            @Override
            public void runOnUIThread() {
                MyLog.debug("=================== InterstitialNew loadNewInterstitial()");
                // Reuses the current ad and unit id; does nothing if creation has not run.
                if (interstitialAd != null) {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });
    }

    /**
     * Shows the interstitial after a delay, or at once when no handler exists.
     *
     * @param milliseconds
     */
    public void displayInterstitialTimer(final int milliseconds) {
        // Interstitial with timer:
        MyLog.debug("=================== InterstitialNew displayInterstitialTimer() milliseconds : " + milliseconds);

        // Returns at once when called before the ad exists, so an early call is lost rather than
        // deferred.
        if (interstitialAd != null) {
            if (interstitialHandler != null) {
                MyLog.debug("=================== InterstitialNew displayInterstitialTimer() postDelayed : " + milliseconds);
                // The same runnable is posted each time, so several calls queue several show
                // attempts.
                interstitialHandler.postDelayed(displayInterstitial, milliseconds);
            } else {
                MyLog.debug("=================== InterstitialNew displayInterstitialTimer() postDelayed no handler.");
                // Without a handler the delay is skipped and the ad is shown at once.
                showInterstitial();
            }
        }
    }

    /**
     * Runs on the handler's thread and moves to the UI thread before showing; showInterstitial
     * then applies its own checks.
     */
    private Runnable displayInterstitial = new Runnable() {

        @Override
        public void run() {
            // Nothing is shown when the activity is null.
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        showInterstitial();
                    }
                });
            }

        }
    };


}
