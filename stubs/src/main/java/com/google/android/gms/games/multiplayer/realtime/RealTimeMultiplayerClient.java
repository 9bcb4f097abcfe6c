// Stand-in for Google Play Games services / Google sign-in: a plain in-process service (local accounts,
// achievements and leaderboards kept in memory, a room service pairing the clients of this process).
// The room service: a quick game joins the open room of another client of this process with the
// same variant, or opens one; invitations are room ids; reliable messages go to the named
// participant. Callbacks are posted to the main thread, as the real client delivers them.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RealTimeMultiplayerClient {
    public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS";
    public static final String ACTION_WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";

    private static final Map<String, Room> ROOMS = new LinkedHashMap<>();
    private static int nextRoom = 1, nextParticipant = 1;
    private static Handler main;

    private final Context context;
    private final String playerName;

    public RealTimeMultiplayerClient(Context context, String playerName) {
        this.context = context;
        this.playerName = playerName;
    }

    private static synchronized void post(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    public Intent getSelectOpponentsIntent(int minPlayers, int maxPlayers) {
        return new Intent(ACTION_SELECT_OPPONENTS).putExtra("min", minPlayers).putExtra("max", maxPlayers);
    }

    public Intent getWaitingRoomIntent(Room room, int minParticipantsToStart) {
        return new Intent(ACTION_WAITING_ROOM).putExtra("room", room.getRoomId()).putExtra("min", minParticipantsToStart);
    }

    public void create(RoomConfig config) {
        final Room room;
        final boolean created;
        final String me;
        synchronized (RealTimeMultiplayerClient.class) {
            Room open = null;
            if (config.invitationId != null) {
                open = ROOMS.get(config.invitationId);
            } else {
                for (Room r : ROOMS.values()) {
                    // Quick games pair only clients of this process that share the variant and
                    // find a free seat and at least one listener still in the room; real
                    // matchmaking spans devices.
                    if (r.variant == config.variant && r.participants.size() < r.capacity && !r.listeners.isEmpty()) { open = r; break; }
                }
            }
            created = open == null;
            room = created ? new Room("room-" + nextRoom++, config.variant, 1 + Math.max(1, config.maxAutoMatch)) : open;
            if (created) ROOMS.put(room.getRoomId(), room);
            me = "p" + nextParticipant++;
            room.participants.put(me, new Participant(me, playerName));
            room.listeners.put(me, config.listener);
        }
        final boolean full = room.participants.size() >= room.capacity;
        post(() -> {
            if (created) config.listener.onRoomCreated(0, room); else config.listener.onJoinedRoom(0, room);
            if (!full) return;
            for (Map.Entry<String, RoomListener> e : snapshot(room).entrySet()) {
                ArrayList<String> others = room.getParticipantIds();
                others.remove(e.getKey());
                if (e.getKey().equals(me)) {
                    e.getValue().onPeerJoined(room, others);
                } else {
                    e.getValue().onPeerJoined(room, new ArrayList<>(Collections.singletonList(me)));
                }
                e.getValue().onConnectedToRoom(room);
                e.getValue().onRoomConnected(0, room);
            }
        });
    }

    /** The participant id of this client's player in the room. */
    public String getParticipantId(Room room) {
        synchronized (RealTimeMultiplayerClient.class) {
            for (Participant p : room.participants.values()) {
                if (p.getDisplayName().equals(playerName)) return p.getParticipantId();
            }
            return null;
        }
    }

    public void sendReliableMessage(byte[] data, String roomId, String recipientParticipantId, String senderParticipantId) {
        final RoomListener to;
        synchronized (RealTimeMultiplayerClient.class) {
            Room room = ROOMS.get(roomId);
            to = room == null ? null : room.listeners.get(recipientParticipantId);
        }
        // A message to a missing room or participant is dropped without any report, while the real
        // client tells the sender the result through a callback.
        if (to == null) return;
        final RealTimeMessage message = new RealTimeMessage(data.clone());
        post(() -> to.onRealTimeMessageReceived(message));
    }

    public void leave(final RoomListener listener, final String roomId) {
        final Room room;
        String gone = null;
        synchronized (RealTimeMultiplayerClient.class) {
            room = ROOMS.get(roomId);
            if (room != null) {
                for (Map.Entry<String, RoomListener> e : room.listeners.entrySet()) {
                    if (e.getValue() == listener) gone = e.getKey();
                }
                // the room keeps the participant that left, as a room snapshot does, and takes no one new
                if (gone != null) room.listeners.remove(gone);
                ROOMS.remove(roomId);
            }
        }
        final String left = gone;
        post(() -> {
            listener.onLeftRoom(0, roomId);
            if (room == null || left == null) return;
            for (RoomListener other : snapshot(room).values()) {
                other.onPeerLeft(room, new ArrayList<>(Collections.singletonList(left)));
            }
        });
    }

    private static Map<String, RoomListener> snapshot(Room room) {
        synchronized (RealTimeMultiplayerClient.class) {
            return new LinkedHashMap<>(room.listeners);
        }
    }
}
