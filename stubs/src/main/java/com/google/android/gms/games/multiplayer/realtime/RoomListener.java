// Stand-in for Google Play Games services / Google sign-in: a plain in-process service (local accounts,
// achievements and leaderboards kept in memory, a room service pairing the clients of this process).
// The room callbacks (RoomUpdateCallback, RoomStatusUpdateCallback and the message listener in one).
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface RoomListener {
    void onRoomCreated(int statusCode, Room room);

    void onJoinedRoom(int statusCode, Room room);

    void onLeftRoom(int statusCode, String roomId);

    void onRoomConnected(int statusCode, Room room);

    void onConnectedToRoom(Room room);

    void onDisconnectedFromRoom(Room room);

    void onPeerJoined(Room room, List<String> participantIds);

    void onPeerLeft(Room room, List<String> participantIds);

    void onRealTimeMessageReceived(RealTimeMessage message);
}
