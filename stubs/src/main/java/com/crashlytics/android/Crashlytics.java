// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), compile only.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public final class Crashlytics extends Kit {
    public static final class Builder {
        /**
         * Ignores the given core here; the real Builder keeps it for the kit.
         */
        public Builder core(CrashlyticsCore core) { return this; }

        public Crashlytics build() { return new Crashlytics(); }
    }
}
