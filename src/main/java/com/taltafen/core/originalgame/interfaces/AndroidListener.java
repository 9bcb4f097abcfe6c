/*
 * Platform hooks the shared game code calls for toasts, social pages, video and interstitial ads,
 * and opening links.
 */
package com.taltafen.core.originalgame.interfaces;

public interface AndroidListener {
    void makeToast(String message, int length);
    void openFacebook();
    void openTwitter();
    void showVideoAds();
    boolean isVideoAdsLoaded();
    void showInterstitial(int id);
    boolean showMaybeInterstitial();
    void openUri(String url);
}
