/*
 * Holds the app's shared settings and builds store and server links from them. The public static
 * fields form one global state. Setters fill in the package name, developer id, app key, iOS ids
 * and device id at startup, and setStoreSelected picks the store. The MARKET_* methods read
 * STORE_SELECTED on every call to choose Google, Amazon or iOS link builders. getAppLink and
 * getDeveloperLink also pick by the libGDX application type. The endpoint methods join
 * WEBSITE_APPS() with a relative script path, so the base address and the https flag are read
 * again on each call. Configure first, then build links.
 */
package dorrovio.libgdx.core.app;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

/**
 * All members are static, so every caller in the process shares one copy of each value. A setter
 * called later changes the links built after it, but not strings already returned.
 */
public class Url {
//-----------PUBLIC ATTRIBUTES----------
	public static boolean LOG_DEBUG = true;
	public static boolean LOG_ERROR = true;
	
	/**
	 * CODE_ACTIVATE and CODE_SUCCESS hold the same text, so an equals check on a reply cannot tell
	 * them apart.
	 */
	public static final String CODE_ACTIVATE = "1";
	public static final String CODE_DISABLE = "0";
	public static final String CODE_SUCCESS = "1";
	public static final String DAY_BEFORE_NOTIFICATION = "dayBeforeNotification";
	public static final String DEV_ID_TALTAFEN = "Sample Studio";
	/**Set by {@link #setDevId(String)} */
	public static String DEV_ID = DEV_ID_TALTAFEN;
	public static final String FACEBOOK_TALTAFEN = "https://fb.com/SampleStudio";
	public static final String GOOGLEPLUS_TALTAFEN = "http://plus.google.com/000000000000000000000/";
	public static final String LAST_CONNECTION = "lastConnection";
	public static final String MAIL_TALTAFEN = "contact@studio.example";	
	
	/**Set by the code {@link #setPackageName(String)} */
	public static String PACKAGE_NAME = "jib.library";
	
	public static final String RATE_TO_REMOVEADFORFREE = "2";
	/**Set by the code {@link #setAppKey(String)} */
	public static String APP_KEY = "appKey";
	/**Set by {@link #setVersionCode(int)} */
	public static int VERSION_CODE = 0;
	
	public static final String SQL_ACCOUNT_CREATED = "userCreated";
	public static final String SQL_ACCOUNT_UPDATED = "userUpdated";
	public static final String SQL_ACTIVATE = "activate";
	public static final String SQL_ADS = "ads";
	public static final String SQL_ADPOSITION = "adPosition";	
	public static final String SQL_ADTIMER = "adTimer";
	public static final String SQL_ADTYPE = "adType";
	public static final String SQL_APP_KEY = "appKey";
	public static final String SQL_ASSOCIATEDPACKAGE = "associatedPackage";
	public static final String SQL_AUTOPROMOTION = "autoPromotion";
	public static final String SQL_ASSOCIATEDURLORPACKAGE = "associatedUrlOrPackage";
	public static final String SQL_COINS = "coins";
	public static final String SQL_CONDITIONSANDLIMIT = "conditionsAndLimit";
	public static final String SQL_COUNTRY = "country";
	public static final String SQL_COUNTRY_CODE = "countryCode";
	public static final String SQL_DATA = "data";
	public static final String SQL_DATE = "date";
	public static final String SQL_DESCRIPTION = "description";
	public static final String SQL_DISPLAYONLY = "displayOnly";
	public static final String SQL_DRAWABLE = "drawable";	
	public static final String SQL_FIELDSTOSELECT = "fieldsToSelect";
	public static final String SQL_ICON = "icon";
	public static final String SQL_ID = "id";
	public static final int SQL_ID_LENGHT_MAX = 20;
	public static final String SQL_ENCRYPTED = "encrypted";
	public static final String SQL_IV = "iv";
	public static final String SQL_KEY = "key";	
	public static final String SQL_ID_PUSH_NOTIFICATION = "idPushNotification";
	public static final String SQL_INTERSTITIALFREQUENCE = "interstitialFrequence";
	public static final String SQL_INTERSTITIAL_EXIT = "interstitialExit";
	
