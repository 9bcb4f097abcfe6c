package dorrovio.android.libgdx.core.ads.listeners;

/**
 * Android name of dorrovio.libgdx.core.ads.listeners.ListenerAdsIds.
 */
public interface ListenerAdsIds extends dorrovio.libgdx.core.ads.listeners.ListenerAdsIds {
}
