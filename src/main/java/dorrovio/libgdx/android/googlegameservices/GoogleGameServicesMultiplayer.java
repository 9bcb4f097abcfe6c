/*
 * Connects one activity to Play Games: sign-in, achievements, leaderboards and realtime
 * multiplayer rooms. mAccount marks the signed-in state, and onConnected and onDisconnected are
 * the only places that set or clear it together with the room client. Actions that open a screen
 * start sign-in instead while signed out, and every screen's result returns through
 * onActivityResult, which the activity must forward. Room callbacks arrive on mRoomListener, which
 * records the current room and passes each event on to the multiplayer listener.
 */
package dorrovio.libgdx.android.googlegameservices;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomListener;

import java.util.List;

import dorrovio.libgdx.android.googlegameservices.listeners.GoogleGameServicesConnectionListener;
import dorrovio.libgdx.android.googlegameservices.listeners.GoogleGameServicesMultiplayerListener;
import dorrovio.libgdx.core.utils.MyLog;

/**
 * Play Games for one activity: sign-in (silent and interactive), achievements, leaderboards and
 * realtime rooms. Results of its screens come back through onActivityResult, which the activity
 * must forward. Connection events go to the connection listener, room events to the multiplayer
 * listener.
 */
public class GoogleGameServicesMultiplayer {

    /**
     * Request codes tell onActivityResult which screen is returning; results under RC_UNUSED fall
     * through the switch and are ignored.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_UNUSED = 5001;
    private static final int RC_SELECT_PLAYERS = 10000;
    private static final int RC_INVITATION_INBOX = 10001;
    private static final int RC_WAITING_ROOM = 10002;

    private final Activity mActivity;
    /**
     * Non-null exactly while signed in; isSignedIn and every score or achievement call depend on
     * it.
     */
    private GoogleSignInAccount mAccount;
    private GoogleGameServicesConnectionListener mListener;
    private GoogleGameServicesMultiplayerListener mListenerMultiplayer;
    /**
     * Set on connect and cleared on disconnect; room methods check it because they can be called
     * in either state.
     */
    private RealTimeMultiplayerClient mRoomClient;
    /**
     * The room last reported by a callback; leaveRoom and onDisconnected clear it.
     */
    private Room mRoom;

    public GoogleGameServicesMultiplayer(Activity activity) {
        mActivity = activity;
    }

    public void setListener(GoogleGameServicesConnectionListener listener) {
        mListener = listener;
    }

    public void setListenerMultiplayer(GoogleGameServicesMultiplayerListener listener) {
        mListenerMultiplayer = listener;
    }

    public boolean isSignedIn() {
        return mAccount != null;
    }

    public void signIn() {
        mActivity.startActivityForResult(GoogleSignIn.getSignInIntent(mActivity), RC_SIGN_IN);
    }

    public void signInSilently() {
        GoogleSignInAccount account = GoogleSignIn.silentSignIn(mActivity);
        // The object comparison keeps a repeated silent sign-in that returns the same account from
        // firing the listeners again; a null result leaves the state unchanged.
        if (account != null && account != mAccount) {
            onConnected(account);
        }
    }

    public void signOut() {
        GoogleSignIn.signOut(mActivity);
        // onDisconnected notifies the listener only if an account was set, so signing out while
        // signed out stays silent.
        onDisconnected();
    }

    private void onConnected(GoogleSignInAccount account) {
        mAccount = account;
        // The room client is created before the listeners run, so their callbacks can already use
        // the multiplayer methods.
        mRoomClient = Games.getRealTimeMultiplayerClient(mActivity, account);
        if (mListener != null) {
            mListener.onConnected(account);
        }
        if (mListenerMultiplayer != null) {
            mListenerMultiplayer.onPlayerInfosReceived(Games.getCurrentPlayer(account));
        }
    }

    private void onDisconnected() {
        boolean wasSignedIn = mAccount != null;
        mAccount = null;
        mRoomClient = null;
        mRoom = null;
        if (wasSignedIn && mListener != null) {
            mListener.onDisconnected();
        }
    }