	public static final String SQL_ITEM = "item";	
	public static final String SQL_LANGUAGE_CODE = "languageCode";
	public static final String SQL_LIMIT = "limit";
	public static final String SQL_MAC = "mac";
	public static final String SQL_MESSAGE = "message";
	public static final String SQL_MAIL = "mail";
	public static final String SQL_MANDATORY = "mandatory";
	public static final String SQL_MAX_CLOSED_AUTOPROMOTION = "maxClosedAutoPromotion";
	public static final String SQL_MAX_CLOSED_SIMILAR_APP = "maxClosedSimilarApp";
	public static final String SQL_MAX_DISPLAYS_AUTOPROMOTION = "maxDisplaysAutoPromotion";	
	public static final String SQL_MAX_DISPLAYS_SIMILAR_APP = "maxDisplaysSimilarApp";
	public static final String SQL_NBMESSAGES = "nbMessages";
	
	public static final String SQL_NICKNAME = "nickname";
	public static final String SQL_NOTIFICATIONFREQUENCE = "notificationFrequence";
	public static final String SQL_OPERATING_SYSTEM = "operatingSystem";	
	public static final String SQL_PACKAGE = "package";
	public static final String SQL_PHONE = "phone";
	public static final String SQl_CLASSPATHNAME = "classPathName";
	public static final String SQL_PRIORITY = "priority";
	public static final int SQL_PRIORITY_SIMILAR_APPS_MAX = 20;
	public static final String SQL_PUSHNOTIFICATIONS = "pushNotifications";
	
	public static final String SQL_REMOVEADSFORFREE = "removeAdsForFree";
	public static final String SQL_REMOVE_ADS_FOR_UPDATE = "removeAdsForUpdate";
	public static final String SQL_RESCUEAPP = "rescuePackage";
	public static final String SQL_SCORE = "score";
	public static final String SQL_SCORE_MIN_TO_DISPLAY_ADS = "scoreMinToDisplayAds";
	public static final String SQL_SIMILARAPP = "similarApp";
	public static final String SQL_TABLE = "table";
	public static final String SQL_TICKER = "ticker";
	public static final String SQL_TIME = "time";
	public static final String SQL_TITLE = "title";
	public static final String SQL_TYPE = "type";
	public static final String SQL_TYPE_GET = "get";
	public static final String SQL_TYPE_RESET = "resetScreen";
	public static final String SQL_TYPE_SEND = "send";
	public static final String SQL_URL = "url";
	public static final String SQL_URLBANNER = "urlBanner";
	public static final String SQL_URLICON = "urlIcon";
	public static final String SQL_URLPOPUP = "urlPopup";
	public static final String SQL_VERSION_CODE = "versionCode";
	public static final String SQL_VERSION_NAME = "versionName";
	public static final String SQL_WEBVIEW = "webview";

	//---------KEYS--------
	public static final String KEY_ALL_ADS_POSITIONS = "allAdsPositions";
	public static final String KEY_APP_INFOS = "appInfos";
	public static final String KEY_ONLINE_VERSION_CODE = "onlineVersionCode";
	public static final String KEY_UPDATE_NEEDED = "updateNeeded";
	public static final String KEY_RESULT_DATE_CHECK_APP_INFOS = "resultDateAllAdsPositions";
	public static final String KEY_RESULT_DATE_ALL_ADS_POSITIONS = "resultDateAllAdsPositions";
	
	public static final String TWITTER_TALTAFEN = "http://twitter.com/SampleStudio";
	public static final String USER_PREFERENCES = "UserPreferences";
	public static final String YOUTUBE_TALTAFEN = "https://www.youtube.com/channel/UC0000000000000000000000";
//-----------STORES----------
	public static enum STORES {GOOGLE, AMAZON, IOS};
	/**
	 * Read at call time by MARKET_APP, MARKET_DEV, MARKET_APP_HTTP and MARKET_DEV_HTTP. If it is
	 * null, their switch statements throw a NullPointerException before any case runs.
	 */
	public static STORES STORE_SELECTED = STORES.GOOGLE;

	
//---------------METHODS--------------------
	public static final void setStoreSelected(STORES storeSelected) {
		// Only affects links built after this call, because no link is cached.
		STORE_SELECTED = storeSelected;
	}	

