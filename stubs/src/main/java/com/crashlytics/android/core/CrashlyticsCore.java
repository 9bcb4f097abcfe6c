// Stand-in for Crashlytics (com.crashlytics.android.core.CrashlyticsCore), compile only.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public final class CrashlyticsCore extends Kit {
    public static final class Builder {
        /**
         * Ignores the flag here; the real builder turns crash reporting off when it is true.
         */
        public Builder disabled(boolean disabled) { return this; }

        public CrashlyticsCore build() { return new CrashlyticsCore(); }
    }
}