    public void showAchievements() {
        if (!isSignedIn()) {
            // The requested screen is not reopened after sign-in succeeds, so the caller has to
            // ask again.
            signIn();
            return;
        }
        mActivity.startActivityForResult(Games.getAchievementsClient(mActivity, mAccount).getAchievementsIntent(), RC_UNUSED);
    }

    public void showLeaderboards() {
        if (!isSignedIn()) {
            signIn();
            return;
        }
        mActivity.startActivityForResult(Games.getLeaderboardsClient(mActivity, mAccount).getAllLeaderboardsIntent(), RC_UNUSED);
    }

    public void unlockAchievement(String achievementId) {
        // While signed out, unlocks, increments and scores are dropped without a retry.
        if (isSignedIn()) {
            Games.getAchievementsClient(mActivity, mAccount).unlock(achievementId);
        }
    }

    public void incrementAchievement(String achievementId, int steps) {
        if (isSignedIn()) {
            Games.getAchievementsClient(mActivity, mAccount).increment(achievementId, steps);
        }
    }

    public void submitScore(String leaderboardId, long score) {
        if (isSignedIn()) {
            Games.getLeaderboardsClient(mActivity, mAccount).submitScore(leaderboardId, score);
        }
    }

    public void showInvitationInbox() {
        if (!isSignedIn()) {
            signIn();
            return;
        }
        mActivity.startActivityForResult(Games.getInvitationInboxIntent(mActivity, mAccount), RC_INVITATION_INBOX);
    }

    public void invitePlayers(int minOpponents, int maxOpponents) {
        if (!isSignedIn()) {
            signIn();
            return;
        }
        // The chosen players come back under RC_SELECT_PLAYERS.
        mActivity.startActivityForResult(mRoomClient.getSelectOpponentsIntent(minOpponents, maxOpponents), RC_SELECT_PLAYERS);
    }

    /**
     * Auto-matches with minAutoMatch..maxAutoMatch opponents who asked for the same variant.
     */
    public void startQuickGame(int minAutoMatch, int maxAutoMatch, int variant) {
        if (!isSignedIn()) {
            signIn();
            return;
        }
        // Room events for this room arrive on mRoomListener, starting with onRoomCreated.
        mRoomClient.create(RoomConfig.builder(mRoomListener)
                .setAutoMatchCriteria(minAutoMatch, maxAutoMatch).setVariant(variant).build());
    }

    public void leaveRoom() {
        if (mRoom != null && mRoomClient != null) {
            // mRoom is cleared here, before onLeftRoom arrives, so sends made in between are
            // skipped.
            mRoomClient.leave(mRoomListener, mRoom.getRoomId());
            mRoom = null;
        }
    }

