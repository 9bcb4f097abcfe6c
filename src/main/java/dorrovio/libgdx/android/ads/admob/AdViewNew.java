/*
 * Builds AdMob banner views for an activity and reports their events to an optional ListenerAd.
 * createAdView puts the banner into a LinearLayout found by id, createAdViewWithoutXml makes a
 * detached banner, and createAdViewAndengineFromUIThread stacks a detached banner over a render
 * surface as the activity's content. Each path picks the size (SMART_BANNER for null), sets the
 * unit id, starts one load and attaches a listener that makes the banner or its container visible
 * on load. A failed load or a thrown exception goes through recreateIfError, which counts failures
 * across all paths and retries only the first, using the package's default banner id. The adView
 * field holds the newest view, and createAdView and createAdViewWithoutXml return it.
 */
package dorrovio.libgdx.android.ads.admob;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dorrovio.android.libgdx.core.crypt.BaseId;
import dorrovio.android.utils.UiThreadTools;
import dorrovio.libgdx.android.ads.admob.listeners.ListenerAd;
import dorrovio.libgdx.core.ads.AdsToolsValues;
import dorrovio.libgdx.core.utils.MyLog;

public class AdViewNew {

    /**
     * The activity used to find the container, build new views and read the package name for the
     * default banner id.
     */
    private Activity mActivity;
    /**
     * Size of the latest request; retries reuse it, so a retry asks for the same size as the
     * attempt that failed.
     */
    private AdSize mAdSize;
    private AdView adView;
    /**
     * Set only by createAdView's load callback and never cleared, so a detached banner never makes
     * isLoaded true.
     */
    private boolean loaded = false;
    /**
     * Shared by every create path and never reset, so an instance gets at most one retry in its
     * lifetime.
     */
    private int errorCount = 0;
    /**
     * Kept so getViewContainer can find the container again; it holds the id from the last
     * createAdView call.
     */
    private int linearLayoutId;

    /**
     * The AdView built here is reused by createAdView, but createAdViewWithoutXml and a retry
     * replace it with a fresh one.
     */
    public AdViewNew(final Activity act) {

        mActivity = act;
        adView = new AdView(act);

    }

    /**
     * Looks up the container by the id from the last createAdView call; findViewById gives null
     * when no view has that id.
     */
    public View getViewContainer() {
        return mActivity.findViewById(linearLayoutId);
    }


    /**
     * Uses SMART_BANNER and no listener.
     */
    public AdView createAdView(final String adUnitId, int linearLayoutId) {
        return createAdView(adUnitId, linearLayoutId, (ListenerAd) null);

    }

    public AdView createAdView(final String adUnitId, int linearLayoutId, ListenerAd listener) {
        return createAdView(adUnitId, linearLayoutId, null, listener);
    }


    public AdView createAdView(final String adUnitId, int linearLayoutId, AdSize adSize) {
        return createAdView(adUnitId, linearLayoutId, adSize, null);

    }

