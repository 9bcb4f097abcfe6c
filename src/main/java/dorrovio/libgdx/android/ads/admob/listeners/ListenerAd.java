package dorrovio.libgdx.android.ads.admob.listeners;

/**
 * Events of a banner or interstitial: loaded, clicked (left the app), closed.
 */
public interface ListenerAd {
    void onLoaded();

    void onClicked();

    void onClosed();
}
