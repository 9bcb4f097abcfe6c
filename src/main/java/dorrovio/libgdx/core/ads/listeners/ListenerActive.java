package dorrovio.libgdx.core.ads.listeners;

/**
 * Callback for the yes/no answer on whether an interstitial, small rectangle or small free video
 * should be shown.
 */
public interface ListenerActive {
//---------------METHODS--------------------
	/**
	 * called when the user requested if he must have an interstitial, small rectangle or small free video 
	 * @param isActive if true then you show your ads*/
	public void isActive(boolean isActive);
}
