/*
 * Resolves Base64-encoded ad unit IDs for interstitials and banners from static tables keyed by ad
 * type id and then by package name, and fetches that type id from the server. getStatus saves the
 * fetched value in AdsToolsValues, where the one-argument getters read it. Each lookup falls back
 * from the app's package to the "apps" entry of the same table, then to the "apps" entry of the
 * type 1 table, before decoding.
 */
package dorrovio.android.libgdx.core.crypt;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import dorrovio.android.app.MApplication;
import dorrovio.android.libgdx.core.ads.AdsToolsValues;
import dorrovio.android.libgdx.core.ads.listeners.ListenerAdsIds;
import dorrovio.android.libgdx.core.app.Url;
import dorrovio.android.libgdx.core.convert.TypesVar;
import dorrovio.android.libgdx.core.net.HttpRequestHelper;
import dorrovio.android.libgdx.core.net.JsonHelper;
import dorrovio.android.libgdx.core.net.listeners.http.ListenerHttpStringResult;

public class BaseId {
	
	/**
	 * Interstitial tables for ad type ids 1 to 3; any other id, 0 included, finds nothing here and
	 * drops to the last fallback.
	 */
	private static final HashMap<Integer, HashMap<String, String>>  BASE1 = new HashMap<Integer, HashMap<String, String>>() {
		{
		    put(1, Base2.ID01);
			put(2, Base2.ID02);
			put(3, Base2.ID03);
		}
	};
	
	/**
	 * Banner tables for ad type ids 1 to 3, read by getBannerId as BASE1 is read for
	 * interstitials.
	 */
	private static final HashMap<Integer, HashMap<String, String>>  BASE2 = new HashMap<Integer, HashMap<String, String>>() {
		{
		    put(1, Base4.ID01);
			put(2, Base4.ID02);
			put(3, Base4.ID03);
		}
	};
	
	static final String PACKAGE_TO_USE_BY_DEFAULT_WHEN_NO_ID_FOUND = "apps";
	
	/**
	 * Reads "adType" from the first JSON object; a missing or non-integer value gives 0, and an
	 * empty array or a request error leaves the listener uncalled.
	 */
	public static void getAdTypeId(Context context, final ListenerAdsIds listener) {
		HttpRequestHelper.GETAndGetResponseToString(Url.CHECK_ADS_POSITION(), HttpRequestHelper.infosToAddAtRequest(context, null), new ListenerHttpStringResult() {
			@Override
			public void onSuccess(String result) {
				ArrayList<HashMap<String,String>> jsAds = JsonHelper.jsonToHashMapList(result);
				if (jsAds.size() > 0) {
					int adTypeId = TypesVar.isInt(jsAds.get(0).get("adType")) ? TypesVar.intValue(jsAds.get(0).get("adType")) : 0;
					if (listener != null)
						listener.onSucces(adTypeId);
				}
			}
			@Override
			public void onError(String error, int code) {
				
			}
		});
	}
		
	/**
	 * Same request pattern, but reads "status" and also saves it as the ad type id that the
	 * one-argument ID getters use.
	 */
	public static void getStatus(final Context ctx, final ListenerAdsIds listener) {
		HttpRequestHelper.GETAndGetResponseToString(Url.CHECK_STATUS(), HttpRequestHelper.infosToAddAtRequest(ctx, null), new ListenerHttpStringResult() {
			@Override
			public void onSuccess(String result) {
				ArrayList<HashMap<String,String>> jsAds = JsonHelper.jsonToHashMapList(result);
				if (jsAds.size() > 0) {
						
					int status = TypesVar.isInt(jsAds.get(0).get("status")) ? TypesVar.intValue(jsAds.get(0).get("status")) : 0;
					// A failure while saving is swallowed so the listener still gets the status.
					try {
						AdsToolsValues.getInstance(ctx).setAdTypeId(status);
					} catch (Exception e) {
					}
					
					if (listener != null)
						listener.onSucces(status);
				}
			}

			@Override
			public void onError(String error, int code) { }
		});
	}
	
	/**
	 * Example: type 2 with a package missing from its table returns that table's "apps" ID; type 0
	 * has no table, so the type 1 "apps" ID is used. Null comes back only if that entry is absent
	 * too.
	 */
	public static String getInterstitialId(String packageName, int adTypeId) {
		if (packageName == null)
			packageName = MApplication.getAppContext() != null ? MApplication.getAppContext().getPackageName()  : Url.PACKAGE_NAME;
		HashMap<String, String> ids = BASE1.get(adTypeId) != null ? BASE1.get(adTypeId) : null; 
		String id = ids != null ? ids.get(packageName) : null;
		if (id == null && ids != null)
			id = ids.get(PACKAGE_TO_USE_BY_DEFAULT_WHEN_NO_ID_FOUND);
		if (id == null)
			id = Base2.ID01.get(PACKAGE_TO_USE_BY_DEFAULT_WHEN_NO_ID_FOUND);
		return id != null ? Hash.base64decode(id) : id; 
	}
	

	public static String getInterstitialId(String packageName) {
		// Without an application context the type is 0, which lands on the type 1 "apps" fallback.
		return getInterstitialId(packageName, MApplication.getAppContext() == null ? 0 : AdsToolsValues.getInstance(MApplication.getAppContext()).getAdTypeId());
	}
	
	
	/**
	 * Same lookup chain over BASE2, with the type 1 banner table as last resort.
	 */
	public static String getBannerId(String packageName, int adTypeId) {
		if (packageName == null)
			packageName = MApplication.getAppContext() != null ? MApplication.getAppContext().getPackageName()  : Url.PACKAGE_NAME;
		HashMap<String, String> ids = BASE2.get(adTypeId) != null ? BASE2.get(adTypeId) : null; 
		String id = ids != null ? ids.get(packageName) : null;
		if (id == null && ids != null)
			id = ids.get(PACKAGE_TO_USE_BY_DEFAULT_WHEN_NO_ID_FOUND);
		if (id == null)
			id = Base4.ID01.get(PACKAGE_TO_USE_BY_DEFAULT_WHEN_NO_ID_FOUND);
		return id != null ? Hash.base64decode(id) : id; 
	}
	
	public static String getBannerId(String packageName) { 
		return getBannerId(packageName, MApplication.getAppContext() == null ? 0 : AdsToolsValues.getInstance(MApplication.getAppContext()).getAdTypeId());
	}
	
	
	private static final HashMap<Integer, HashMap<String, String>>  NOTUSED = new HashMap<Integer, HashMap<String, String>>() {
		{
		    put(1, Base3.ID01);
			put(2, Base3.ID02);
			put(3, Base3.ID03);
		}
	};
}
