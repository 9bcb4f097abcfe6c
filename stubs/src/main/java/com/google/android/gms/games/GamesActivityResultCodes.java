// Stand-in for Google Play Games services / Google sign-in: a plain in-process service (local accounts,
// achievements and leaderboards kept in memory, a room service pairing the clients of this process).
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = 10001;

    private GamesActivityResultCodes() { }
}
