package dorrovio.android.libgdx.core.crypt;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.crypt.Encrypt;

/**
 * A store of the core library (dorrovio.libgdx.core.crypt.SecurePreferences) for the library code that
 * runs while no libGDX app is started (Gdx.app null): the store of that name is then opened on the
 * Context's preferences of the same name, as the libGDX app would open it. prepare() puts it in the core
 * store cache, so the core classes that read their store by name (User, AccountTools, AdsToolsValues) find it.
 */
public class CoreSecurePreferences extends dorrovio.libgdx.core.crypt.SecurePreferences {

    private CoreSecurePreferences(Context ctx, String name) {
        mEncrypt = new Encrypt(Encrypt.getDefaultBasicKey());
        encryptKeys = true;
        preferences = new AndroidPreferences(ctx.getSharedPreferences(name.replace('/', '.'), Context.MODE_PRIVATE));
    }

    public static void prepare(Context ctx, String name) {
        synchronized (dorrovio.libgdx.core.crypt.SecurePreferences.class) {
            if (Gdx.app == null && !(SECURE_PREFS.get(name) instanceof CoreSecurePreferences))
                SECURE_PREFS.put(name, new CoreSecurePreferences(ctx.getApplicationContext(), name));
        }
    }

    /** The stores of a user (dorrovio.libgdx.core.user.User): its own and the one of all users. */
    public static String prepareUser(Context ctx, String userId) {
        // named as dorrovio.libgdx.core.user.User.getUserPrefs and getGlobalPrefsForAllUsers name them
        prepare(ctx, Url.PACKAGE_NAME + "_userPreferences" + userId);
        prepare(ctx, Url.PACKAGE_NAME + "_userPreferencesAllUsers");
        return userId;
    }
}
