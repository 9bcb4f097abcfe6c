package dorrovio.android.libgdx.core.ads;

import android.content.Context;

/**
 * Context entry to the library's ads pacing: one timer, dorrovio.libgdx.core.ads.AdsTimer.
 */
public class AdsTimer {

    public static dorrovio.libgdx.core.ads.AdsTimer getInstance(Context ctx) {
        return dorrovio.libgdx.core.ads.AdsTimer.getInstance();
    }
}