	/**
	 * This value is the package used by getAppLink, by getDeveloperLink and by the Amazon branch
	 * of the developer links.
	 */
	public static final void setPackageName(String packageNameAndroidAmazon) {
		PACKAGE_NAME = packageNameAndroidAmazon;
	}

	/**
	 * Used only by the iOS branch of getAppLink, where it is passed on as the app id of the store
	 * link.
	 */
	public static final void setAppIdForIOS(String appId) {
		APP_ID_IOS = appId;
	}

	public static final void setDevId(String devId) {
		DEV_ID = devId;
	}

	/**
	 * Overwrites the value that DEV_ID_IOS got at class load, and no cleaning is applied here. The
	 * caller must already have removed dots and spaces. getDeveloperLink passes this value for the
	 * iOS application type.
	 */
	public static final void setDevIdForIOS(String devIdWithoutSpecialCharacters) {
		DEV_ID_IOS = devIdWithoutSpecialCharacters;
	}

	public static final void setAppKey(String appKey) {
		APP_KEY = appKey;
	}
	/**
	 * Recomended method(versionCode = BuildConfig.VERSION_CODE;)
	 * @param versionCode set it with BuildConfig.VERSION_CODE*/
	public static final void setVersionCode(int versionCode) {
		// VERSION_CODE keeps 0 until this is called.
		VERSION_CODE = versionCode;
	}

	public static final void setDeviceID(String deviceID) {
		DEVICE_ID = deviceID;
	}
//------------- Generate url links ----------
	public static final String GOOGLE_MARKET_ID(String packageName) {
		// The market scheme opens the store app itself. The *_HTTP variants give web addresses
		// instead.
		return "market://details?id=" + packageName;
	}
	public static final String GOOGLE_MARKET_DEV_ID(String devId) {
		return "market://search?q=pub:" + devId;
	}
	public static final String GOOGLE_MARKET_ID_HTTP(String packageName) {
		return "https://play.google.com/store/apps/details?id=" + packageName;
	}	
	public static final String GOOGLE_MARKET_DEV_ID_HTTP(String devName) {
		// Spaces become plus signs for the query value. For example, DEV_ID_TALTAFEN "Sample
		// Studio" is sent as "Sample+Studio". Other characters are appended unchanged.
		return "https://play.google.com/store/apps/developer?id=" + devName.replace(" ", "+");
	}
	
	public static final String AMAZON_MARKET_ID(String packageName) {
		return "amzn://apps/android?p=" + packageName;
	}
	public static final String AMAZON_MARKET_DEV_ID(String packageName) {
		// The Amazon developer link is built from a package name, not a developer name. The
		// showAll parameter is added to the same app link.
		return "amzn://apps/android?p=" + packageName + "&showAll=1";
	}	
	public static final String AMAZON_MARKET_ID_HTTP(String packageName) {
		return "http://www.amazon.com/gp/mas/dl/android?p=" + packageName;
	}	
	public static final String AMAZON_MARKET_DEV_ID_HTTP(String packageName) {
		return "http://www.amazon.com/gp/mas/dl/android?p=" + packageName + "&showAll=1";
	}
	
