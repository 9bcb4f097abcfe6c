/*
 * Wraps the AdMob rewarded video instance for an activity, starts a load in the constructor and
 * tracks state in the isLoaded, isLoading and rewarded flags. The SDK listener updates those flags
 * and forwards events to a ListenerRewardedVideoAndroid, and the close callback tells a full watch
 * from an early close by whether a reward arrived first. With autoReload, on by default, each
 * close starts the next load. onResume, onPause and onDestroy pass the activity's lifecycle on to
 * the instance.
 */
package dorrovio.libgdx.android.ads.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import dorrovio.android.utils.UiThreadTools;
import dorrovio.android.utils.listeners.ListenerOnUIThread;
import dorrovio.libgdx.core.utils.MyLog;

public class RewardedVideoAndroid {

    private RewardedVideoAd mRewardedVideoAd;
    private ListenerRewardedVideoAndroid mListener;
    private Activity mActivity;
    /**
     * Package-private and true by default; no setter is shown.
     */
    boolean autoReload = true;
    boolean rewarded = false;
    boolean isLoaded = false;
    boolean isLoading = false;
    /**
     * Read by each loadAd call, so changing it affects the next load.
     */
    public String adId;


    public RewardedVideoAndroid(Activity act, String adId, ListenerRewardedVideoAndroid listener) {
        mActivity = act;
        mListener = listener;
        this.adId = adId;

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);

        // Attached before the first load so every event of that load reaches it.
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                MyLog.error("onRewardedVideoAdLoaded");
                isLoaded = true;
                isLoading = false;
                if (mListener != null) {
                    mListener.onVideoReady();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                MyLog.error("onRewardedVideoAdOpened");

            }

            @Override
            public void onRewardedVideoStarted() {
                MyLog.error("onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                MyLog.error("onRewardedVideoAdClosed");
                // Example: onRewarded then a close gives onVideoFullWatchedThenClosed; a close
                // with no reward gives onVideoClosedBeforeEnd.
                if (rewarded) {
                    if (mListener != null) {
                        mListener.onVideoFullWatchedThenClosed();
                    }
                } else if (mListener != null) {
                    mListener.onVideoClosedBeforeEnd();
                }

                if (autoReload) {
                    // loadAd clears rewarded, so the next video starts unrewarded.
                    loadAd();
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                MyLog.error("onRewarded rewardItem type=" + rewardItem.getType() + ", rewardItem amount=" + rewardItem.getAmount());
                rewarded = true;
                if (mListener != null) {
                    mListener.onRewarded(rewardItem);
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                MyLog.error("onRewardedVideoAdLeftApplication");

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                MyLog.error("onRewardedVideoAdFailedToLoad errorCode=" + errorCode);
                // No retry happens here; the listener decides whether to call loadAd again.
                isLoading = false;
                isLoaded = false;
                if (mListener != null) {
                    mListener.onCannotLoadVideo();
                }


            }
        });
        mRewardedVideoAd.setImmersiveMode(true);
        loadAd();
    }


    /**
     * OnLoad
     */
    public void loadAd() {
        // All three flags reset together; isLoaded stays false until the load callback sets it.
        rewarded = false;
        isLoaded = false;
        isLoading = true;

        mRewardedVideoAd.loadAd(adId, new AdRequest.Builder().build());
    }

    /**
     * IsLoaded
     *
     * @return
     */
    public boolean isLoaded() {
        MyLog.error("isLoaded() " + isLoaded);
        return isLoaded;
    }

    public boolean isLoading() {
        System.err.println("============== isLoading=" + isLoading);
        return isLoading;
    }


    /**
     * Show
     *
     * @return
     */
    public boolean show() {
        boolean result;
        // True means the show was posted to the UI thread, not that the video opened; isLoaded is
        // cleared only by loadAd or a failed load, not by showing.
        if (isLoaded()) {
            UiThreadTools.runOnUIThread(new ListenerOnUIThread() {
                @Override
                public void runOnUIThread() {
                    mRewardedVideoAd.show();
                }
            });
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Interfaces
     */
    public interface ListenerRewardedVideoAndroid {
        void onCannotLoadVideo();

        void onVideoReady();

        void onVideoClosedBeforeEnd();

        void onVideoFullWatchedThenClosed();

        void onRewarded(RewardItem rewardItem);
    }


    public void onResume() {
        mRewardedVideoAd.resume(mActivity);
    }

    public void onPause() {
        mRewardedVideoAd.pause(mActivity);
    }

    public void onDestroy() {
        mRewardedVideoAd.destroy(mActivity);
    }
}
