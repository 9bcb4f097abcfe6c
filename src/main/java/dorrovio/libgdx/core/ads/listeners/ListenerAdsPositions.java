package dorrovio.libgdx.core.ads.listeners;

/**Interface called to save the new position */
public interface ListenerAdsPositions {
//---------------METHODS--------------------
	/**
	 * @param adsId the id of the ads
	 * @param position the adsPosition*/
	public void onSucces(int adsId, int position);
}
