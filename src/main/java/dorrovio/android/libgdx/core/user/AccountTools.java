/*
 * Each wrapper opens the account store on the Context, then calls the core static method of the
 * same name, which reads that store. Calling it every time costs little: prepare adds the store
 * only while no libGDX app runs and none is cached under that name.
 */
package dorrovio.android.libgdx.core.user;

import android.content.Context;

import dorrovio.android.libgdx.core.crypt.CoreSecurePreferences;

/**
 * dorrovio.libgdx.core.user.AccountTools with the account store taken from a Context while no
 * libGDX app runs.
 */
public class AccountTools extends dorrovio.libgdx.core.user.AccountTools {

    private static void prepare(Context ctx) {
        CoreSecurePreferences.prepare(ctx, ACCOUNT_PREF);
    }

    public static void setLastSeen(Context ctx, long date) {
        prepare(ctx);
        setLastSeen(date);
    }

    public static void done(Context ctx, String key, boolean value) {
        prepare(ctx);
        done(key, value);
    }

    public static void setHasReviewed(Context ctx, boolean hasReviewed) {
        prepare(ctx);
        setHasReviewed(hasReviewed);
    }

    public static boolean hasReviewed(Context ctx) {
        prepare(ctx);
        return hasReviewed();
    }
}