    /**
     * Sends the bytes reliably to every participant of the room but this player.
     */
    public void sendToAllReliably(byte[] data) {
        if (mRoom == null || mRoomClient == null) {
            return;
        }
        // With participants p1, p2 and p3 and this player as p2, the loop sends to p1 and p3.
        String me = mRoomClient.getParticipantId(mRoom);
        for (String participantId : mRoom.getParticipantIds()) {
            if (!participantId.equals(me)) {
                mRoomClient.sendReliableMessage(data, mRoom.getRoomId(), participantId, me);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked before the request code, so any screen's result can reset the state; the room is
        // left first because onDisconnected clears the room and client that leaveRoom needs.
        if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
            leaveRoom();
            onDisconnected();
            return;
        }
        switch (requestCode) {
            case RC_SIGN_IN:
                // A failed sign-in is only logged; the connection listener hears nothing.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(mActivity, resultCode, data);
                if (account != null) {
                    onConnected(account);
                } else {
                    MyLog.error("GoogleGameServicesMultiplayer - sign in failed, resultCode=" + resultCode);
                }
                break;
            case RC_SELECT_PLAYERS:
                // A cancelled screen or a lost room client counts as the player cancelling.
                if (resultCode != Activity.RESULT_OK || mRoomClient == null) {
                    if (mListenerMultiplayer != null) mListenerMultiplayer.onYouCanceledSelectPlayers();
                } else {
                    // A missing result or missing extra gives 1, so the room is created with
                    // auto-match criteria of 1 to 1.
                    int min = data == null ? 1 : data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 1);
                    int max = data == null ? 1 : data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 1);
                    mRoomClient.create(RoomConfig.builder(mRoomListener).setAutoMatchCriteria(min, max).build());
                }
                break;
            case RC_INVITATION_INBOX:
                String invitationId = data == null ? null : data.getStringExtra(Multiplayer.EXTRA_INVITATION);
                // Without an invitation id there is nothing to accept, so the case is handled as a
                // cancel.
                if (resultCode != Activity.RESULT_OK || invitationId == null || mRoomClient == null) {
                    if (mListenerMultiplayer != null) mListenerMultiplayer.onYouCanceledInvitationInbox();
                } else {
                    mRoomClient.create(RoomConfig.builder(mRoomListener).setInvitationIdToAccept(invitationId).build());
                }
                break;
            case RC_WAITING_ROOM:
                // Any result other than OK, such as backing out of the waiting room, leaves the
                // room.
                if (resultCode == Activity.RESULT_OK) {
                    if (mListenerMultiplayer != null) mListenerMultiplayer.onWaitingRoomFinishedSoStartGame();
                } else {
                    leaveRoom();
                    if (mListenerMultiplayer != null) mListenerMultiplayer.onYouCanceledWaitingRoom();
                }
                break;
        }
    }

    private void showWaitingRoom(Room room) {
        // The waiting room is opened with 2 as the number of participants needed to start.
        mActivity.startActivityForResult(mRoomClient.getWaitingRoomIntent(room, 2), RC_WAITING_ROOM);
    }

    /**
     * One listener serves every create and leave call, so all room events reach the same
     * multiplayer listener.
     */
    private final RoomListener mRoomListener = new RoomListener() {
        @Override
        public void onRoomCreated(int statusCode, Room room) {
            mRoom = room;
            if (mListenerMultiplayer != null) mListenerMultiplayer.onRoomCreated(statusCode, room);
            // Only status 0 opens the waiting room; any other status only reaches the listener,
            // with mRoom already set to the given room.
            if (statusCode == 0 && mRoomClient != null) showWaitingRoom(room);
        }

        @Override
        public void onJoinedRoom(int statusCode, Room room) {
            mRoom = room;
            if (mListenerMultiplayer != null) mListenerMultiplayer.onJoinedRoom(statusCode, room);
            if (statusCode == 0 && mRoomClient != null) showWaitingRoom(room);
        }

        @Override
        public void onLeftRoom(int statusCode, String roomId) {
            // mRoom is not touched here because leaveRoom has already cleared it.
            if (mListenerMultiplayer != null) mListenerMultiplayer.onLeftRoom(statusCode, roomId);
        }

        @Override
        public void onRoomConnected(int statusCode, Room room) {
            mRoom = room;
            if (mListenerMultiplayer != null) mListenerMultiplayer.onRoomConnected(statusCode, room);
        }

        @Override
        public void onConnectedToRoom(Room room) {
            mRoom = room;
            if (mListenerMultiplayer != null) mListenerMultiplayer.onConnectedToRoom(room);
        }

        @Override
        public void onDisconnectedFromRoom(Room room) {
            if (mListenerMultiplayer != null) mListenerMultiplayer.onDisconnectedFromRoom(room);
        }

        @Override
        public void onPeerJoined(Room room, List<String> participantIds) {
            // Keeping the updated room lets sendToAllReliably reach the players who just joined.
            mRoom = room;
            if (mListenerMultiplayer != null) mListenerMultiplayer.onPeerJoined(room, participantIds);
        }

        @Override
        public void onPeerLeft(Room room, List<String> participantIds) {
            if (mListenerMultiplayer != null) mListenerMultiplayer.onPeerLeft(room, participantIds);
        }

        @Override
        public void onRealTimeMessageReceived(RealTimeMessage message) {
            if (mListenerMultiplayer != null) mListenerMultiplayer.onRealTimeMessageReceived(message);
        }
    };
}
