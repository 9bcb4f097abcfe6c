/*
 * Fetches remote ad and notification settings as a JSON list from the CHECK_ADS_POSITION endpoint,
 * checks the first entry, and copies each integer-valued field into the AdsToolsValues singleton
 * before passing results to a listener. A second endpoint, CHECK_REMOVE_ADS_FOR_FREE, is sent a
 * "type" parameter of send, resetScreen or get to manage the remove-ads-for-free state, and the
 * get answer updates the current UserGamer. The interstitial checks decide whether to show an ad
 * from a call counter kept in encrypted preferences, gated by the AdsTimer singleton. State is
 * shared only through these singletons, the preference file and the user object, so callers may
 * use the static methods in any order.
 */
package dorrovio.libgdx.core.ads;

import com.taltafen.core.game.MyGame;

import java.util.ArrayList;
import java.util.HashMap;

import dorrovio.libgdx.core.ads.listeners.ListenerActive;
import dorrovio.libgdx.core.ads.listeners.ListenerActiveAndFrequence;
import dorrovio.libgdx.core.ads.listeners.ListenerAdsAllInfos;
import dorrovio.libgdx.core.ads.listeners.ListenerAdsPositions;
import dorrovio.libgdx.core.ads.listeners.ListenerRemoveAdForFree;
import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.convert.TypesVar;
import dorrovio.libgdx.core.crypt.Encrypt;
import dorrovio.libgdx.core.crypt.SecurePreferences;
import dorrovio.libgdx.core.net.HttpRequestHelper;
import dorrovio.libgdx.core.net.JsonHelper;
import dorrovio.libgdx.core.net.listeners.http.ListenerHttpStringResult;
import dorrovio.libgdx.core.user.UserGamer;
import dorrovio.libgdx.core.utils.MyLog;

/**
 * Only static members, so it holds no state of its own; every value it reads or writes lives in
 * AdsToolsValues, AdsTimer, SecurePreferences or the UserGamer from MyGame.
 */
public class AdsTools
{

	 /**
	  * Preference key of the interstitial call counter; canDisplayInterstitial2 appends "2" to it
	  * to keep a second, independent counter in the same file.
	  */
	 public static final String ADS_PREF_AD_COUNT  = "ad_count";
	 /**
	  * Name of the encrypted preference file that holds both interstitial counters; prefixing it
	  * with the package name keeps it separate from other preference files.
	  */
	 public static final String ADS_PREF = Url.PACKAGE_NAME+ "ads_preferences";

