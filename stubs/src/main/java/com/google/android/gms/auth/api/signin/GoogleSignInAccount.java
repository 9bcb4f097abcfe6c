// Stand-in for Google Play Games services / Google sign-in: a plain in-process service (local accounts,
// achievements and leaderboards kept in memory, a room service pairing the clients of this process).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String id, displayName;

    GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() { return id; }

    public String getDisplayName() { return displayName; }
}
