package dorrovio.libgdx.core.ads.listeners;

/**
 * Outcomes of a remove-ads-for-free request; each request should end in exactly one of these four
 * callbacks.
 */
public interface ListenerRemoveAdForFree {
//---------------METHODS--------------------
	/**called when ads is removed */
	public void onAdsRemoved();

	/**called when the user already has remove ads for free */
	public void onAdsAlreadyRemoved();
	
	/**called when the user has not removed ads on server yet */
	public void onAdsNotRemovedYet();

	/**called when there is no internet or the server does not respond */
	public void onNetworkError();

}
