// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds, pre-v20 API): one rewarded
// video per process that loads at once; a shown video reports its reward and closes.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() { }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) rewardedVideoAd = new StandInRewardedVideo();
        return rewardedVideoAd;
    }

    private static final class StandInRewardedVideo implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { this.listener = listener; }

        @Override public void setImmersiveMode(boolean immersive) { }

        @Override public void loadAd(String adUnitId, AdRequest request) {
            StandInAds.post(() -> {
                loaded = adUnitId != null && !adUnitId.isEmpty();
                if (listener == null) return;
                if (loaded) listener.onRewardedVideoAdLoaded();
                else listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            });
        }

        @Override public boolean isLoaded() { return loaded; }

        /**
         * Runs opened, started, rewarded and closed synchronously within show() and always rewards
         * one "undo", while the SDK plays a video and reports the ad unit's reward later.
         */
        @Override public void show() {
            if (!loaded || listener == null) return;
            loaded = false;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewarded(new RewardItem() {
                @Override public String getType() { return "undo"; }
                @Override public int getAmount() { return 1; }
            });
            listener.onRewardedVideoAdClosed();
        }

        @Override public void resume(Context context) { }

        @Override public void pause(Context context) { }

        @Override public void destroy(Context context) { }
    }
}
