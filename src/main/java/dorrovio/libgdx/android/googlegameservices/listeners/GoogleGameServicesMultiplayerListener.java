/*
 * Callback contract for real-time multiplayer events covering rooms, peers, messages, invitations,
 * waiting-room and selection outcomes, and player details. Room results arrive with an int status
 * code and the Room as delivered. Implementers must handle every event, since the interface has no
 * default methods.
 */
package dorrovio.libgdx.android.googlegameservices.listeners;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.List;

public interface GoogleGameServicesMultiplayerListener {
    void onJoinedRoom(int statusCode, Room room);
    void onPeerLeft(Room room, List<String> peersWhoLeft);
    void onRoomConnected(int statusCode, Room room);
    void onConnectedToRoom(Room connectedRoom);
    void onDisconnectedFromRoom(Room room);
    void onPeerJoined(Room room, List<String> peersWhoJoined);
    void onRealTimeMessageReceived(RealTimeMessage realTimeMessage);
    void onYouCanceledSelectPlayers();
    void onYouCanceledInvitationInbox();
    void onInvitationRemoved(String invitationId);
    void onInvitationReceived(Invitation invitation);
    void onRoomCreated(int statusCode, Room room);
    void onYouCanceledWaitingRoom();
    void onWaitingRoomFinishedSoStartGame();
    /**
     * Unlike the other room callbacks, leaving passes only the room id and not the Room object.
     */
    void onLeftRoom(int statusCode, String roomId);
    void onPlayerInfosReceived(Player player);
}
