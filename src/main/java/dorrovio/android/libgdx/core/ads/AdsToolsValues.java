package dorrovio.android.libgdx.core.ads;

import android.content.Context;

import dorrovio.android.libgdx.core.crypt.CoreSecurePreferences;
import dorrovio.libgdx.core.ads.AdsTools;

/**
 * Context entry to the library's ads settings: they are one store, dorrovio.libgdx.core.ads.AdsToolsValues,
 * opened on the Context before the libGDX app runs (BaseId.getStatus at start-up).
 */
public class AdsToolsValues {

    public static dorrovio.libgdx.core.ads.AdsToolsValues getInstance(final Context ctx) {
        CoreSecurePreferences.prepare(ctx, AdsTools.ADS_PREF);
        return dorrovio.libgdx.core.ads.AdsToolsValues.getInstance();
    }
}
