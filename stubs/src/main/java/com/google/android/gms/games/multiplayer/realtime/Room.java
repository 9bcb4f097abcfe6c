// Stand-in for Google Play Games services / Google sign-in: a plain in-process service (local accounts,
// achievements and leaderboards kept in memory, a room service pairing the clients of this process).
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Room {
    private final String roomId;
    final int variant, capacity;
    final Map<String, Participant> participants = new LinkedHashMap<>();
    final Map<String, RoomListener> listeners = new LinkedHashMap<>();

    Room(String roomId, int variant, int capacity) {
        this.roomId = roomId;
        this.variant = variant;
        this.capacity = capacity;
    }

    public String getRoomId() { return roomId; }

    public synchronized Participant getParticipant(String participantId) { return participants.get(participantId); }

    public synchronized ArrayList<String> getParticipantIds() { return new ArrayList<>(participants.keySet()); }
}
