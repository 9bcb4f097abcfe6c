/*
 * Keeps account-level flags, counters and dates in a SecurePreferences store named by
 * ACCOUNT_PREF, reads device locale and network details, and sends account data to the server.
 * send() builds the request. From the reply it either marks the account as sent or sets it pending
 * again through the ACCOUNT_SENT flag. isNeededToSendAccount() combines that flag with a
 * ten-minute throttle measured from the date stored by setDateAccountSent(). A separate set of
 * keys limits reward videos per period: incrementWatchedVideosAccount() counts and timestamps
 * them, and canWatchVideoToGetBonusAccount() checks the limit and resets the count once the period
 * has passed.
 */
package dorrovio.libgdx.core.user;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.configuration.PreferencesGameBase;
import dorrovio.libgdx.core.convert.MyTime;
import dorrovio.libgdx.core.crypt.SecurePreferences;
import dorrovio.libgdx.core.net.HttpRequestHelper;
import dorrovio.libgdx.core.net.JsonHelper;
import dorrovio.libgdx.core.net.listeners.http.ListenerHttpStringResult;
import dorrovio.libgdx.core.user.listeners.ListenerCreateOrUpdateUser;
import dorrovio.libgdx.core.utils.MyLog;

public class AccountTools {
	/**
	 * Minimum gap between two account sends, used by canUpdateProfile().
	 */
	private static final long UPDATE_ACCOUNT_ON_SERVER_TIME_LIMIT = MyTime.getMsFromMinutes(10);
	private static final String HAS_LIKED_ALL_SOCIAL_WEBSITES = "hasLikedAllSocialWebsites";
	/**
	 * VIDEOS_WATCHED, VIDEOS_MAX, VIDEOS_TIME_BY_VIDEOS and VIDEOS_FIRST_TIME_WATCHED together
	 * form the video limit state: count, cap, period in ms and start of the current period.
	 */
	protected static final String VIDEOS_WATCHED = "videosWatched";
	protected static final String VIDEOS_MAX = "videosMax";
	protected static final String VIDEOS_TIME_BY_VIDEOS = "videosByTime";
	protected static final String VIDEOS_FIRST_TIME_WATCHED = "videosFirstTimeWatched";
	private static final String REVIEW = "review";
	protected static final String ACCOUNT_SENT = "accountSent";
	protected static final String LAST_SEEN = "lastSeen";
	/**
	 * Name of the preference store returned by getAccountPrefs(); every key in this class lives in
	 * that store.
	 */
	protected static final String ACCOUNT_PREF = "accountPref";

