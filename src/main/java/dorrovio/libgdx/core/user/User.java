/*
 * Holds per-user settings in a SecurePreferences store whose name ends with the user id, so each
 * id has its own nickname, country, language and new-user flag. Ad-removal flags sit in one store
 * shared by all users. getInstance() lazily creates a single User with the default id "0"; other
 * ids need the String constructor. When nothing is stored, country and language getters fall back
 * to the device locale through AccountTools.
 */
package dorrovio.libgdx.core.user;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.crypt.SecurePreferences;
import dorrovio.libgdx.core.utils.Functions;
import dorrovio.libgdx.core.utils.MyLog;

public class User {
    static final String NEWUSER = "newUser";
    static User INSTANCE;

    /**
     * These bounds are public and mutable, and setNickname() reads them on each call, so changing
     * them changes truncation and padding.
     */
    public static int MIN_CHARACTERS_NICKNAME = 3;
    public static int MAX_CHARACTERS_NICKNAME = 10;
    public static String ID_DEFAULT_USER = "0";
    public String mUserId;
    protected SecurePreferences mPreferences;

    public static SecurePreferences getUserPrefs(String userId) {
        // Store name is the package name plus the user id, so users "0" and "42" never share keys.
        return SecurePreferences.getBasicPrefs(Url.PACKAGE_NAME + "_userPreferences" + userId);
    }

    public static SecurePreferences getGlobalPrefsForAllUsers() {
        return SecurePreferences.getBasicPrefs(Url.PACKAGE_NAME + "_userPreferencesAllUsers");
    }

    public static User getInstance() {
        // Created on first use and then reused; it always uses the default user id.
        if (INSTANCE == null) INSTANCE = new User();
        return INSTANCE;
    }

    public User() {
        mUserId = ID_DEFAULT_USER;
        mPreferences = getUserPrefs(mUserId);
    }

    public User(String userId) {
        mUserId = userId;
        mPreferences = getUserPrefs(mUserId);
    }

    /**
     * Values go through putEasy/getEasy, which accept any Object, so the caller must read a key
     * back with a default of the matching type.
     */
    public void setValue(String key, Object value) {
        mPreferences.putEasy(key, value);
    }

    public Object getValue(String key, Object defaultValue) {
        return mPreferences.getEasy(key, defaultValue);
    }

    public synchronized String getNickname() {
        String nickname = mPreferences.getString("nickname", null);
        MyLog.debug("getNickname nickname=" + nickname);
        return nickname;
    }

    public synchronized void setNickname(String nickname) {
        MyLog.debug("setNickname nickname=" + nickname);
        // Null and empty names skip both adjustments and are stored as they are.
        if (nickname != null && !nickname.isEmpty()) {
            if (nickname.length() > MAX_CHARACTERS_NICKNAME) {
                // A 12-character name "abcdefghijkl" is stored as "abcdefghij".
                nickname = nickname.substring(0, MAX_CHARACTERS_NICKNAME);
                MyLog.debug("setNickname 10char nickname=" + nickname);
            } else if (nickname.length() < MIN_CHARACTERS_NICKNAME) {
                // Names of one or two characters get a random numeric suffix from Functions so
                // they are no longer than the short form entered.
                nickname = nickname + Functions.getRandomNumberWithFixedStringLenght(1, 99999, 5);
            }
        }

        mPreferences.putString("nickname", nickname);
    }

    public boolean isNewUser() {
        return mPreferences.getBoolean(NEWUSER, true);
    }

    public void setNewUser(boolean newUser) {
        mPreferences.putBoolean(NEWUSER, newUser);
    }

    public String getUserCountry() {
        // The fallback is the three-letter locale country code, not a display name.
        return mPreferences.getString("country", AccountTools.getCurrentCountryCode());
    }

    public void setUserCountry(String country) {
        mPreferences.putString("country", country);
    }

    public String getUserCountryCode() {
        return mPreferences.getString("countryCode", AccountTools.getCurrentCountryCode());
    }

    public void setUserCountryCode(String countryCode) {
        mPreferences.putString("countryCode", countryCode);
    }

    public String getUserCountryCodeISO_3166_2() {
        return mPreferences.getString("countryCodeISO_3166_2", AccountTools.getCurrentContryCodeISO_3166_2());
    }

    public void setUserCountryCodeISO_3166_2(String countryCodeISO_3166_2) {
        mPreferences.putString("countryCodeISO_3166_2", countryCodeISO_3166_2);
    }

    public String getUserCountryAndCode() {
        return mPreferences.getString("countryAndCode", AccountTools.getCurrentCountryAndCode()); // France (FRA)
    }

    public void setUserCountryAndCode(String countryAndCode) {
        mPreferences.putString("countryAndCode", countryAndCode);
    }

    public void setUserLanguageCode2Char(String languageCode2Char) {
        mPreferences.putString("languageCode", languageCode2Char);
    }

    public String getUserLanguageCode2Char() {
        // When no language was stored, the two-letter country code (stored or from the locale) is
        // returned instead.
        return mPreferences.getString("languageCode", getUserCountryCodeISO_3166_2());
    }

    public void setAdsRemoved(boolean adsRemoved) {
        MyLog.info("setAdsRemoved=" + adsRemoved);
        // These flags are in the shared store, so removing ads for one user removes them for every
        // user on the device.
        getGlobalPrefsForAllUsers().putBoolean("removeAdsForFree", adsRemoved);
        getGlobalPrefsForAllUsers().putBoolean("removeAdsForFree", adsRemoved);
        setAdsRemovedForUpdate(adsRemoved);
    }

    public void setAdsRemovedForUpdate(boolean adsRemoved) {
        getGlobalPrefsForAllUsers().putBoolean("removeAdsForUpdate", adsRemoved);
    }

    public boolean isAdsRemoved() {
        // Ads count as removed if either flag is set; setAdsRemoved() sets both, while
        // setAdsRemovedForUpdate() sets only the second.
        boolean adsRemoved = getGlobalPrefsForAllUsers().getBoolean("removeAdsForFree", false) || getGlobalPrefsForAllUsers().getBoolean("removeAdsForUpdate", false);
        MyLog.info("getUserPrefs().getBoolean(Url.SQL_REMOVEADSFORFREE, false)=" + getGlobalPrefsForAllUsers().getBoolean("removeAdsForFree", false));
        MyLog.info("getUserPrefs().getBoolean(Url.SQL_REMOVE_ADS_FOR_UPDATE, false)" + getGlobalPrefsForAllUsers().getBoolean("removeAdsForUpdate", false));
        MyLog.info("isAdsRemoved=" + adsRemoved);
        return adsRemoved;
    }

}
