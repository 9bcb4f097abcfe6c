package dorrovio.android.libgdx.core.ads;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import dorrovio.libgdx.core.ads.AdsTools;
import dorrovio.libgdx.core.crypt.Encrypt;
import dorrovio.libgdx.core.crypt.SecurePreferences;

/**
 * Context entry to the library's ads settings: they are one store, dorrovio.libgdx.core.ads.AdsToolsValues.
 * Before the libGDX app runs (BaseId.getStatus at start-up) that store is opened on the Context's
 * preferences of the same name, as the libGDX app would open it.
 */
public class AdsToolsValues {

    public static dorrovio.libgdx.core.ads.AdsToolsValues getInstance(final Context ctx) {
        synchronized (SecurePreferences.class) {
            if (Gdx.app == null && SecurePreferences.SECURE_PREFS.get(AdsTools.ADS_PREF) == null) {
                SecurePreferences.SECURE_PREFS.put(AdsTools.ADS_PREF, new SecurePreferences() {
                    {
                        mEncrypt = new Encrypt(Encrypt.getDefaultBasicKey());
                        encryptKeys = true;
                        preferences = new AndroidPreferences(ctx.getSharedPreferences(AdsTools.ADS_PREF.replace('/', '.'), Context.MODE_PRIVATE));
                    }
                });
            }
        }
        return dorrovio.libgdx.core.ads.AdsToolsValues.getInstance();
    }
}