	public static final String IOS_MARKET_ID(String appName) {
		// For the same argument this returns exactly the same string as IOS_MARKET_DEV_ID.
		return "itms://itunes.com/apps/" + appName;
	}
	public static final String IOS_MARKET_DEV_ID(String appName) {
		return "itms://itunes.com/apps/" + appName;
	}	
	public static final String IOS_MARKET_ID_HTTP(String appName) {
		// The argument is appended right after "id" in the path. getAppLink therefore passes
		// APP_ID_IOS here, not a package name.
		return "https://itunes.apple.com/app/id" + appName;
	}
	public static final String IOS_MARKET_APPNAME_HTTP(String appName) {
		// For the same argument this returns the same string as IOS_MARKET_DEV_ID_HTTP.
		return "http://appstore.com/" + appName;
	}	
	public static final String IOS_MARKET_DEV_ID_HTTP(String appName) {
		return "http://appstore.com/" + appName;
	}
//------------Generic links------------------------
	/**Generate an app market url based on the store selected*/
	public static final String MARKET_APP(String packageName) {
		// The default branch cannot be reached with the three current STORES constants. It only
		// applies to a constant added to the enum later.
		String url = null;
		switch (STORE_SELECTED) {
		case GOOGLE:
			url = GOOGLE_MARKET_ID(packageName);
			break;
		case AMAZON:
			url = AMAZON_MARKET_ID(packageName);
			break;
		case IOS:
			url = IOS_MARKET_ID(packageName);
			break;
		default:
			url = GOOGLE_MARKET_ID(packageName);
			break;
		}
		return url;		
	}
	/**Generate an developer market url based on the store selected*/
	public static final String MARKET_DEV(String devNameOrAmazonPackageForAmazonStore, String packageName) {
		// Only the Amazon branch uses packageName. Google and iOS use the first argument, so
		// callers must pass both arguments in every case.
		String url = null;
		switch (STORE_SELECTED) {
		case GOOGLE:
			url = GOOGLE_MARKET_DEV_ID(devNameOrAmazonPackageForAmazonStore);
			break;
		case AMAZON:
			url = AMAZON_MARKET_DEV_ID(packageName);
			break;
		case IOS:
			url = IOS_MARKET_DEV_ID(devNameOrAmazonPackageForAmazonStore);
			break;
		default:
			url = GOOGLE_MARKET_DEV_ID(devNameOrAmazonPackageForAmazonStore);
			break;
		}
		return url;
	}		
	/**Generate an app market url based on the store selected*/
	public static final String MARKET_APP_HTTP(String packageName) {
		String url = null;
		switch (STORE_SELECTED) {
		case GOOGLE:
			url = GOOGLE_MARKET_ID_HTTP(packageName);
			break;
		case AMAZON:
			url = AMAZON_MARKET_ID_HTTP(packageName);
			break;
		case IOS:
			url = IOS_MARKET_ID_HTTP(packageName);
			break;
		default:
			url = GOOGLE_MARKET_ID_HTTP(packageName);
			break;
		}
		return url;		
	}
	/**Generate an developer market url based on the store selected*/
	public static final String MARKET_DEV_HTTP(String devNameOrAmazonPackageForAmazonStore, String packageName) {
		// Same routing as MARKET_DEV, but it returns web addresses for each store branch.
		String url = null;
		switch (STORE_SELECTED) {
		case GOOGLE:
			url = GOOGLE_MARKET_DEV_ID_HTTP(devNameOrAmazonPackageForAmazonStore);
			break;
		case AMAZON:
			url = AMAZON_MARKET_DEV_ID_HTTP(packageName);
			break;
		case IOS:
			url = IOS_MARKET_DEV_ID_HTTP(devNameOrAmazonPackageForAmazonStore);
			break;
		default:
			url = GOOGLE_MARKET_DEV_ID(devNameOrAmazonPackageForAmazonStore);
			break;
		}
		return url;
	}
	/**
	 * System property that, when set, gives the site's whole address (e.g. "http://127.0.0.1:8080/"),
	 * in place of the maker's site below; the ssl flag then changes nothing.
	 */
	public static final String WEBSITE_PROPERTY = "taltafen.website";

