package dorrovio.android.libgdx.core.ads;

import android.content.Context;

/**
 * Context entry to the library's ads settings: they are one store, dorrovio.libgdx.core.ads.AdsToolsValues.
 */
public class AdsToolsValues {

    public static dorrovio.libgdx.core.ads.AdsToolsValues getInstance(Context ctx) {
        return dorrovio.libgdx.core.ads.AdsToolsValues.getInstance();
    }
}