	    /**
	     * Refreshes every remote setting in one request, unless AdsToolsValues says an update is
	     * not yet allowed, in which case the saved map is returned at once and no request is made.
	     */
	    public static void getAllAdsPositions(final ListenerAdsAllInfos listener){

	        // use the saved ads infos while no update is allowed
	        if(!AdsToolsValues.getInstance().canUpdateAdsPositions()){
	           // The listener is optional; with null, the method still serves only to refresh the
	           // stored values.
	           if(listener !=null) {
	               listener.onAllDataRetrieved(AdsToolsValues.getInstance().getSavedAllAdsPositions());
	           }
	            // Returning here means the cached path never reaches the network, so onError can
	            // only come from a real request.
	            return;
	        }

	        // check request
	        HttpRequestHelper.GETAndGetResponseToString(
	            Url.CHECK_ADS_POSITION(), HttpRequestHelper.infosToAddAtRequest(null), new ListenerHttpStringResult() {
	                @Override
	                public void onSuccess(final String result )
	                {
	                    // The raw server response is logged before parsing, which helps when a
	                    // field is rejected below.
	                    MyLog.debug("AdsTools getAllAdsPositions result : " + result);
	                    // Only the first map of the parsed list is used; any further entries are
	                    // ignored.
	                    ArrayList<HashMap<String, String>> listResults = JsonHelper.jsonToHashMapList(result);

	                    // An empty list, or a first entry without a "package" key, is treated as
	                    // no data: nothing is stored, nothing is saved and the listener gets no
	                    // callback at all, neither success nor error.
	                    if (listResults.size() > 0 && listResults.get(0).get("package") != null){

	                        // Each field is read once into a local; a key missing from the
	                        // response gives null, and the checks below then leave the matching
	                        // stored value as it was.
	                        String  adPosition  = listResults.get(0).get("adPosition"),
	                                interstitialFrequence  = listResults.get(0).get("interstitialFrequence"),
	                                removeAds  =  listResults.get(0).get("removeAdsForFree"),
	                                notificationDaysFrequence = listResults.get(0).get("notificationFrequence"),
	                                pushNotifications = listResults.get(0).get("pushNotifications"),
	                                adType = listResults.get(0).get("adType"),
	                                similarApp = listResults.get(0).get("similarApp"),
	                                autoPromotion = listResults.get(0).get("autoPromotion"),
	                                adTimer = listResults.get(0).get("adTimer"),
	                                scoreMinToDisplayAds = listResults.get(0).get("scoreMinToDisplayAds"),
	                                maxDisplaysSimilarApp = listResults.get(0).get("maxDisplaysSimilarApp"),
	                                maxClosedSimilarApp = listResults.get(0).get("maxClosedSimilarApp"),
	                                maxDisplaysAutoPromotion = listResults.get(0).get("maxDisplaysAutoPromotion"),
	                                maxClosedAutoPromotion = listResults.get(0).get("maxClosedAutoPromotion"),
	                                interstitialExit = listResults.get(0).get("interstitialExit");

	                        // Each field is applied only when TypesVar.isInt accepts it, and each
	                        // setter sits in its own try block, so one bad value or failing setter
	                        // is logged and the remaining fields are still applied.
	                        if(TypesVar.isInt(adPosition)){
	                            try{
	                                // The current stored position is passed as the second argument
	                                // of intValue, so a value that cannot be converted keeps the
	                                // old setting rather than a made-up default.
	                                AdsToolsValues.getInstance().setAdViewPosition(TypesVar.intValue(adPosition, AdsToolsValues.getInstance().getAdViewPosition()));
	                            }catch (Exception e){
	                                MyLog.error("========= AdsTools.java - getAllAdsPositions setAdViewPosition error : " + e.toString());
	                            }
	                        }

	                        // The interstitial frequency stored here is what the no-argument
	                        // canDisplayInterstitial later reads as its modulus.
	                        if(TypesVar.isInt(interstitialFrequence)){
	                            try{
	                                AdsToolsValues.getInstance().setInterstitialFrequence(TypesVar.intValue(interstitialFrequence, AdsToolsValues.getInstance().getInterstitialFrequence()));
	                            }catch (Exception e){
	                                MyLog.error("========= AdsTools.java - getAllAdsPositions setInterstitialFrequence error : " + e.toString());
	                            }
	                        }

	                        if(TypesVar.isInt(removeAds)){
	                            try{
	                                // Boolean flags are sent as integers: only "1" turns the flag
	                                // on, so any other integer such as "0" or "2" turns it off,
	                                // while a non-integer leaves it unchanged.
	                                AdsToolsValues.getInstance().setRemoveAdsForFreeActive("1".equals(removeAds));
	                            }catch (Exception e){
	                                MyLog.error("========= AdsTools.java - getAllAdsPositions setRemoveAdsForFreeActive error : " + e.toString());
	                            }
	                        }

	                        // The notification day count is stored as a number here;
	                        // getLocalNotificationActiveAndFrequence is the method that also
	                        // derives an active flag from it.
	                        if(TypesVar.isInt(notificationDaysFrequence)){
	                            try{
	                                AdsToolsValues.getInstance().setLocalNotificationDaysFrequence(TypesVar.intValue(notificationDaysFrequence, AdsToolsValues.getInstance().getLocalNotificationDaysFrequence()));
	                            }catch (Exception e){
	                                MyLog.error("========= AdsTools.java - getAllAdsPositions setLocalNotificationDaysFrequence error : " + e.toString());
	                            }
	                        }

	                        if(TypesVar.isInt(pushNotifications)){
	                            try{
	                                AdsToolsValues.getInstance().setPushNotificationsActive("1".equals(pushNotifications));
	                            }catch (Exception e){
	                                MyLog.error("========= AdsTools.java - getAllAdsPositions setPushNotificationsActive error : " + e.toString());
	                            }
	                        }

	                        if(TypesVar.isInt(adType)){
	                            try{
	                                AdsToolsValues.getInstance().setAdTypeId(TypesVar.intValue(adType, AdsToolsValues.getInstance().getAdTypeId()));
	                            }catch (Exception e){
	                                MyLog.error("========= AdsTools.java - getAllAdsPositions setAdTypeId error : " + e.toString());
	                            }
	                        }

	                        if(TypesVar.isInt(similarApp)){
	                            try{
	                                AdsToolsValues.getInstance().setSimilarAppActive("1".equals(similarApp));
	                            }catch (Exception e){
	                                MyLog.error("========= AdsTools.java - getAllAdsPositions setSimilarAppActive error : " + e.toString());
	                            }
	                        }

	                        if(TypesVar.isInt(autoPromotion)){
	                            try{
	                                AdsToolsValues.getInstance().setAutoPromotionActive("1".equals(autoPromotion));
	                            }catch (Exception e){
	                                MyLog.error("========= AdsTools.java - getAllAdsPositions setAutoPromotionActive error : " + e.toString());
	                            }
	                        }

	                        // Stores the number sent as adTimer; getAdTimerActiveAndTimeBetweenAds
	                        // treats 1 or more as active.
	                        if(TypesVar.isInt(adTimer)){
	                            try{
	                                AdsToolsValues.getInstance().setAdTimerTimeBetweenAds(TypesVar.intValue(adTimer, AdsToolsValues.getInstance().getAdTimerTimeBetweenAds()));
	                            }catch (Exception e){
	                                MyLog.error("========= AdsTools.java - getAllAdsPositions setAdTimerTimeBetweenAds error : " + e.toString());
	                            }
	                        }

	                        // Same pattern for the display limits: each stored integer keeps its
	                        // old value when the field is missing or not an integer.
	                        if(TypesVar.isInt(scoreMinToDisplayAds)){
	                            try{
	                                AdsToolsValues.getInstance().setScoreMinToDisplayAds(TypesVar.intValue(scoreMinToDisplayAds, AdsToolsValues.getInstance().getScoreMinToDisplayAds()));
	                            }catch (Exception e){
	                                MyLog.error("========= AdsTools.java - getAllAdsPositions setScoreMinToDisplayAds error : " + e.toString());
	                            }
	                        }

	                        if(TypesVar.isInt(maxDisplaysSimilarApp)){
	                            try{
	                                AdsToolsValues.getInstance().setMaxDisplaysSimilarApp(TypesVar.intValue(maxDisplaysSimilarApp, AdsToolsValues.getInstance().getMaxDisplaysSimilarApp()));
	                            }catch (Exception e){
	                                MyLog.error("========= AdsTools.java - getAllAdsPositions setMaxDisplaysSimilarApp error : " + e.toString());
	                            }
	                        }

	                        if(TypesVar.isInt(maxClosedSimilarApp)){
	                            try{
	                                AdsToolsValues.getInstance().setMaxClosedSimilarApp(TypesVar.intValue(maxClosedSimilarApp, AdsToolsValues.getInstance().getMaxClosedSimilarApp()));
	                            }catch (Exception e){
	                                MyLog.error("========= AdsTools.java - getAllAdsPositions setMaxClosedSimilarApp error : " + e.toString());
	                            }
	                        }

	                        if(TypesVar.isInt(maxDisplaysAutoPromotion)){
	                            try{
	                                AdsToolsValues.getInstance().setMaxDisplaysAutoPromotion(TypesVar.intValue(maxDisplaysAutoPromotion, AdsToolsValues.getInstance().getMaxDisplaysAutoPromotion()));
	                            }catch (Exception e){
	                                MyLog.error("========= AdsTools.java - getAllAdsPositions setMaxDisplaysSimilarApp error : " + e.toString());
	                            }
	                        }

	                        if(TypesVar.isInt(maxClosedAutoPromotion)){
	                            try{
	                                AdsToolsValues.getInstance().setMaxClosedAutoPromotion(TypesVar.intValue(maxClosedAutoPromotion, AdsToolsValues.getInstance().getMaxClosedAutoPromotion()));
	                            }catch (Exception e){
	                                MyLog.error("========= AdsTools.java - getAllAdsPositions setMaxClosedSimilarApp error : " + e.toString());
	                            }
	                        }

	                        if(TypesVar.isInt(interstitialExit)){
	                            try{
	                                // Like the other flags, the exit interstitial is active only
	                                // for the exact string "1".
	                                AdsToolsValues.getInstance().setInterstitialOnExitActive("1".equals(interstitialExit));
	                            }catch (Exception e){
	                                MyLog.error("========= AdsTools.java - getAllAdsPositions interstitialExit error : " + e.toString());
	                            }
	                        }

	                        // The listener receives the raw first map, including fields that were
	                        // rejected above, and it is called before the map is saved.
	                        if(listener !=null) {
	                            listener.onAllDataRetrieved(listResults.get(0));
	                        }

	                        // save all json data
	                        AdsToolsValues.getInstance().saveAllAdsPositions(listResults.get(0));
	                        // The save and the timestamp happen only after a valid response, so a
	                        // failed or empty response leaves the previous cache and its date in
	                        // place.
	                        AdsToolsValues.getInstance().setAllAdsPositionsLastResultDate();

	                        // The debug line prints the raw strings, not the stored values, so a
	                        // rejected field shows here as it was sent.
	                        MyLog.debug("=========  AdsTools.java getAllAdsPosition - adPosition: " + adPosition + " - interstitialFrequence: " + interstitialFrequence
	                            + " - removeAdsForFreeActive: " + removeAds + " - notificationsActive: " + notificationDaysFrequence + " - pushNotificationsActive: " + pushNotifications
	                            + " - adType: " + adType + " - similarApp: " +similarApp
	                            + " - autoPromotion: " +autoPromotion
	                            + " - scoreMinToDisplayAds: " +  scoreMinToDisplayAds
	                            + " - maxDisplaysSimilarApp: " + maxDisplaysSimilarApp
	                            + " - maxClosedSimilarApp: " + maxClosedSimilarApp
	                            + " - interstitialExit: " + interstitialExit);
	                    }
	                }

	                // On a failed request nothing stored is touched; only the error text is
	                // forwarded, and the status code is logged but not passed on.
	                @Override
	                public void onError(final String error, final int statusCode) {
	                    // The status code goes only to the log, since the listener's onError takes
	                    // just the message.
	                    MyLog.error("======== AdsTools.java getAllAdsPosition error: " + error + " - statusCode: " +  statusCode);
	                    if(listener != null) {
	                        listener.onError(error);
	                    }

	                }
	            }
	        );
	    }