    public AdView createAdView(final String adUnitId, final int linearLayoutId, final AdSize adSize, final ListenerAd listener) {

        try {

            this.linearLayoutId = linearLayoutId;
            // The id must name a LinearLayout; a missing view or another type throws here and
            // reaches the catch block, which starts the retry.
            LinearLayout view = (LinearLayout) mActivity.findViewById(linearLayoutId);
            // Full width and content height, so a smart banner can take the container's width.
            adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Clears the container so it holds only the banner, even when createAdView runs again
            // on the same container with the same view.
            view.removeAllViews();
            view.addView(adView);
            if (adSize == null) {
                mAdSize = AdSize.SMART_BANNER;
            } else {
                mAdSize = adSize;
            }
            adView.setAdSize(mAdSize);

            adView.setAdUnitId(adUnitId);

            // The request carries no targeting; the listener below is attached after the load has
            // started.
            adView.loadAd(new AdRequest.Builder().build());

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    loaded = true;
                    // The container, not the banner, is made visible here; the banner keeps its
                    // default visibility inside it.
                    UiThreadTools.setVisibility(view, View.VISIBLE);
                    if (listener != null) {
                        listener.onLoaded();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    // Leaving the app after a tap is reported as a click.
                    if (listener != null) {
                        listener.onClicked();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Only these four codes are logged; any other code logs nothing but still
                    // leads to the retry below.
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
                    }
                    // Passes the nonzero layout id, so recreateIfError takes the XML path; a
                    // second failure leaves adView unchanged.
                    adView = recreateIfError(adUnitId, linearLayoutId, mAdSize, listener);
                }
            });
        } catch (Exception e) {
            // If the lookup or cast failed, this call has not set mAdSize yet, so the retry uses
            // the size from an earlier call, or null, which the retry turns into SMART_BANNER.
            adView = recreateIfError(adUnitId, linearLayoutId, mAdSize, listener);
            MyLog.error("======== AdViewNew - AdView createAdView error : " + e.toString());
        }
        // After a synchronous retry this is the retry's view, not the one built above.
        return adView;
    }

    // Retries once with the default banner id of the package; a layout id of 0 means no XML container.
    private AdView recreateIfError(final String adUnitId, final int linearLayoutId, final AdSize adSize, final ListenerAd listener) {
        // Example: the first failure makes errorCount 1 and retries; a failure inside that retry
        // makes it 2, and from then on each call only returns the current view.
        errorCount++;
        if (errorCount == 1) {
            if (linearLayoutId != 0) {
                // The retry re-enters createAdView, which increments nothing itself, so a failure
                // inside the retry reaches this method with errorCount 2 and stops. It gets a new
                // view, since an AdView takes its size and unit id only once.
                adView = new AdView(mActivity);
                adView = createAdView(BaseId.getBannerId(mActivity.getPackageName()), linearLayoutId, adSize, listener);
            } else {
                // The new view takes the failed one's place in its layout, if it has one.
                AdView failed = adView;
                ViewGroup parent = (ViewGroup) failed.getParent();
                adView = createAdViewWithoutXml(BaseId.getBannerId(mActivity.getPackageName()), adSize, listener);
                if (parent != null) {
                    // Saves the position so the new view sits where the failed one was among its
                    // siblings.
                    int index = parent.indexOfChild(failed);
                    parent.removeView(failed);
                    // Reuses the failed view's layout params so the replacement keeps the same
                    // placement.
                    parent.addView(adView, index, failed.getLayoutParams());
                }
            }
        }
        // With no retry this is the field unchanged, so callers that assign the result to adView
        // change nothing.
        return adView;
    }


    /**
     * True once any banner built by createAdView has loaded; it stays true afterwards.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Defaults to SMART_BANNER with no listener.
     */
    public AdView createAdViewWithoutXml(final String adUnitId) {
        return createAdViewWithoutXml(adUnitId, AdSize.SMART_BANNER);
    }

    public AdView createAdViewWithoutXml(final String adUnitId, AdSize adSize) {
        return createAdViewWithoutXml(adUnitId, adSize, null);
    }

    /**
     * Builds a new AdView that is not attached to any parent and stays GONE until it loads (and, once
     * loaded, while the saved ads settings say the banner is inactive); the
     * caller must add it to a layout, where a retry puts its new view in its place. The shared
     * errorCount means a failure here after an earlier failure elsewhere gets no retry.
     */
    public AdView createAdViewWithoutXml(final String adUnitId, AdSize adSize, final ListenerAd listener) {
        try {
            // A new view on each call replaces the field, so this object no longer refers to the
            // previous banner.
            adView = new AdView(mActivity);
            // GONE takes no layout space, so nothing shows in the parent before an ad arrives.
            adView.setVisibility(View.GONE);
            if (adSize == null) {
                mAdSize = AdSize.SMART_BANNER;
            } else {
                mAdSize = adSize;
            }
            adView.setAdSize(mAdSize);
            adView.setAdUnitId(adUnitId);

            adView.loadAd(new AdRequest.Builder().build());

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // adView is read when the callback fires, not when it was attached, so after a
                    // retry this shows the newest view, while the saved ads settings say the banner is active.
                    UiThreadTools.setVisibility(adView, AdsToolsValues.getInstance().isAdViewActive() ? View.VISIBLE : View.GONE);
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

                // Opening the ad is not reported to the listener.
                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClosed() {
                    // Only detached banners forward onClosed; createAdView's listener does not.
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
                    }
                    // Layout id 0 sends recreateIfError down the detached path, which swaps the
                    // new view into this view's parent.
                    adView = recreateIfError(adUnitId, 0, mAdSize, listener);

                }
            });

        } catch (Exception e) {
            // The catch passes 0 too, so an exception before attachment also retries as a detached
            // banner.
            adView = recreateIfError(adUnitId, 0, mAdSize, listener);
            MyLog.error("======== AdViewNew - createAdViewWithoutXml error : " + e.toString());
        }

        return adView;
    }

    /**
     * Uses SMART_BANNER and no listener; like the other overloads it builds views and calls
     * setContentView, which must happen on the UI thread.
     */
    public View createAdViewAndengineFromUIThread(String adUnitId, View renderSurfaceView, LayoutParams createSurfaceViewLayoutParams){
        return createAdViewAndengineFromUIThread(adUnitId,  renderSurfaceView,  createSurfaceViewLayoutParams, AdSize.SMART_BANNER, null);
    }


    public View createAdViewAndengineFromUIThread(String adUnitId, View renderSurfaceView, LayoutParams createSurfaceViewLayoutParams, AdSize adSize ){
        return createAdViewAndengineFromUIThread( adUnitId, renderSurfaceView,  createSurfaceViewLayoutParams, adSize, null);

    }
    /**
     * Builds a detached banner, then replaces the activity's content with a full-screen
     * FrameLayout holding the render surface and the banner, and returns the surface rather than
     * the frame.
     */
    public View createAdViewAndengineFromUIThread(String adUnitId, View renderSurfaceView, LayoutParams createSurfaceViewLayoutParams,AdSize adSize, final ListenerAd listener){
        AdView adView = createAdViewWithoutXml( adUnitId, adSize, listener);

        // The banner sizes to its content and sits at the bottom centre, over the surface.
        android.widget.FrameLayout.LayoutParams adViewLayoutParams = new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        FrameLayout frameLayout = new FrameLayout(mActivity);
        android.widget.FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);

        // Added first, so the banner added next is drawn on top of it; the surface must not
        // already have a parent, or addView throws.
        frameLayout.addView(renderSurfaceView, createSurfaceViewLayoutParams);

        frameLayout.addView(adView, adViewLayoutParams);

        // Replaces whatever content the activity had before.
        mActivity.setContentView(frameLayout, frameLayoutLayoutParams);
        return renderSurfaceView;


    }

    /**
     * Does nothing when either argument is null; the target must be a ViewGroup or the cast
     * throws, and the banner must not already have a parent.
     */
    public static void setAdViewToView(AdView adView, View viewWhereInsertAdView) {
        if (adView != null && viewWhereInsertAdView != null) {
            ((ViewGroup) viewWhereInsertAdView).addView(adView);
        }
    }

}
