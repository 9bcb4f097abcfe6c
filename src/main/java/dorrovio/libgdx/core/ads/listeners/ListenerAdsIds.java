package dorrovio.libgdx.core.ads.listeners;

/**
 * Callback receiving the single selected ads id.
 */
public interface ListenerAdsIds {
//---------------METHODS--------------------
	/**
	 * @param adsId the selected id of the ads*/
	public void onSucces(int adsId);
}