	    /**
	     * Requests only the banner position and interstitial frequency, always over the network,
	     * without the canUpdateAdsPositions check or saving the whole map.
	     */
	    public static void getAdsPositionAndInterstitialFrequence( final ListenerAdsPositions listener){
	        // check request
	        HttpRequestHelper.GETAndGetResponseToString(
	            Url.CHECK_ADS_POSITION(), HttpRequestHelper.infosToAddAtRequest(null), new ListenerHttpStringResult() {
	                @Override
	                public void onSuccess(final String result )
	                {
	                    // Like the full refresh, the raw response is logged before it is parsed.
	                    MyLog.debug("=========  AdsTools.java getAdsPositionAndInterstitialFrequence result : " + result);
	                    ArrayList<HashMap<String, String>> listResults = JsonHelper.jsonToHashMapList(result);

	                    // With an empty list or no "package" key the listener is never called.
	                    if (listResults.size() > 0 && listResults.get(0).get("package") != null){

	                        String  adPosition  = listResults.get(0).get("adPosition"), interstitialFrequence  = listResults.get(0).get("interstitialFrequence");
	                        // Both results start from the stored values, so a field that is
	                        // missing or not an integer reports the current setting to the
	                        // listener.
	                        int interstitialFrequenceInt =  AdsToolsValues.getInstance().getInterstitialFrequence(),
	                            adPositionInt =  AdsToolsValues.getInstance().getAdViewPosition();

	                        if(TypesVar.isInt(interstitialFrequence)){
	                            // Here the one-argument intValue is used with no try block, unlike
	                            // the full refresh, so the value is trusted once isInt accepts it.
	                            interstitialFrequenceInt = TypesVar.intValue(interstitialFrequence);
	                            AdsToolsValues.getInstance().setInterstitialFrequence(interstitialFrequenceInt);
	                        }

	                        if(TypesVar.isInt(adPosition)){
	                            adPositionInt = TypesVar.intValue(adPosition);
	                            AdsToolsValues.getInstance().setAdViewPosition(adPositionInt);
	                        }

	                        // The listener receives the final position and frequency, whether they
	                        // came from the server or from storage.
	                        if(listener !=null)
	                            listener.onSucces(adPositionInt, interstitialFrequenceInt);

	                        // The log shows the integer values actually reported, not the raw
	                        // strings.
	                        MyLog.debug("=========  AdsTools.java getAdsPositionAndFrequence - adPosition: " + adPositionInt + " - interstitialFrequence: " + interstitialFrequenceInt);
	                    }
	                }

	                // Errors are ignored here, so on a failed request the listener receives no
	                // callback at all.
	                @Override
	                public void onError(final String error, final int statusCode) {
	                }
	            }
	        );
	    }
	    // ======================================== REMOVE ADS FOR FREE

