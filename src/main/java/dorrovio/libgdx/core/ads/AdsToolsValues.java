/*
 * Holds the ad and promotion settings in a SecurePreferences store. Each getter reads a preference
 * key and falls back to a matching static default, and each setter writes both the static and the
 * preference. On/off flags are stored under their base key plus the ACTIVE suffix. The setters for
 * interstitial frequency, notification days, ad view position and ad timer also set that flag: on
 * when the value is above zero, off otherwise. It also stores a JSON map of ad positions with the
 * time it was saved, and allows a refetch only after ten minutes.
 */
package dorrovio.libgdx.core.ads;

import java.util.HashMap;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.convert.MyTime;
import dorrovio.libgdx.core.crypt.SecurePreferences;
import dorrovio.libgdx.core.net.JsonHelper;
import dorrovio.libgdx.core.utils.MyLog;

public class AdsToolsValues {

    /**
     * Joined to a base key to form a flag key, so "adTimer" becomes "adTimeractive". The key
     * literals are repeated in each getter and setter pair, so a renamed key must change in both.
     */
    public static final String ACTIVE = "active";

    private static AdsToolsValues INSTANCE;

    /**
     * Static defaults, used only when the preference key is absent; setters keep them in step with
     * what they store.
     */
    private static boolean removeAdsForFreeActive = false;
    private static boolean localNotificationActive = false;
    private static boolean pushNotificationsActive = false;
    private static boolean interstitialActive = true;
    private static boolean adViewActive = true;
    private static boolean adTimerActive = false;
    private static boolean similarAppActive = true;
    private static boolean autoPromotionActive = false;

    private static boolean interstitialExit = false;

    private static int adPosition = 1;
    private static int interstitialFrequence = 3;
    private static int notificationDaysFrequence = 0;
    private static int adTimerTimeBetweenAds = 10;
    private static int adType = 0;
    private static int scoreMinToDisplayAds = 0;

    private static int maxDisplaysSimilarApp = 3;
    private static int maxClosedSimilarApp = 5;
    private static int maxDisplaysAutoPromotion = 3;
    private static int maxClosedAutoPromotion = 5;

    /**
     * Ten minutes in milliseconds: how old the stored ad positions must be before
     * canUpdateAdsPositions() allows another fetch.
     */
    private final long UPDATE_ADS_POSITIONS_TIME = MyTime.getMsFromMinutes(10);

    private SecurePreferences mPreferences;


    private AdsToolsValues() {
        mPreferences = SecurePreferences.getBasicPrefs(AdsTools.ADS_PREF);
    }

    /**
     * Lazily creates the one shared instance, and with it the preference store, on first use.
     */
    public static synchronized AdsToolsValues getInstance() {
        if(INSTANCE == null) {
            synchronized (AdsToolsValues.class) {
                if(INSTANCE == null) {
                    INSTANCE = new AdsToolsValues();
                }
            }
        }
        return INSTANCE;
    }

    public boolean isRemoveAdsForFreeActive() {
        MyLog.debug("======= AdsToolsValue - getRemoveAdsForFreeActive " + mPreferences.getBoolean("removeAdsForFree" + ACTIVE, removeAdsForFreeActive));
        return mPreferences.getBoolean("removeAdsForFree" + ACTIVE, removeAdsForFreeActive);
    }

    public boolean isLocalNotificationActive() {
        return mPreferences.getBoolean("notificationFrequence" + ACTIVE, localNotificationActive);
    }

    public boolean isPushNotificationsActive() {
        return mPreferences.getBoolean("pushNotifications" + ACTIVE, pushNotificationsActive);
    }

    public boolean isInterstitialActive() {
        // This flag shares its base key with the frequency value, so setInterstitialFrequence()
        // overwrites it unless setInterstitialActive() is called afterwards.
        return mPreferences.getBoolean("interstitialFrequence" + ACTIVE, interstitialActive);
    }

    public boolean isAdViewActive() {
        // Set by setAdViewPosition() as well: any position above zero turns it on.
        return mPreferences.getBoolean("adPosition" + ACTIVE, adViewActive);
    }

    public boolean isSimilarAppActive() {
        return mPreferences.getBoolean("similarApp" + ACTIVE, similarAppActive);
    }

    public boolean isAutoPromotionActive() {
        return mPreferences.getBoolean("autoPromotion" + ACTIVE, autoPromotionActive);
    }

