package dorrovio.android.libgdx.core.crypt;

import android.content.Context;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;

import dorrovio.libgdx.core.app.Url;

/**
 * A store of the core library (dorrovio.libgdx.core.crypt.SecurePreferences) for the library code that
 * runs while no libGDX app is started (Gdx.app null): the store of that name is then the Android
 * SecurePreferences on the Context. prepare() puts it in the core store cache, so the core classes
 * that read their store by name (User, AccountTools) find it.
 */
public class CoreSecurePreferences extends dorrovio.libgdx.core.crypt.SecurePreferences {

    private final SecurePreferences mAndroid;

    private CoreSecurePreferences(Context ctx, String name) {
        mAndroid = SecurePreferences.getBasicPrefs(ctx, name);
    }

    public static synchronized void prepare(Context ctx, String name) {
        if (Gdx.app == null && !(SECURE_PREFS.get(name) instanceof CoreSecurePreferences))
            SECURE_PREFS.put(name, new CoreSecurePreferences(ctx.getApplicationContext(), name));
    }

    /** The stores of a user (dorrovio.libgdx.core.user.User): its own and the one of all users. */
    public static String prepareUser(Context ctx, String userId) {
        prepare(ctx, userPrefsName(userId));
        prepare(ctx, Url.PACKAGE_NAME + "_userPreferencesAllUsers");
        return userId;
    }

    /** The name of a user's store, as dorrovio.libgdx.core.user.User.getUserPrefs names it. */
    public static String userPrefsName(String userId) {
        return Url.PACKAGE_NAME + "_userPreferences" + userId;
    }

    @Override public void putString(String key, String value) { mAndroid.putString(key, value); }
    @Override public void putInt(String key, Integer value) { mAndroid.putInt(key, value); }
    @Override public void putLong(String key, Long value) { mAndroid.putLong(key, value); }
    @Override public void putBoolean(String key, Boolean value) { mAndroid.putBoolean(key, value); }
    @Override public boolean containsKey(String key) { return mAndroid.containsKey(key); }
    @Override public void removeKey(String key) { mAndroid.removeKey(key); }
    @Override public String getString(String key, String vDefault) { return mAndroid.getString(key, vDefault); }
    @Override public boolean getBoolean(String key, boolean vDefault) { return mAndroid.getBoolean(key, vDefault); }
    @Override public int getInt(String key, int vDefault) { return mAndroid.getInt(key, vDefault); }
    @Override public long getLong(String key, long vDefault) { return mAndroid.getLong(key, vDefault); }
    @Override public HashMap<String, String> getAll() { return mAndroid.getAll(); }
    @Override public void clear() { mAndroid.clear(); }
}