	public static final String TALTAFEN_WEBSITE(boolean ssl) {
		// System.getProperty returns its second argument only when the property is absent. When
		// the property is set, its value is returned exactly as given. With no property, ssl true
		// gives an https scheme and false gives http.
		return System.getProperty(WEBSITE_PROPERTY, "http" + (ssl ? "s" : "") + "://studio.example/");
	}	
	/**
	 * A base address without a trailing slash would be joined straight onto "apps/". A property
	 * value must therefore end with a slash for the endpoint paths below to stay well formed.
	 */
	public static final String WEBSITE_APPS() {
		// USE_TALTAFEN_WEBSITE_SLL is read on every call, so every endpoint below follows its
		// current value.
		return TALTAFEN_WEBSITE(USE_TALTAFEN_WEBSITE_SLL)+ "apps/" ;
	}
	public static final String RUN_QUERY() {
		// Each endpoint method builds its address the same way: the current base plus "apps/" plus
		// a fixed relative script path. Changing the property or the https flag moves all of them
		// together.
		return WEBSITE_APPS() + "tools/query/runQuery.php" ;
	}	
	public static final String GET_APP_MESSAGES() {
		return WEBSITE_APPS() + "tools/infos/getMessages.php" ;
	}
	
	public static final String CHECK_SIMILAR_APPS() {
		return WEBSITE_APPS() + "tools/promotions/checkSimilarApps.php" ;
	}	
	public static final String CHECK_AUTO_PROMOTION() {
		return WEBSITE_APPS() + "tools/promotions/checkAutoPromotion.php" ;
	}	
	public static final String CHECK_ADS_POSITION() {
		return WEBSITE_APPS() + "tools/ads/checkAdsPositions.php" ;
	}
	public static final String CHECK_STATUS() {
		return WEBSITE_APPS() + "tools/ads/checkStatus.php" ;
	}
	public static final String CHECK_REMOVE_ADS_FOR_FREE() {
		return WEBSITE_APPS() + "tools/ads/checkOrUpdateRemoveAdsForFree.php" ;
	}
	public static final String SEND_OR_CHECK_APP_INVITES() {
		// This path sits under trackers/ instead of tools/, unlike the other scripts.
		return WEBSITE_APPS() + "trackers/appInvites.php" ;
	}
	
	public static final String GET_APP_INFOS() {
		return WEBSITE_APPS() + "tools/infos/getAppInfos.php";
	}
	
	public static final String IN_APP_BUY_OR_USE() {
		return WEBSITE_APPS() + "tools/inappbilling/buyOrUse.php";
	}
	public static final String CREATE_OR_UPDATE_USER() {
		return WEBSITE_APPS() + "tools/users/createOrUpdate.php";
	}
	
	public static final String GET_PUSH_NOTIFICATION() {
		return WEBSITE_APPS()  + "tools/notifications/getLastPushNotification.php";
	}
	
	public static final String GET_DEFAULT_WEBVIEW(String packageName) {
		// The package name becomes the file name, with ".html" appended. No escaping is applied,
		// so the name is inserted as given.
		return WEBSITE_APPS()  + "tools/promotions/webviews/" + packageName + ".html";
	}
	
	public static final String GET_DEFAULT_ICON(String packageName) {
		// Same naming as the webview page, with the package name as the file name, here with a
		// ".png" extension in the icons folder.
		return WEBSITE_APPS()  + "tools/promotions/icons/" + packageName + ".png";
	}

	public static final String GET_DEFAULT_IMAGEFULLSCREEN(String packageName) {
		return WEBSITE_APPS()  + "tools/promotions/fullscreens/" + packageName + ".png";
	}
//----------------SSL -----------------------------
	
	/**Ignore all ssl needed for internet communications*/
	public static boolean SSL_IGNORE_ALL_CERTIFICATES = false;	
	/**Ignore the server ssl certificate needed for access to php server files which create and update the databases*/
	public static boolean IGNORE_CERTIFICATE_TALTAFEN_SSL = false;
	/**use https to access the server.<br/>
	If for some reason you cannot use ssl set {@link #USE_TALTAFEN_WEBSITE_SLL} to false*/
	public static boolean USE_TALTAFEN_WEBSITE_SLL = true;
//----------------DECRYPT SENSITIVE DATAS -----------
	/**Default values used to encrypt sensitive datas (you should replace them if you really want to be safe)*/
	
