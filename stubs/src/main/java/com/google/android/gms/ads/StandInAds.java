// Stand-in for Google Mobile Ads: the part that serves ads. Every request loads at once: its answer
// is posted to the main thread, as the SDK delivers its callbacks there.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class StandInAds {
    private static Handler main;

    static synchronized void post(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    private StandInAds() { }
}
