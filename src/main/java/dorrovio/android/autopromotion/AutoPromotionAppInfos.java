/*
 * Holds one auto-promotion entry built from a string map with keys such as associatedPackage,
 * urlToGo, message and image URLs, filling missing URLs with defaults derived from the package
 * name. The map and package constructors call init to copy map values into public fields. save
 * writes the map as JSON, adding any set bitmaps as Base64 and the webview HTML, under the package
 * name and again under a shared last-entry key. load and loadLastAutoPromotionAppInfos read that
 * JSON back and rerun init. Storage goes through one lazily created SecurePreferences instance
 * that all objects share.
 */
package dorrovio.android.autopromotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import java.util.HashMap;

import dorrovio.android.libgdx.core.app.Url;
import dorrovio.android.libgdx.core.convert.TypesVar;
import dorrovio.android.libgdx.core.crypt.Encrypt;
import dorrovio.android.libgdx.core.crypt.SecurePreferences;
import dorrovio.android.libgdx.core.net.JsonHelper;
import dorrovio.android.views.ImageTools;

public class AutoPromotionAppInfos{

	public String mAssociatedPackage;

	public String mUrlToGo;
	public String mUrlWebPage;
	public String mWebviewHTML;
	public WebView mWebview;

	public String mUrlImageBanner;
	public Bitmap mImageBanner;

	public String mUrlImageFullscreen;
	public Bitmap mImageFullscreen;

	public String mUrlIcon;
	public Bitmap mImageIcon;

	public String mMessage;

	HashMap<String, String> mAutoPromotionObjectHashMap;

	public Integer mPriority = 0;
	public boolean mDisplayOnly = false;

	static final String PREFS_AUTO_PROMOTION_APP_INFOS = "PREFS_AUTO_PROMOTION_APP_INFOS";
	Context mContext;
	static boolean USE_UTM_TAGS = true;

	/**
	 * Sets only the context: the map stays null and init is not run.
	 */
	public AutoPromotionAppInfos(Context context) {
		mContext = context;
	}

/////////// autopromotion infos

	public AutoPromotionAppInfos(Context context, HashMap<String, String> autoPromotionObjectHashMap) {
		mContext = context;
		mAutoPromotionObjectHashMap = autoPromotionObjectHashMap;
		init();
	}

	public AutoPromotionAppInfos(Context context, String associatedPackage) {
		mContext = context;
		mAutoPromotionObjectHashMap = new HashMap<String, String>();
		mAutoPromotionObjectHashMap.put("associatedPackage", associatedPackage);
		init();
	}
	
	private void init() {
		mAssociatedPackage = mAutoPromotionObjectHashMap.get("associatedPackage");
		
		// With no urlToGo, a market URL for the package is built and tagged as similar_app; a
		// given urlToGo is tagged as auto_promotion instead. If the package is also empty,
		// mUrlToGo ends up null.
		if(TypesVar.isNullOrEmpty(mAutoPromotionObjectHashMap.get("urlToGo")))
			mUrlToGo = getUrlToGoFromAssociatedPackage();
		else {
			mUrlToGo = mAutoPromotionObjectHashMap.get("urlToGo");
			if(USE_UTM_TAGS)
				mUrlToGo = addUtmTag(mUrlToGo, false);
		}
		
		if(TypesVar.isNullOrEmpty(mAutoPromotionObjectHashMap.get("urlWebPage")))
			mUrlWebPage = Url.GET_DEFAULT_WEBVIEW(mAssociatedPackage);
		else
			mUrlWebPage = mAutoPromotionObjectHashMap.get("urlWebPage");
		
		// The HTML is read back from the map, so HTML that save stored comes back after load.
		mWebviewHTML = mAutoPromotionObjectHashMap.get(WEBVIEWHTML_KEY);
		
		mUrlImageBanner = mAutoPromotionObjectHashMap.get("urlImageBanner");
		
		if(TypesVar.isNullOrEmpty(mAutoPromotionObjectHashMap.get("urlImageFullscreen"))) {
			mUrlImageFullscreen = Url.GET_DEFAULT_IMAGEFULLSCREEN(mAssociatedPackage);}
		else
			mUrlImageFullscreen = mAutoPromotionObjectHashMap.get("urlImageFullscreen");
		
		if(TypesVar.isNullOrEmpty(mAutoPromotionObjectHashMap.get("urlIcon"))) {
			mUrlIcon = Url.GET_DEFAULT_ICON(mAssociatedPackage);
		} else
			mUrlIcon = mAutoPromotionObjectHashMap.get("urlIcon");
		
		mMessage = mAutoPromotionObjectHashMap.get("message");
		mPriority = TypesVar.integerValue(mAutoPromotionObjectHashMap.get("priority"));
		// Only the exact string "1" sets display-only; "true" or "yes" give false.
		mDisplayOnly = "1".equals(mAutoPromotionObjectHashMap.get("displayOnly"));
	}

