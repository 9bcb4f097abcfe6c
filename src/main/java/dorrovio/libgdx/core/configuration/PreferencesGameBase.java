/*
 * Reads and writes game settings as booleans and strings in one libGDX Preferences store, opened
 * lazily on first access and kept in a static field. Each named getter passes a key and a default
 * to isActive or getString, and each setter goes through setActive or setString, which write and
 * flush at once. The nickname is the exception: it goes to the UserGamer singleton instead of the
 * store.
 */
package dorrovio.libgdx.core.configuration;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Locale;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.user.UserGamer;

public class PreferencesGameBase {
    /**
     * Read only when the store is first opened; changing it afterwards does not reopen the cached
     * store.
     */
    public static String PREFERENCES_NAME = Url.PACKAGE_NAME + "preferences_settings_game";
    private static Preferences PREFERENCES;

    public static final String MUSIC = "music";
    public static final String SOUND = "sound";
    public static final String VIBRATE = "vibrate";
    public static final String NOTIFICATIONS = "notifications";
    public static final String NEWSLETTER = "newsletter";
    public static final String NEWSLETTER_ALERT = "newsletteralert";
    public static final String EFFECTS = "effects";
    public static final String NICKNAME = "nickname";
    public static final String LANGUAGE_CODE = "language_code";


    /**
     * Needs Gdx.app set up before the first call, since that call opens the store.
     */
    private static Preferences getPreferences() {
        if (PREFERENCES == null) {
            PREFERENCES = Gdx.app.getPreferences(PREFERENCES_NAME);
        }
        return PREFERENCES;
    }

    /**
     * Defaults differ until a value is saved: sound, music, notifications and effects default to
     * on, vibrate and newsletter to off.
     */
    public static boolean isSoundActive() {
        return isActive(SOUND, true);
    }

    public static boolean isMusicActive() {
        return isActive(MUSIC, true);
    }

    public static boolean isVibrateActive() {
        return isActive(VIBRATE, false);
    }

    public static boolean isNotificationsActive() {
        return isActive(NOTIFICATIONS, true);
    }

    public static boolean isNewsletterActive() {
        return isActive(NEWSLETTER, false);
    }

    public static boolean isEffectsActive() {
        return isActive(EFFECTS, true);
    }

    public static String getNickname() {
        return UserGamer.getInstance().getNickname();
    }

    /**
     * Falls back to the JVM default locale's language, such as "en", until a code is saved; after
     * that the saved code wins.
     */
    public static String getAppLanguageCode() {
        return getString(LANGUAGE_CODE, Locale.getDefault().getLanguage());
    }

    public static boolean isActive(String key, boolean defaultActive) {
        return getPreferences().getBoolean(key, defaultActive);
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void setSoundActive(boolean active) {
        setActive(SOUND, active);
    }

    public static void setMusicActive(boolean active) {
        setActive(MUSIC, active);
    }

    public static void setVibrateActive(boolean active) {
        setActive(VIBRATE, active);
    }

    public static void setNotificationsActive(boolean active) {
        setActive(NOTIFICATIONS, active);
    }

    public static void setNewsletterActive(boolean active) {
        setActive(NEWSLETTER, active);
    }

    public static void setEffectsActive(boolean active) {
        setActive(EFFECTS, active);
    }

    public static void setNickname(String nickname) {
        UserGamer.getInstance().setNickname(nickname);
    }

    public static void setAppLanguageCode(String languageCode) {
        setString(LANGUAGE_CODE, languageCode);
    }

    /**
     * Flushing on every put saves each change right away, at the cost of one write per setter
     * call.
     */
    public static void setActive(String key, boolean active) {
        getPreferences().putBoolean(key, active).flush();
    }

    public static void setString(String key, String value) {
        getPreferences().putString(key, value).flush();
    }
}