	/**
	 * With a null name, every interface is visited and each one overwrites macAddress, so the last
	 * interface with an address decides the result; with a name, only interfaces matching it
	 * ignoring case are used.
	 */
	public static String getMACAddress(String interfaceName) {
		String macAddress = "";
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (interfaceName != null) {
					if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
				}
				byte[] mac = intf.getHardwareAddress();
				// An interface without a hardware address (loopback, for example) makes the whole
				// method return "" at once.
				if (mac == null) return "";
				StringBuilder buf = new StringBuilder();
				// Each byte becomes two uppercase hex digits plus a colon; a negative byte such as
				// -1 prints as "FF", giving e.g. "0A:FF:" before the trailing colon is cut.
				for (int idx=0; idx<mac.length; idx++)
					buf.append(String.format("%02X:", mac[idx]));
				// Drops the last colon, so six bytes give the usual "AA:BB:CC:DD:EE:FF" form; an
				// empty array leaves the string empty.
				if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
				macAddress = buf.toString();
			}
		} catch (Exception ex) {                    } // for now eat exceptions
		return macAddress;
	}

	/** get a language like: french or english..... depending on current phone language*/
	public static  String getCurrentLanguage() {
		String language = "";
		// Display name in the default locale's own display language, so the same device may return
		// "français" rather than "French".
		try {language = Locale.getDefault().getDisplayLanguage();
		} catch (Exception e) {MyLog.error("Error getCurrentLanguage : " + e.toString());}
		return language;}                                
	/** get ISO3 language code of current language, like "eng" */
	public static  String getCurrentISO3LanguageCode() {
		// "eng" is returned only if the locale call throws.
		String language = "eng";
		try {language = Locale.getDefault().getISO3Language();
		} catch (Exception e) {MyLog.error("Error getLanguage : " + e.toString());}
		return language;
	}

	/** get two-letter language code of current language, like "en" */
	public static  String getCurrentLanguageCode() {
		String language = "en";
		try {language = Locale.getDefault().getLanguage();
		} catch (Exception e) {MyLog.error("Error getLanguage : " + e.toString());}
		return language;
	}

	/** get contry name like: "France or United states..."*/
	public static  String getCurrentCountry() {
		String country = "";
		// An empty string results when the default locale has no country.
		try {country = Locale.getDefault().getDisplayCountry(); 
		} catch (Exception e) {MyLog.error("Error : " + e.toString());}
		return country;  
	}
	/** get a international contry code, like: "BLR" or "RUS"*/
	public static  String getCurrentCountryCode() {
		String countryCode = "000";
		// getISO3Country() throws MissingResourceException when no three-letter code exists, in
		// which case "000" is kept.
		try {countryCode = Locale.getDefault().getISO3Country(); 
		} catch (Exception e) {MyLog.error("Error : " + e.toString());}
		return countryCode;
	}
	/** get a international contry code, like: "BL" or "RU"*/
	public static  String getCurrentContryCodeISO_3166_2() {
		String countryCode = "00";
		// Returns "" rather than "00" when the locale simply has no country, since getCountry()
		// does not throw for that.
		try {countryCode = Locale.getDefault().getCountry(); 
		} catch (Exception e) {MyLog.error("Error : " + e.toString());}
		return countryCode;
	}
	/** get contry like: "France (FRA) or United states (USA)..."*/
	public static  String getCurrentCountryAndCode() {return getCurrentCountry() + " (" + getCurrentCountryCode() + ")";}

	
	
	
	
	

	/** sends the account data to the server to create or update the user */
	public static void send(final HashMap<String,String> dataToAdd, final ListenerCreateOrUpdateUser listener) {	
		// Starts from the common request parameters plus the caller's entries, then always adds
		// the last-seen time and the newsletter flag as "1" or "0".
		HashMap<String, String> map=HttpRequestHelper.infosToAddAtRequest(dataToAdd);
		map.put(LAST_SEEN, getLastSeen()+"");
		map.put("newsletter", isNewsletterActive()?"1":"0");
		MyLog.debug("======== AccountTools - send");
		HttpRequestHelper.GETAndGetResponseToString(Url.CREATE_OR_UPDATE_USER(), map,	
				new ListenerHttpStringResult() {
			@Override
			public void onSuccess(String result) {
				// Only the first JSON object in the reply is read.
				ArrayList<HashMap<String, String>> listResults = JsonHelper.jsonToHashMapList(result);
				if (listResults.size()>0) {
					String id = listResults.get(0).get("id");
					// Only the first JSON object is read. "userCreated" wins over "userUpdated".
					if ("1".equals(listResults.get(0).get("userCreated"))) {
						if (listener != null) listener.onUserCreated(id);
						// A confirmed create or update clears the pending state so
						// isNeededToSendAccount() turns false.
						setAccountSentSuccess();
					}
					else{
						if ("1".equals(listResults.get(0).get("userUpdated"))) {
							if (listener != null) listener.onUserUpdated(id);
							setAccountSentSuccess();
						}
						else{
							if (listener != null) listener.onError(result);
							// A reply flagging neither create nor update counts as a failure: the
							// raw reply is passed to the listener and the account stays pending.
							scheduleSendAccount();
						}
					}
					MyLog.debug("======= AccountTools.java - send(): created=" + listResults.get(0).get("userCreated") + " updated=" + listResults.get(0).get("userUpdated"));
				}
				else{
					if (listener != null) listener.onError(result);
					// An empty or unparsable reply is handled like a failure.
					scheduleSendAccount();
					MyLog.debug("======= AccountTools.java - send(): onSuccess listResults.size() = 0");
				}
			}
			// Transport errors notify the listener and flag the account to be sent again.
			@Override
			public void onError(String error, int statusCode) {
				if (listener != null) listener.onError(error);
				scheduleSendAccount();
			}
		});
	}

	
	
	
	
	/**
	 * Sets ACCOUNT_SENT back to false so the next isNeededToSendAccount() check asks for a resend
	 * once the throttle allows.
	 */
	public static void scheduleSendAccount() {
		AccountTools.getAccountPrefs().putBoolean(ACCOUNT_SENT, false);
	}
	public static void setAccountSentSuccess() {AccountTools.getAccountPrefs().putBoolean(ACCOUNT_SENT, true);}
	
	/**
	 * True only when the last send did not succeed and canUpdateProfile() passes; a fresh install
	 * with nothing stored gives true.
	 */
	public static boolean isNeededToSendAccount() {return (!AccountTools.getAccountPrefs().getBoolean(ACCOUNT_SENT, false) && canUpdateProfile());}
	
	/**
	 * Send date is stored under the key "resultDateAllAdsPositions"; getDateLastAccountSent() must
	 * use the same key.
	 */
	public static void setDateAccountSent() {AccountTools.getAccountPrefs().putLong("resultDateAllAdsPositions", MyTime.getCurrentMs());}
	public static long getDateLastAccountSent() {return AccountTools.getAccountPrefs().getLong("resultDateAllAdsPositions", 0);}
	
	public static boolean canUpdateProfile() {
		// With now = 1,000,000 ms and a 600,000 ms limit, updating is allowed only if the last
		// send date is at most 400,000; the default of 0 lets a first send through.
		boolean canUpdate = (MyTime.getCurrentMs() - UPDATE_ACCOUNT_ON_SERVER_TIME_LIMIT >= getDateLastAccountSent());
		MyLog.debug("============ AccountTools.java -  canUpdateProfile : " + canUpdate);
		return canUpdate;
	}	                                                
	
	
	public static boolean isFirstLaunch() {return isFirstTime("firstLaunch");}
	/**
	 * Read-then-clear: the first call for a key returns true and stores false, so every later
	 * call, even in the same session, returns false.
	 */
	public static boolean isFirstTime(String key) {
		boolean isFirstTime = AccountTools.getAccountPrefs().getBoolean(key, true);
		AccountTools.getAccountPrefs().putBoolean(key, false);
		return isFirstTime;
	}

	public static void setNewsletterActive(boolean active) { PreferencesGameBase.setNewsletterActive(active); }
	public static boolean isNewsletterActive() { return PreferencesGameBase.isNewsletterActive(); }
	public static boolean isNeededToDisplayAlertNewsletter() { return AccountTools.getAccountPrefs().getBoolean("newsletteralert", true) && !isNewsletterActive(); }
	public static void setNeedToDisplayAlertNewsletter(boolean needToDisplay) { AccountTools.getAccountPrefs().putBoolean("newsletteralert", needToDisplay); }
	
	public static void setLastSeen(long date) {AccountTools.getAccountPrefs().putLong(LAST_SEEN, date);}
	/**
	 * With nothing stored, the current time is reported as last seen.
	 */
	public static long getLastSeen() {return AccountTools.getAccountPrefs().getLong(LAST_SEEN, MyTime.getCurrentMs());}
	
	public static boolean hasLikedAllSocialWebsites() { return AccountTools.getAccountPrefs().getBoolean(HAS_LIKED_ALL_SOCIAL_WEBSITES, false); }
	public static void setHasLikedAllSocialWebsites(boolean hasLiked) { AccountTools.getAccountPrefs().putBoolean(HAS_LIKED_ALL_SOCIAL_WEBSITES, hasLiked); } 	

	public static boolean hasReviewed() { return AccountTools.getAccountPrefs().getBoolean(REVIEW, false); }
	public static void setHasReviewed(boolean hasReviewed) { AccountTools.getAccountPrefs().putBoolean(REVIEW, hasReviewed); } 	

	public static boolean isDone(String key) { return AccountTools.getAccountPrefs().getBoolean(key, false); }
	public static void done(String key, boolean value) { AccountTools.getAccountPrefs().putBoolean(key, value); } 	

	/**
	 * Uses the same key as User.isNewUser() but in the account store, so the two flags are
	 * independent.
	 */
	public static boolean isNewAccount() {return AccountTools.getAccountPrefs().getBoolean(User.NEWUSER, true);}
	public static void setNewAccount(boolean isNewAccount) {AccountTools.getAccountPrefs().putBoolean(User.NEWUSER, isNewAccount);}	


	/** maximum number of videos that can be watched within the given number of hours */
	public static void setMaxVideosByTimeByAccount(int numberOfVideos, float numberOfHours) {
		// Hours become milliseconds and are truncated to a long: 1.5 hours gives 5,400,000 ms.
		AccountTools.getAccountPrefs()						 			 .putInt(VIDEOS_MAX, 			numberOfVideos);
		AccountTools.getAccountPrefs()													 .putLong(VIDEOS_TIME_BY_VIDEOS, (long)(numberOfHours * 60 * 60 *1000));}
	public static void incrementWatchedVideosAccount() {
		                     int videos = AccountTools.getAccountPrefs().getInt(VIDEOS_WATCHED, 0); 
		// The period starts when the count goes from 0 to 1, so the first video after a reset
		// restamps the start time.
		if (++videos==1) AccountTools.getAccountPrefs().putLong(VIDEOS_FIRST_TIME_WATCHED, 		    							MyTime.getCurrentMs());
						 AccountTools.getAccountPrefs().putInt(VIDEOS_WATCHED, videos);}

	public static boolean canWatchVideoToGetBonusAccount() {
		int numberOfVideosWatched  = AccountTools.getAccountPrefs().getInt( VIDEOS_WATCHED,			0);
		// Once the count reaches the maximum (10 by default), no more videos until the period has passed.
		if (numberOfVideosWatched >= AccountTools.getAccountPrefs().getInt( VIDEOS_MAX,				10) ){
			final long timeByVideos = AccountTools.getAccountPrefs().getLong(VIDEOS_TIME_BY_VIDEOS,	MyTime.getMsFromHours(12));
			final long firstTimeWatched = AccountTools.getAccountPrefs().getLong(VIDEOS_FIRST_TIME_WATCHED, 	MyTime.getCurrentMs());
			// Example with max 3 and 12 h: three videos started at T; at T+11h the method returns
			// false, and at T+12h the count resets to 0 and true is returned. Below the cap it
			// returns true without checking time.
			if (MyTime.getCurrentMs() - timeByVideos >= firstTimeWatched) {AccountTools.getAccountPrefs().putInt(VIDEOS_WATCHED, 0);}
			else{	return false;}
		}
		return true;
	}

	public static long getDateWhenAccountCanWatchNextVideoIfLimitReached() {
		final long timeForVideos =  AccountTools.getAccountPrefs().getLong(VIDEOS_TIME_BY_VIDEOS,  MyTime.getMsFromHours(12));
		final long firstTimeWatched = AccountTools.getAccountPrefs().getLong(VIDEOS_FIRST_TIME_WATCHED,  MyTime.getCurrentMs());
		// Defaults make this now + 12 h when no video was ever watched; the value is meaningful
		// only while the limit is reached.
		return timeForVideos + firstTimeWatched;
	}

	/**
	 * A new lookup is made on each call, so callers do not hold a reference.
	 */
	public static SecurePreferences getAccountPrefs() {
		return SecurePreferences.getBasicPrefs(ACCOUNT_PREF);
	}




}
