// Stand-in for Google Play Games services / Google sign-in: a plain in-process service (local accounts,
// achievements and leaderboards kept in memory, a room service pairing the clients of this process).
package com.google.android.gms.games.multiplayer.realtime;

public final class RoomConfig {
    final RoomListener listener;
    final String invitationId;
    final int minAutoMatch, maxAutoMatch, variant;

    private RoomConfig(Builder b) {
        listener = b.listener;
        invitationId = b.invitationId;
        minAutoMatch = b.minAutoMatch;
        maxAutoMatch = b.maxAutoMatch;
        variant = b.variant;
    }

    public static Builder builder(RoomListener listener) { return new Builder(listener); }

    public static final class Builder {
        private final RoomListener listener;
        private String invitationId;
        private int minAutoMatch, maxAutoMatch, variant;

        Builder(RoomListener listener) { this.listener = listener; }

        public Builder setAutoMatchCriteria(int min, int max) { minAutoMatch = min; maxAutoMatch = max; return this; }

        public Builder setVariant(int variant) { this.variant = variant; return this; }

        public Builder setInvitationIdToAccept(String invitationId) { this.invitationId = invitationId; return this; }

        public RoomConfig build() { return new RoomConfig(this); }
    }
}
