// Stand-in for Google Play Games services / Google sign-in: a plain in-process service (local accounts,
// achievements and leaderboards kept in memory, a room service pairing the clients of this process).
// Each signing-in Context is one device with its own local account ("<user>", then "<user> 2"...);
// an interactive sign-in is an intent whose OK result signs the local account in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.WeakHashMap;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    private static final Map<Context, GoogleSignInAccount> DEVICES = new WeakHashMap<>();
    private static final Map<Context, Boolean> SIGNED_IN = new WeakHashMap<>();

    private GoogleSignIn() { }

    private static synchronized GoogleSignInAccount account(Context ctx) {
        GoogleSignInAccount account = DEVICES.get(ctx);
        if (account == null) {
            int device = DEVICES.size() + 1;
            String name = System.getProperty("user.name", "player") + (device == 1 ? "" : " " + device);
            account = new GoogleSignInAccount("local-" + device, name);
            DEVICES.put(ctx, account);
        }
        return account;
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context ctx) {
        return Boolean.TRUE.equals(SIGNED_IN.get(ctx)) ? account(ctx) : null;
    }

    /** Signs in without any screen when this device signed in before and did not sign out. */
    public static GoogleSignInAccount silentSignIn(Context ctx) {
        return getLastSignedInAccount(ctx);
    }

    public static Intent getSignInIntent(Context ctx) {
        return new Intent(ACTION_SIGN_IN).setPackage(ctx.getPackageName());
    }

    public static synchronized GoogleSignInAccount getSignedInAccountFromIntent(Context ctx, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return null;
        SIGNED_IN.put(ctx, true);
        return account(ctx);
    }

    public static synchronized void signOut(Context ctx) {
        SIGNED_IN.remove(ctx);
    }
}