	private String addUtmTag(String url, boolean utmSimilarApp) {
		String utm_campaign = utmSimilarApp ? "similar_app" : "auto_promotion";
		if(url.contains("?"))
			url += '&';
		else
			url += '?';
		url += "referrer=utm_source%3D"+ utm_campaign + "%26utm_medium%3Dfullscreen_ad%26utm_campaign%3D" + utm_campaign;
		return url;
	}

	/**
	 * Also assigns mUrlToGo as a side effect, and returns null when the package is null or empty.
	 */
	private String getUrlToGoFromAssociatedPackage() {
		String result = null;
		if(!TypesVar.isNullOrEmpty(mAssociatedPackage)) {
			mUrlToGo = Url.MARKET_APP_HTTP(mAssociatedPackage);
			if(USE_UTM_TAGS)
				mUrlToGo = addUtmTag(mUrlToGo, true);
			result = mUrlToGo;
		}
		return result;
	}

/////////// Public methods

	static final String PREFS_LAST_AUTO_PROMOTION_APP_INFOS = "SQL_LAST_AUTOPROMOTION_APP_INFOS";

	/**
	 * A bitmap is written only when set, so an older Base64 entry already in the map is kept
	 * otherwise. The map is stored under the package name and also under the last-entry key that
	 * loadLastAutoPromotionAppInfos reads.
	 */
	public AutoPromotionAppInfos save() {
		
		if(mImageFullscreen != null)
			mAutoPromotionObjectHashMap.put(IMAGEFULLSCREEN_BITMAP_KEY, ImageTools.bitmapToBase64(mImageFullscreen));
		
		if(mImageBanner != null)
			mAutoPromotionObjectHashMap.put(IMAGEBANNER_BITMAP_KEY, ImageTools.bitmapToBase64(mImageBanner));
		
		if(mImageIcon != null)
			mAutoPromotionObjectHashMap.put(IMAGEICON_BITMAP_KEY, ImageTools.bitmapToBase64(mImageIcon));
			
		if(mWebviewHTML != null)
			mAutoPromotionObjectHashMap.put(WEBVIEWHTML_KEY, mWebviewHTML );
					
		getPrefs(mContext).putString(mAssociatedPackage, JsonHelper.hashMapToJson(mAutoPromotionObjectHashMap));
		getPrefs(mContext).putString(PREFS_LAST_AUTO_PROMOTION_APP_INFOS, JsonHelper.hashMapToJson(mAutoPromotionObjectHashMap));
		
		return this;
	}

	public AutoPromotionAppInfos load() {
		// mAssociatedPackage must already be set, since it is the storage key. Bitmaps are decoded
		// before init, which leaves the image fields untouched.
		mAutoPromotionObjectHashMap = JsonHelper.jsonToHashMap(getPrefs(mContext).getString(mAssociatedPackage, null));
		
		if(mAutoPromotionObjectHashMap.get(IMAGEFULLSCREEN_BITMAP_KEY) != null)
			mImageFullscreen = ImageTools.base64ToBitmap(mAutoPromotionObjectHashMap.get(IMAGEFULLSCREEN_BITMAP_KEY));
		
		if(mAutoPromotionObjectHashMap.get(IMAGEBANNER_BITMAP_KEY) != null)
			mImageBanner = ImageTools.base64ToBitmap(mAutoPromotionObjectHashMap.get(IMAGEBANNER_BITMAP_KEY));
		
		if(mAutoPromotionObjectHashMap.get(IMAGEICON_BITMAP_KEY) != null)
			mImageIcon = ImageTools.base64ToBitmap(mAutoPromotionObjectHashMap.get(IMAGEICON_BITMAP_KEY));
			
		init();
		return this;
	}
		
	public AutoPromotionAppInfos loadLastAutoPromotionAppInfos() {
		// Unlike load, stored bitmaps are not decoded here, so the image fields keep their current
		// values.
		mAutoPromotionObjectHashMap = JsonHelper.jsonToHashMap(getPrefs(mContext).getString(PREFS_LAST_AUTO_PROMOTION_APP_INFOS, null));
		init();
		return this;
	}

/////////// Static methods

	static SecurePreferences PREFS;
	
	/**
	 * The context of the first caller builds the instance that every later call returns.
	 */
	public static SecurePreferences getPrefs(Context context) {
		if (PREFS == null) {
			PREFS = new SecurePreferences(context, PREFS_AUTO_PROMOTION_APP_INFOS, Encrypt.getDefaultBasicKey(context), true);
		}
		return PREFS;
	}
	
	/**
	 * These keys put bitmaps and HTML into the same map as the URLs, so they go through the same
	 * JSON save and load.
	 */
	private static final String IMAGEFULLSCREEN_BITMAP_KEY = "urlImageFullscreenbitmap";
	private static final String IMAGEBANNER_BITMAP_KEY = "urlImageBannerbitmap";
	private static final String IMAGEICON_BITMAP_KEY = "urlIconbitmap";
	private static final String WEBVIEWHTML_KEY = "urlWebPagehtml";
}
