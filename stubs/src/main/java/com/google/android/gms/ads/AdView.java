// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdView, pre-v20 API): a banner view
// that loads at once (answer posted to the main thread) and shows a plain strip with its unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /** The stand-in strip takes the width of its layout, whatever the size. */
    public void setAdSize(AdSize adSize) { }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        StandInAds.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            removeAllViews();
            TextView strip = new TextView(getContext());
            strip.setText("Ad " + adUnitId);
            strip.setGravity(Gravity.CENTER);
            strip.setBackgroundColor(Color.DKGRAY);
            strip.setTextColor(Color.WHITE);
            addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (listener != null) listener.onAdLoaded();
        });
    }

    /** The stand-in banner never refreshes, so there is nothing to pause or resume. */
    public void pause() { }

    public void resume() { }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