	public static String ENCRYPT_IV_DEFAULT = "cjB3c3M0UHRsdTRmM0R5bQ==";
	
	/**
	 * Written out as encoded text. Together with ENCRYPT_IV_DEFAULT it serves as the default pair
	 * named in the comment above, and both are public and can be reassigned.
	 */
	public static String ENCRYPT_KEY_DEFAULT = "bXjIX4M9eLv0RPTcw3hhlm==";
	
	/**
	 * Placeholder until setAppIdForIOS is called, and read by the iOS branch of getAppLink.
	 */
	public static String APP_ID_IOS = "00000000";
	
	/**
	 * Holds this text until setDeviceID replaces it.
	 */
	public static String DEVICE_ID = "initializeItWhenYouInitializeYourAppIOSOrAndroid";
	
	/**
	 * Computed once at class load from DEV_ID_TALTAFEN, not from DEV_ID: dots and spaces removed
	 * and lower-cased, e.g. "My Dev. Co" gives "mydevco".
	 */
	public static String DEV_ID_IOS = DEV_ID_TALTAFEN.replace(".", "").replace(" ", "").toLowerCase();
	
	public static String getAppLink() {
		// Gdx.app is only set once a libGDX backend has started, so this overload must be called
		// after that.
		return getAppLink(Gdx.app.getType());
	}

	public static String getAppLink(Application.ApplicationType applicationType) {
		// This first value is what gets returned for every application type except iOS. For
		// desktop, applet, WebGL and any other type the method still returns the store link for
		// PACKAGE_NAME under the current STORE_SELECTED.
		String link = MARKET_APP_HTTP(PACKAGE_NAME);
		
		switch(applicationType){
		case Android:link = MARKET_APP_HTTP(Url.PACKAGE_NAME);break;
		case Applet:/**Desktop - there is not links to go from desktop to store*/break;
		case Desktop:/**Desktop - there is not links to go from desktop to store*/break;
		case HeadlessDesktop:/**Desktop - there is not links to go from desktop to store*/break;
		// The iOS branch passes APP_ID_IOS instead of PACKAGE_NAME. With STORE_SELECTED left at
		// GOOGLE, the result is still a Google web address built from that id. STORE_SELECTED must
		// be IOS to get the iOS store address.
		case iOS: link = MARKET_APP_HTTP(APP_ID_IOS);break;
		case WebGL:break;
		default:
			break;
	
		}
		return link;
	}
	
	public static String getDeveloperLink() {
		// Needs Gdx.app to be set, as in getAppLink().
		return getDeveloperLink(Gdx.app.getType());
	}

	public static String getDeveloperLink(Application.ApplicationType applicationType) {
		// As in getAppLink, this starting value is returned for every type but iOS. It is built
		// from DEV_ID, and PACKAGE_NAME is used only when the store is Amazon.
		String link = MARKET_DEV_HTTP(DEV_ID, PACKAGE_NAME);
		
		switch(applicationType){
		case Android:link = MARKET_DEV_HTTP(DEV_ID, PACKAGE_NAME);break;
		case Applet:/**Desktop - there is not links to go from desktop to store*/break;
		case Desktop:/**Desktop - there is not links to go from desktop to store*/break;
		case HeadlessDesktop:/**Desktop - there is not links to go from desktop to store*/break;
		// Uses DEV_ID_IOS, which has no spaces or dots, instead of DEV_ID. The resulting link is
		// still chosen by STORE_SELECTED.
		case iOS: link = MARKET_DEV_HTTP(DEV_ID_IOS, PACKAGE_NAME);break;
		case WebGL:break;
		default:
			break;
	
		}
		return link;
	}
	
	public static void openURL(String url) {
		// Hands the address to the libGDX net module, which opens it on the current platform. The
		// boolean result of openURI is not passed on to the caller.
		Gdx.net.openURI(url);

	}

}
