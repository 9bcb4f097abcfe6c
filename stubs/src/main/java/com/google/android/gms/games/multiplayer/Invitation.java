// Stand-in for Google Play Games services / Google sign-in: a plain in-process service (local accounts,
// achievements and leaderboards kept in memory, a room service pairing the clients of this process).
package com.google.android.gms.games.multiplayer;

public final class Invitation {
    private final String invitationId;

    public Invitation(String invitationId) { this.invitationId = invitationId; }

    public String getInvitationId() { return invitationId; }
}
