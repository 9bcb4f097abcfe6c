package dorrovio.libgdx.core.ads.listeners;

import java.util.HashMap;

/**
 * Callback for the full set of ads data retrieved from the server, with an error path.
 */
public interface ListenerAdsAllInfos {
//--------------ATTRIBUTES-----------------
	public interface Lite {
//---------------METHODS--------------------
		/**called by the util app when it has finished to get ads and send them to the ads manager */
		public void adsInfosReceived(boolean removeAdsForFree);
	}
//---------------METHODS--------------------
	/**called by the util app when it has finished to get ads and send them to the ads manager 
	 * @param adsMap the map which contains all the ads datas from the server
	 **/
	public void onAllDataRetrieved(HashMap<String, String> adsMap);

	/**
	 * Called instead of onAllDataRetrieved when retrieval fails; error carries the failure text.
	 */
	public void onError(String error);
}
