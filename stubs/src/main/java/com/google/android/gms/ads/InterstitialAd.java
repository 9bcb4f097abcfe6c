// Stand-in for Google Mobile Ads (com.google.android.gms.ads.InterstitialAd, pre-v20 API): loads at
// once (answer posted to the main thread); show() opens and closes it, and counts the showing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    /** Interstitials shown in this process. */
    public static volatile int shown;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) { }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        StandInAds.post(() -> {
            loaded = adUnitId != null && !adUnitId.isEmpty();
            if (listener == null) return;
            if (loaded) listener.onAdLoaded(); else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        });
    }

    public boolean isLoaded() { return loaded; }

    public void show() {
        if (!loaded) return;
        loaded = false;
        shown++;
        if (listener != null) listener.onAdOpened();
        StandInAds.post(() -> { if (listener != null) listener.onAdClosed(); });
    }
}