	    public static void sendRemoveAdForFreeRequest(){
	        // The request is started on a new thread and nothing waits for it; its only result is
	        // a debug log, so callers get no confirmation.
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                // Starts from the shared request parameters and adds "type"="send" to pick the
	                // action on the remove-ads endpoint.
	                HashMap<String, String> map = HttpRequestHelper.infosToAddAtRequest(null);
	                map.put("type", "send");
	                HttpRequestHelper.GETAndGetResponseToString(
	                        Url.CHECK_REMOVE_ADS_FOR_FREE(), map, new ListenerHttpStringResult() {
	                            // A success is only logged; nothing local changes in response to
	                            // the send action.
	                            @Override
	                            public void onSuccess(final String result )
	                            {
	                                MyLog.debug("=============== AdsTools.java sendRemoveAdForFreeRequest result : " + result);
	                            }
	                            // Failures are dropped silently.
	                            @Override
	                            public void onError(final String error, final int statusCode) {}
	                        }
	                );
	            }
	        }).start();
	    }

	    /**
	     * Sends the resetScreen action from the calling thread, not on a new thread; like send,
	     * its answer is only logged and errors are dropped.
	     */
	    public static void resetRemoveAdForFreeRequest(){
	        HashMap<String, String> map = HttpRequestHelper.infosToAddAtRequest(null);
	        // The "type" parameter is the only thing that tells this call apart from send and get
	        // on the same endpoint.
	        map.put("type", "resetScreen");
	        HttpRequestHelper.GETAndGetResponseToString(
	                Url.CHECK_REMOVE_ADS_FOR_FREE(), map, new ListenerHttpStringResult() {
	                    // The answer to the reset action is only logged; no local state changes.
	                    @Override
	                    public void onSuccess(final String result )
	                    {
	                        MyLog.debug("=============== AdsTools.java resetRemoveAdForFreeRequest result : " + result);
	                    }
	                    // A failed reset is dropped silently.
	                    @Override
	                    public void onError(final String error, final int statusCode) {}
	                }
	        );
	    }

	    /**
	     * Asks the server whether ads were removed for this user and keeps the UserGamer flag in
	     * step with the answer, telling the listener which of the three outcomes applied.
	     */
	    public static void getRemoveAdForFreeRequest(final ListenerRemoveAdForFree listener){
	        HashMap<String, String> map = HttpRequestHelper.infosToAddAtRequest(null);
	        map.put("type", "get");
	        HttpRequestHelper.GETAndGetResponseToString(
	                Url.CHECK_REMOVE_ADS_FOR_FREE(), map, new ListenerHttpStringResult() {
	                    @Override
	                    public void onSuccess(final String result )
	                    {
	                        // The user is read before parsing and is used without a null check in
	                        // the branches below.
	                        UserGamer user = MyGame.getUserGamer();
	                        // As in the other requests, only the first map of the parsed list is
	                        // read.
	                        ArrayList<HashMap<String, String>> listResults = JsonHelper.jsonToHashMapList(result);
	                        // An empty list or a missing "package" key means no callback and no
	                        // change to the user.
	                        if (listResults.size() > 0 && listResults.get(0).get("package") != null){

	                            String  adsState  = listResults.get(0).get("ads");
	                            // A non-integer "ads" value also gives no callback and leaves the
	                            // user flag as it was.
	                            if(TypesVar.isInt(adsState)){
	                                // Only "2" means removed; any other integer, for example "0"
	                                // or "1", counts as not removed yet.
	                                if("2".equals(adsState)){
	                                    // If the user already has ads removed, only the
	                                    // already-removed callback fires and nothing is written.
	                                    if(user.isAdsRemoved()){
	                                        if(listener != null ){
	                                            listener.onAdsAlreadyRemoved();
	                                        }
	                                    }else{
	                                        // The flag is set before onAdsRemoved is called, so
	                                        // the listener already sees the user as ad-free.
	                                        user.setAdsRemoved(true);
	                                        if(listener != null ){
	                                            listener.onAdsRemoved();
	                                        }
	                                    }
	                                }else{
	                                    // In the not-removed case the listener is called before
	                                    // the flag is cleared, so during onAdsNotRemovedYet the
	                                    // user may still report ads as removed.
	                                    if(listener != null ){
	                                        listener.onAdsNotRemovedYet();
	                                    }
	                                    user.setAdsRemoved(false);
	                                }
	                            }
	                            // The raw "ads" value is logged after any change, even when it was
	                            // not an integer.
	                            MyLog.debug("=============== AdsTools.java getRemoveAdForFreeRequest adsState=" + adsState);
	                        }
	                    }
	                    @Override
	                    public void onError(final String error, final int statusCode) {
	                        // A request failure is reported as onNetworkError, whatever the status
	                        // code.
	                        if(listener != null ){
	                            listener.onNetworkError();
	                        }
	                    }
	                }
	        );
	    }

	    /**
	     * Fetches only the removeAdsForFree flag, stores it when it is an integer and reports the
	     * result to the listener.
	     */
	    public static void isRemoveAdsForFreeActive(final ListenerActive listener){
	        // check request
	        HttpRequestHelper.GETAndGetResponseToString(
	            Url.CHECK_ADS_POSITION(), HttpRequestHelper.infosToAddAtRequest(null), new ListenerHttpStringResult() {
	                // The remove-ads flag is read from the general settings endpoint, not from
	                // CHECK_REMOVE_ADS_FOR_FREE.
	                @Override
	                public void onSuccess(final String result )
	                {
	                    // Parsed the same way as the full refresh; only the first entry is used.
	                    ArrayList<HashMap<String, String>> listResults = JsonHelper.jsonToHashMapList(result);
	                    // With no valid first entry the listener gets no answer.
	                    if (listResults.size() > 0 && listResults.get(0).get("package") != null){

	                        String  removeAds  = listResults.get(0).get("removeAdsForFree");
	                        // Starts from the stored flag so that a missing or non-integer field
	                        // reports the current setting.
	                        boolean removeAdsForFreeActive =  AdsToolsValues.getInstance().isRemoveAdsForFreeActive();

	                        if(TypesVar.isInt(removeAds)){
	                            // "1" means active; for example "0" stores and reports false.
	                            removeAdsForFreeActive  = "1".equals(removeAds);
	                            AdsToolsValues.getInstance().setRemoveAdsForFreeActive(removeAdsForFreeActive);
	                        }

	                        if(listener !=null)
	                            listener.isActive(removeAdsForFreeActive);

	                        // Logs both the resulting flag and the raw string it came from.
	                        MyLog.debug("=============== AdsTools.java - removeAdsForFreeActive : " + removeAdsForFreeActive + " - removeads : " + removeAds);
	                    }
	                }

	                // Errors are ignored and the listener receives no callback.
	                @Override
	                public void onError(final String error, final int statusCode) {}
	            }
	        );
	    }


	    // ======================================== LOCAL NOTIFICATIONS

	    public static void getLocalNotificationActiveAndFrequence(final ListenerActiveAndFrequence listener){
	        // check request
	        HttpRequestHelper.GETAndGetResponseToString(
	            Url.CHECK_ADS_POSITION(), HttpRequestHelper.infosToAddAtRequest(null), new ListenerHttpStringResult() {
	                // Reads only the notification frequency field and derives from it whether
	                // local notifications are active.
	                @Override
	                public void onSuccess(final String result )
	                {
	                    // Only the first entry of the parsed list is read.
	                    ArrayList<HashMap<String, String>> listResults = JsonHelper.jsonToHashMapList(result);
	                    // An empty list or a missing "package" key means the listener receives no
	                    // callback.
	                    if (listResults.size() > 0 && listResults.get(0).get("package") != null){

	                        String  notificationDaysFrequence  = listResults.get(0).get("notificationFrequence");
	                        // Both results start from the stored values, used as they are when the
	                        // field is absent or not an integer.
	                        boolean localNotificationActive =  AdsToolsValues.getInstance().isLocalNotificationActive();
	                        int notificationDaysFrequenceInt = AdsToolsValues.getInstance().getLocalNotificationDaysFrequence();

	                        if(TypesVar.isInt(notificationDaysFrequence)){
	                            notificationDaysFrequenceInt = TypesVar.intValue(notificationDaysFrequence);
	                            // Active means a frequency of at least one day: "3" gives active
	                            // with 3, while "0" or a negative number gives inactive, though
	                            // the number itself is still stored and reported.
	                            localNotificationActive  = notificationDaysFrequenceInt >= 1;
	                            // Only the frequency is stored; the active flag is computed here
	                            // and not written back.
	                            AdsToolsValues.getInstance().setLocalNotificationDaysFrequence(notificationDaysFrequenceInt);
	                        }

	                        if(listener !=null)
	                            listener.isActive(localNotificationActive, notificationDaysFrequenceInt);

	                        // The log shows the derived flag next to the raw string.
	                        MyLog.debug("===============  AdsTools.java - getLocalNotificationActiveAndFrequence() -  localNotificationActive : " + localNotificationActive + " - notifications : " + notificationDaysFrequence);
	                    }
	                }

	                // Errors are ignored; the listener receives no callback.
	                @Override
	                public void onError(final String error, final int statusCode) {}
	            }
	        );
	    }

	    // ======================================== AD TIMER BETWEEN ADS

	    public static void getAdTimerActiveAndTimeBetweenAds(final ListenerActiveAndFrequence listener){
	        // check request
	        HttpRequestHelper.GETAndGetResponseToString(
	            Url.CHECK_ADS_POSITION(), HttpRequestHelper.infosToAddAtRequest(null), new ListenerHttpStringResult() {
	                // Reads only the adTimer field, the time between ads, and derives whether the
	                // timer is active from it.
	                @Override
	                public void onSuccess(final String result )
	                {
	                    // Only the first entry of the parsed list is used.
	                    ArrayList<HashMap<String, String>> listResults = JsonHelper.jsonToHashMapList(result);
	                    // An empty list or a missing "package" key means the listener receives no
	                    // callback.
	                    if (listResults.size() > 0 && listResults.get(0).get("package") != null){

	                        String  adTimer  = listResults.get(0).get("adTimer");
	                        // Both results start from the stored values, used as they are when the
	                        // field is absent or not an integer.
	                        boolean adTimeActive =  AdsToolsValues.getInstance().isAdTimerActive();
	                        int adTimerTimeBetweenAds = AdsToolsValues.getInstance().getAdTimerTimeBetweenAds();

	                        if(TypesVar.isInt(adTimer)){
	                            adTimerTimeBetweenAds = TypesVar.intValue(adTimer);
	                            // The timer counts as active for values of 1 or more: "30" gives
	                            // active with 30, "0" gives inactive with 0.
	                            adTimeActive  = adTimerTimeBetweenAds >= 1;
	                            // Only the interval is stored; the active flag is derived again on
	                            // each read.
	                            AdsToolsValues.getInstance().setAdTimerTimeBetweenAds(adTimerTimeBetweenAds);
	                        }

	                        if(listener !=null)
	                            listener.isActive(adTimeActive, adTimerTimeBetweenAds);

	                        // Logs the final flag and interval that the listener received.
	                        MyLog.debug("===============  AdsTools.java - getAdTimerActiveAndTimeBetweenAds () - adTimeActive : " + adTimeActive + " - adTimerTimeBetweenAds : " + adTimerTimeBetweenAds);
	                    }
	                }

	                // Errors are ignored; the listener receives no callback.
	                @Override
	                public void onError(final String error, final int statusCode) {}
	            }
	        );
	    }

	    // ======================================== PUSH NOTIFICATIONS

	    public static void isPushNotificationsActive(final ListenerActive listener){
	        // check request
	        HttpRequestHelper.GETAndGetResponseToString(
	            Url.CHECK_ADS_POSITION(), HttpRequestHelper.infosToAddAtRequest(null), new ListenerHttpStringResult() {
	                // Refreshes only the push notification flag from the general settings
	                // endpoint.
	                @Override
	                public void onSuccess(final String result )
	                {
	                    // Only the first entry of the parsed list is used.
	                    ArrayList<HashMap<String, String>> listResults = JsonHelper.jsonToHashMapList(result);
	                    // With no valid first entry the listener gets no answer.
	                    if (listResults.size() > 0 && listResults.get(0).get("package") != null){

	                        String  pushNotifications  = listResults.get(0).get("pushNotifications");
	                        // Starts from the stored flag so that a missing or non-integer field
	                        // reports the current setting.
	                        boolean pushNotificationsActive =  AdsToolsValues.getInstance().isPushNotificationsActive();

	                        if(TypesVar.isInt(pushNotifications)){
	                            // Only "1" enables push notifications; any other integer disables
	                            // them.
	                            pushNotificationsActive  = "1".equals(pushNotifications);
	                            AdsToolsValues.getInstance().setPushNotificationsActive(pushNotificationsActive);
	                        }

	                        // The listener receives the final flag, from the server or from
	                        // storage.
	                        if(listener !=null)
	                            listener.isActive(pushNotificationsActive);

	                        MyLog.debug("===============  AdsTools.java - isPushNotificationsActive() : " + pushNotificationsActive + " - pushNotifications : " + pushNotifications);

	                    }
	                }

	                // Errors are ignored; the listener receives no callback.
	                @Override
	                public void onError(final String error, final int statusCode) {}
	            }
	        );
	    }

	    // ======================================== SIMILAR APP ADS

	    public static void isSimilarAppActive(final ListenerActive listener){
	        // check request
	        HttpRequestHelper.GETAndGetResponseToString(
	            Url.CHECK_ADS_POSITION(), HttpRequestHelper.infosToAddAtRequest(null), new ListenerHttpStringResult() {
	                // Refreshes only the similar-app flag from the general settings endpoint.
	                @Override
	                public void onSuccess(final String result )
	                {
	                    // Only the first entry of the parsed list is used.
	                    ArrayList<HashMap<String, String>> listResults = JsonHelper.jsonToHashMapList(result);
	                    // With no valid first entry the listener gets no answer.
	                    if (listResults.size() > 0 && listResults.get(0).get("package") != null){

	                        String  similarApp  = listResults.get(0).get("similarApp");
	                        // Starts from the stored flag so that a missing or non-integer field
	                        // keeps the current setting.
	                        boolean similarAppActive =  AdsToolsValues.getInstance().isSimilarAppActive();

	                        if(TypesVar.isInt(similarApp)){
	                            // Only "1" turns similar-app ads on; any other integer turns them
	                            // off.
	                            similarAppActive  = "1".equals(similarApp);
	                            AdsToolsValues.getInstance().setSimilarAppActive(similarAppActive);
	                        }

	                        // The listener receives the final flag, from the server or from
	                        // storage.
	                        if(listener !=null)
	                            listener.isActive(similarAppActive);

	                        MyLog.debug("===============  AdsTools.java - isSimilarAppActive() -  similarAppActive : " + similarAppActive + " - similarApp : " + similarApp);
	                    }
	                }

	                // Errors are ignored; the listener receives no callback.
	                @Override
	                public void onError(final String error, final int statusCode) {}
	            }
	        );
	    }

	    // ======================================== INTERSTITIAL

	    public static boolean canDisplayInterstitial(){
	        // Uses the frequency stored by the last refresh; each call counts as one chance to
	        // show an interstitial and advances the shared counter.
	        return canDisplayInterstitial(AdsToolsValues.getInstance().getInterstitialFrequence());
	    }

	    /**
	     * Counts calls in the preference file and answers true when the count is a multiple of the
	     * frequency; each call that passes the checks writes the counter back, so the method has a
	     * side effect.
	     */
	    public static boolean canDisplayInterstitial(final int interstitialFrequence ) {
	        // A frequency of zero returns false before the modulo, which would otherwise divide by
	        // zero, and an inactive interstitial also leaves the counter untouched.
	        if(interstitialFrequence != 0 && AdsToolsValues.getInstance().isInterstitialActive()){

	            SecurePreferences preferences = new SecurePreferences(ADS_PREF, Encrypt.getDefaultBasicKey(), true);
	            // The counter starts at 1 when nothing has been stored yet.
	            int pub = (preferences.getInt(ADS_PREF_AD_COUNT, 1));
	            // With frequency 3 the counter goes 1, 2, 3: the first two calls return false and
	            // store 2 and 3, the third returns true and the counter goes back to 1, so one
	            // call in three shows an ad.
	            boolean displayAd = pub % interstitialFrequence == 0;

	            // When the counter is due but AdsTimer refuses, false is returned without writing,
	            // so the counter stays on its multiple and the next call tries to show the ad
	            // again.
	            if(displayAd && !AdsTimer.getInstance().canShowAds()){
	                MyLog.debug("=============== AdsTools.java - canDisplayInterstitial - displayAd=true - AdsTimer.getTimer().canDisplayAds()=false");
	                return false;
	            }

	            // Logs the count, the decision and the frequency used before the counter is
	            // written.
	            MyLog.debug("============== AdsTools.java - canDisplayInterstitial - pub : " + pub + " - displayAd (interstitial) : " + displayAd + " - interstitialFrequence : " + interstitialFrequence );
	            // the counter restarts at 1 once an ad is shown
	            preferences.putInt(ADS_PREF_AD_COUNT, displayAd ? 1 : ++pub);

	            // True only when both the counter and the AdsTimer allow an ad.
	            return displayAd;
	        }
	        // Reached when the frequency is zero or interstitials are inactive; no counter is read
	        // or written.
	        MyLog.debug("=============== AdsTools.java - canDisplayInterstitial - AdsToolsValues.getInstance().isInterstitialActive() true");
	        return false;
	    }


	    /**
	     * Same counting rule as canDisplayInterstitial but with its own key, "ad_count2", in the
	     * same file, so the two cadences advance separately while still sharing the AdsTimer
	     * check.
	     */
	    public static boolean canDisplayInterstitial2(final int interstitialFrequence ) {
	        if(interstitialFrequence != 0 && AdsToolsValues.getInstance().isInterstitialActive()){

	            SecurePreferences preferences = new SecurePreferences(ADS_PREF, Encrypt.getDefaultBasicKey(), true);
	            // The separate key means calls here never move the counter used by
	            // canDisplayInterstitial, and the other way round.
	            int  pub = (preferences.getInt(ADS_PREF_AD_COUNT+"2", 1));
	            boolean displayAd = pub % interstitialFrequence== 0;

	            // As in the first counter, a refusal from AdsTimer leaves the count due, so the
	            // next call tries again.
	            if(displayAd && !AdsTimer.getInstance().canShowAds()){
	                MyLog.debug("=============== AdsTools.java - canDisplayInterstitial - displayAd=true - AdsTimer.getTimer().canDisplayAds()=false");
	                return false;
	            }

	            // This variant logs its decision at info level rather than debug.
	            MyLog.info("============== AdsTools.java - canDisplayInterstitial - pub : " + pub + " - displayAd (interstitial) : " + displayAd + " - interstitialFrequence : " + interstitialFrequence );
	            // Resets to 1 after a shown ad, otherwise advances by one, as the first counter
	            // does.
	            preferences.putInt(ADS_PREF_AD_COUNT+"2", displayAd ? 1 : ++pub);

	            // True only when both the second counter and the AdsTimer allow an ad.
	            return displayAd;
	        }
	        // Reached for a zero frequency or inactive interstitials; the second counter stays as
	        // it was.
	        MyLog.debug("=============== AdsTools.java - canDisplayInterstitial - AdsToolsValues.getInstance().isInterstitialActive() true");
	        return false;
	    }
}
