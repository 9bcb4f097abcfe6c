// Stand-in for Google Play Games services / Google sign-in: a plain in-process service (local accounts,
// achievements and leaderboards kept in memory, a room service pairing the clients of this process).
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayerClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Games {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String ACTION_SHOW_INVITATIONS = "com.google.android.gms.games.SHOW_INVITATIONS";

    /** Achievement steps ("account id/achievement id" -> steps; an unlock counts as 1). */
    public static final Map<String, Integer> ACHIEVEMENTS = new ConcurrentHashMap<>();
    /** Best leaderboard scores ("account id/leaderboard id" -> score). */
    public static final Map<String, Long> SCORES = new ConcurrentHashMap<>();

    private Games() { }

    public static AchievementsClient getAchievementsClient(Context ctx, GoogleSignInAccount account) { return new AchievementsClient(account); }

    public static LeaderboardsClient getLeaderboardsClient(Context ctx, GoogleSignInAccount account) { return new LeaderboardsClient(account); }

    public static Player getCurrentPlayer(GoogleSignInAccount account) {
        return new Player() {
            @Override public String getPlayerId() { return account.getId(); }
            @Override public String getDisplayName() { return account.getDisplayName(); }
        };
    }

    public static Intent getInvitationInboxIntent(Context ctx, GoogleSignInAccount account) { return new Intent(ACTION_SHOW_INVITATIONS); }

    public static RealTimeMultiplayerClient getRealTimeMultiplayerClient(Context ctx, GoogleSignInAccount account) {
        return new RealTimeMultiplayerClient(ctx, account.getDisplayName());
    }

    public static final class AchievementsClient {
        private final GoogleSignInAccount account;

        AchievementsClient(GoogleSignInAccount account) { this.account = account; }

        public void unlock(String id) { ACHIEVEMENTS.merge(account.getId() + "/" + id, 1, Math::max); }

        /**
         * Adds steps with no upper bound, unlike the real service, which stops an incremental
         * achievement at its step total.
         */
        public void increment(String id, int steps) { ACHIEVEMENTS.merge(account.getId() + "/" + id, steps, Integer::sum); }

        public Intent getAchievementsIntent() { return new Intent(ACTION_SHOW_ACHIEVEMENTS); }
    }

    public static final class LeaderboardsClient {
        private final GoogleSignInAccount account;

        LeaderboardsClient(GoogleSignInAccount account) { this.account = account; }

        /**
         * Always keeps the larger score, whereas a real leaderboard can be set so that a lower
         * score ranks better.
         */
        public void submitScore(String id, long score) { SCORES.merge(account.getId() + "/" + id, score, Math::max); }

        public Intent getAllLeaderboardsIntent() { return new Intent(ACTION_SHOW_LEADERBOARDS); }
    }
}
