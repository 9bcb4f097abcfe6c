package dorrovio.libgdx.core.ads.listeners;

/**Interface called to save the new position */
public interface ListenerAdsPositions {
//---------------METHODS--------------------
	/**
	 * @param adPosition the adsPosition
	 * @param interstitialFrequence the interstitial frequence*/
	public void onSucces(int adPosition, int interstitialFrequence);
}