    public boolean isAdTimerActive() {
        return mPreferences.getBoolean("adTimer" + ACTIVE, adTimerActive);
    }

    public boolean isInterstitialOnExitActive() {
        return mPreferences.getBoolean("interstitialExit" + ACTIVE, interstitialExit);
    }

    public int getInterstitialFrequence() {
        return mPreferences.getInt("interstitialFrequence", interstitialFrequence);
    }

    public int getLocalNotificationDaysFrequence() {
        return mPreferences.getInt("notificationFrequence", notificationDaysFrequence);
    }

    public int getAdViewPosition() {
        return mPreferences.getInt("adPosition", adPosition);
    }

    public int getAdTypeId() {
        return mPreferences.getInt("adType", 0);
    }

    public int getAdTimerTimeBetweenAds() {
        // In seconds; AdsTimer multiplies it by 1000 once, when it is created.
        return mPreferences.getInt("adTimer", adTimerTimeBetweenAds);
    }

    public int getScoreMinToDisplayAds() {
        return mPreferences.getInt("scoreMinToDisplayAds", scoreMinToDisplayAds);
    }

    public int getMaxDisplaysSimilarApp() {
        return mPreferences.getInt("maxDisplaysSimilarApp", maxDisplaysSimilarApp);
    }

    public int getMaxClosedSimilarApp() {
        return mPreferences.getInt("maxClosedSimilarApp", maxClosedSimilarApp);
    }

    public int getMaxDisplaysAutoPromotion() {
        return mPreferences.getInt("maxDisplaysAutoPromotion", maxDisplaysAutoPromotion);
    }

    public int getMaxClosedAutoPromotion() {
        return mPreferences.getInt("maxClosedAutoPromotion", maxClosedAutoPromotion);
    }

    public HashMap<String, String> getSavedAllAdsPositions() {
        // The stored value is JSON written by saveAllAdsPositions(); when nothing has been saved,
        // the parser receives null.
        return JsonHelper.jsonToHashMap(mPreferences.getString(Url.KEY_ALL_ADS_POSITIONS, null));
    }

    //setters
    public void setRemoveAdsForFreeActive(final boolean active) {
        MyLog.debug("setRemoveAdsForFreeActive " + active);
        removeAdsForFreeActive = active;
        mPreferences.putBoolean("removeAdsForFree" + ACTIVE, active);
    }

    public void setLocalNotificationActive(final boolean active) {
        localNotificationActive = active;
        mPreferences.putBoolean("notificationFrequence" + ACTIVE, active);
    }

    public void setPushNotificationsActive(final boolean active) {
        pushNotificationsActive = active;
        mPreferences.putBoolean("pushNotifications" + ACTIVE, active);
    }

    public void setInterstitialActive(final boolean active) {
        interstitialActive = active;
        mPreferences.putBoolean("interstitialFrequence" + ACTIVE, active);
    }

    public void setAdViewActive(final boolean active) {
        adViewActive = active;
        mPreferences.putBoolean("adPosition" + ACTIVE, active);
    }

    public void setSimilarAppActive(final boolean active) {
        similarAppActive = active;
        mPreferences.putBoolean("similarApp" + ACTIVE, active);
    }

    public void setAutoPromotionActive(final boolean active) {
        autoPromotionActive = active;
        mPreferences.putBoolean("autoPromotion" + ACTIVE, active);
    }

    public void setAdTimerActive(final boolean active) {
        adTimerActive = active;
        mPreferences.putBoolean("adTimer" + ACTIVE, active);
    }

    public void setInterstitialOnExitActive(final boolean active) {
        interstitialExit = active;
        mPreferences.putBoolean("interstitialExit" + ACTIVE, active);
    }

    public void saveAllAdsPositions(HashMap <String, String> allAdsPositions) {
        // Stores the whole map as one JSON string, replacing any earlier map; it does not stamp
        // the time, so setAllAdsPositionsLastResultDate() is a separate call.
        mPreferences.putString(Url.KEY_ALL_ADS_POSITIONS, JsonHelper.hashMapToJson(allAdsPositions));
    }

    public void setInterstitialFrequence(final int interstitialFrequence) {
        // Example: 3 turns the interstitial flag on and stores 3; 0 or a negative value turns it
        // off and still stores that value. The flag is written before the value.
        if(interstitialFrequence > 0) {
            setInterstitialActive(true);
        } else {
            setInterstitialActive(false);
        }
        AdsToolsValues.interstitialFrequence = interstitialFrequence;
        mPreferences.putInt("interstitialFrequence", interstitialFrequence);
    }

    public void setLocalNotificationDaysFrequence(final int notificationDaysFrequence) {
        // Zero days or fewer turns local notifications off; the value is stored either way.
        if(notificationDaysFrequence > 0) {
            setLocalNotificationActive(true);
        } else {
            setLocalNotificationActive(false);
        }
        AdsToolsValues.notificationDaysFrequence = notificationDaysFrequence;
        mPreferences.putInt("notificationFrequence", notificationDaysFrequence);
    }

    public void setAdViewPosition(final int adPosition) {
        // A position of 0 or less turns the ad view flag off; the position is stored either way.
        if(adPosition > 0) {
            setAdViewActive(true);
        } else {
            setAdViewActive(false);
        }
        AdsToolsValues.adPosition = adPosition;
        mPreferences.putInt("adPosition", adPosition);
    }

    public void setAdTypeId(final int adType) {
        AdsToolsValues.adType = adType;
        mPreferences.putInt("adType", adType);
    }

    public void setAdTimerTimeBetweenAds(final int timeBetweenAdsInSeconds) {
        // A positive number of seconds turns the ad timer on; 0 or less turns it off, and
        // AdsTimer.canShowAds() then allows ads with no wait.
        if(timeBetweenAdsInSeconds > 0) {
            setAdTimerActive(true);
        } else {
            setAdTimerActive(false);
        }
        AdsToolsValues.adTimerTimeBetweenAds = timeBetweenAdsInSeconds;
        mPreferences.putInt("adTimer", timeBetweenAdsInSeconds);
    }

    public void setScoreMinToDisplayAds(int scoreMinToDisplayAds) {
        AdsToolsValues.scoreMinToDisplayAds = scoreMinToDisplayAds;
        mPreferences.putInt("scoreMinToDisplayAds", scoreMinToDisplayAds);
    }

    public void setMaxDisplaysSimilarApp(int maxDisplaysSimilarApp) {
        AdsToolsValues.maxDisplaysSimilarApp = maxDisplaysSimilarApp;
        mPreferences.putInt("maxDisplaysSimilarApp", maxDisplaysSimilarApp);
    }

    public void setMaxClosedSimilarApp(int maxClosedSimilarApp) {
        AdsToolsValues.maxClosedSimilarApp = maxClosedSimilarApp;
        mPreferences.putInt("maxClosedSimilarApp", maxClosedSimilarApp);
    }

    public void setMaxDisplaysAutoPromotion(int maxDisplaysAutoPromotion) {
        AdsToolsValues.maxDisplaysAutoPromotion = maxDisplaysAutoPromotion;
        mPreferences.putInt("maxDisplaysAutoPromotion", maxDisplaysAutoPromotion);
    }

    public void setMaxClosedAutoPromotion(int maxClosedAutoPromotion) {
        AdsToolsValues.maxClosedAutoPromotion = maxClosedAutoPromotion;
        mPreferences.putInt("maxClosedAutoPromotion", maxClosedAutoPromotion);
    }

    public void setAllAdsPositionsLastResultDate() {
        // Stamps the current time; calling it after saving freshly fetched positions makes
        // canUpdateAdsPositions() wait the full interval.
        mPreferences.putLong(Url.KEY_RESULT_DATE_ALL_ADS_POSITIONS, MyTime.getCurrentMs());
    }

    public long getAllAdsPositionsLastResultDate() {
        // Returns 0 when never stamped, which makes canUpdateAdsPositions() return true.
        return mPreferences.getLong(Url.KEY_RESULT_DATE_ALL_ADS_POSITIONS, 0);
    }

    public boolean canUpdateAdsPositions() {
        boolean canUpdate;
        // Example: stamped at T; at T + 9 minutes this is false, and from T + 10 minutes (600000
        // ms later) on it is true. The result is logged at error level on every call.
        if(MyTime.getCurrentMs() - UPDATE_ADS_POSITIONS_TIME >= getAllAdsPositionsLastResultDate()) {
            canUpdate = true;
        } else {
            canUpdate = false;
        }
        MyLog.error("AdsToolsValue canUpdateAdsPositions : " + canUpdate);
        return canUpdate;
    }
}
