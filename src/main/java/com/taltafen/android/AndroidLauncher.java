/*
 * Runs the libGDX game inside an Android activity and connects it to ads, Play Games sign-in,
 * achievements, leaderboards, real-time multiplayer, sharing and push topics. The game reaches
 * Android through the ActionResolver handed to MyGame. Each method of that resolver switches on a
 * request type and routes it to the ad objects, the mGameServices helper or the share helper.
 * Events flow back the other way: the listeners call mGame.actionsMultiplayer and
 * actionsRewardedVideo. onCreate builds everything in a fixed order: app infos, the container with
 * splash image and game view, any ad views, the game services, and only then the content view.
 * Multiplayer messages leave as a tag letter joined to a string and arrive as raw bytes that go to
 * the game unparsed.
 */
package com.taltafen.android;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.AppInfos;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.taltafen.checkers.dames.R;
import com.taltafen.core.game.MyGame;
import com.taltafen.core.screens.OptionsScreen;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.firebase.messaging.FirebaseMessaging;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import dorrovio.libgdx.android.ads.admob.AdViewNew;
import dorrovio.libgdx.android.ads.admob.InterstitialNew;
import dorrovio.android.libgdx.core.crypt.BaseId;
import dorrovio.android.objects.AlertBox;
import dorrovio.android.utils.UiThreadTools;
import dorrovio.android.views.ImageTools;
import dorrovio.libgdx.android.ShareAndroid;
import dorrovio.libgdx.android.ads.admob.RewardedVideoAndroid;
import dorrovio.libgdx.android.googlegameservices.GoogleGameServicesMultiplayer;
import dorrovio.libgdx.android.googlegameservices.listeners.GoogleGameServicesConnectionListener;
import dorrovio.libgdx.android.googlegameservices.listeners.GoogleGameServicesMultiplayerListener;
import dorrovio.libgdx.android.resources.ResourcesHelper;
import dorrovio.libgdx.core.ads.AdsToolsValues;
import dorrovio.libgdx.core.ads.listeners.ListenerAdsAllInfos;
import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.assets.Strings;
import dorrovio.libgdx.core.convert.ByteTools;
import dorrovio.libgdx.core.convert.TypesVar;
import dorrovio.libgdx.core.game.GameDorrovio;
import dorrovio.libgdx.core.helpers.ActionResolver;
import dorrovio.libgdx.core.net.listeners.ListenerCheckUpdate;
import dorrovio.libgdx.core.user.UserGamer;
import dorrovio.libgdx.core.utils.Functions;
import dorrovio.libgdx.core.utils.MyLog;

/**
 * Activity that holds the game view, the banner and the service helpers; its fields are filled
 * during onCreate and then read by the listeners and the resolver.
 */
public class AndroidLauncher extends AndroidApplication {


    /**
     * The libGDX view from initializeForView, added to mContainerView over the splash image.
     */
    protected View gameView;
    /**
     * Assigned only inside createAdView, so it stays null when ads are removed; the ads-info
     * callback in onCreate checks for that.
     */
    protected AdView adView;
    AlertBox mAlert;

    /**
     * Root view given to setContentView; createGame builds it, and it must exist before setAds
     * adds the banner to it.
     */
    FrameLayout mContainerView;


    /**
     * Handles Play Games sign-in: when the options screen is current it refreshes that screen's
     * sign-in/out button, and it takes the account's display name as the player nickname.
     */
    GoogleGameServicesConnectionListener mGoogleGameServiceConnectionListener = new GoogleGameServicesConnectionListener() {

        @Override
        public void onConnected(GoogleSignInAccount googleSignInAccount) {
            if (mGame.getScreen() instanceof OptionsScreen) {
                ((OptionsScreen) mGame.getScreen()).refreshGoogleSignInOutButton();
            }
            MyLog.error("onConnected! - i=" + i++);
            UserGamer.getInstance().setNickname(googleSignInAccount.getDisplayName());
        }

        @Override
        public void onDisconnected() {
        }
    };
    /**
     * Most room and invitation events are only logged; peer changes, room connected, the three
     * cancel cases and incoming messages are forwarded to mGame.actionsMultiplayer.
     */
    GoogleGameServicesMultiplayerListener mGoogleGameServicesMultiplayerListener = new GoogleGameServicesMultiplayerListener() {

        @Override
        public void onInvitationReceived(Invitation invitation) {
            MyLog.error("onInvitationReceived: invitationId = " + invitation.getInvitationId() + " i=" + i++);
        }

        @Override
        public void onInvitationRemoved(String invitationId) {
            MyLog.error("onInvitationRemoved: invitationId=" + invitationId + " i=" + i++);
        }

        @Override
        public void onPeerLeft(Room room, List<String> peersWhoLeft) {
            MyLog.error("onPeerLeft: roomId=" + room.getRoomId() + " - peersWhoLeft=" + Functions.stringListToString(peersWhoLeft, "\n-") + " i=" + i++);
            room.getParticipant(peersWhoLeft.get(0)).getDisplayName();
            mGame.actionsMultiplayer(GameDorrovio.ActionMultiplayerType.PEER_LEFT, peersWhoLeft);
        }

        @Override
        public void onDisconnectedFromRoom(Room room) {
            MyLog.error("onDisconnectedFromRoom: roomId=" + room.getRoomId() + " i=" + i++);
        }

        @Override
        public void onConnectedToRoom(Room room) {
            MyLog.error("onConnectedToRoom: roomId=" + room.getRoomId() + " i=" + i++);
        }

        @Override
        public void onPeerJoined(Room room, List<String> peersWhoJoined) {
            MyLog.error("onPeerJoined: roomId=" + room.getRoomId() + " - peersWhoJoined=" + Functions.stringListToString(peersWhoJoined, "\n-") + " i=" + i++);
            // Only the first id in the list is looked up, so a join of several peers reports a
            // single name; get(0) needs a non-empty list.
            String peerName = room.getParticipant(peersWhoJoined.get(0)).getDisplayName();
            mGame.actionsMultiplayer(GameDorrovio.ActionMultiplayerType.PEER_JOINED, peerName);
        }

        @Override
        public void onLeftRoom(int statusCode, String roomId) {
            MyLog.error("onLeftRoom: statusCode=" + statusCode + " - roomId=" + roomId + " i=" + i++);
        }

        @Override
        public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
            // The payload goes through receiveData unchanged; reading the tag letter written by
            // sendMultiplayerMessage is left to the game.
            receiveData(realTimeMessage.getMessageData());

        }

        @Override
        public void onPlayerInfosReceived(Player player) {
            // Same nickname update as onConnected, taken here from the Player record.
            UserGamer.getInstance().setNickname(player.getDisplayName());
        }

        @Override
        public void onWaitingRoomFinishedSoStartGame() {
            MyLog.error("onWaitingRoomFinishedSoStartGame:");
        }

        @Override
        public void onYouCanceledInvitationInbox() {
            mGame.actionsMultiplayer(GameDorrovio.ActionMultiplayerType.CANCEL_INVITATIONS_INBOX, null);
        }

        @Override
        public void onRoomCreated(int statusCode, Room room) {
            MyLog.error("onRoomCreated: statusCode=" + statusCode + " - roomId=" + room.getRoomId() + " i=" + i++);
        }

        @Override
        public void onRoomConnected(int statusCode, Room room) {
            MyLog.error("onRoomConnected: statusCode=" + statusCode + " - roomId=" + room.getRoomId() + " i=" + i++);
            mGame.actionsMultiplayer(GameDorrovio.ActionMultiplayerType.ROOM_CONNECTED, null);
        }

        @Override
        public void onJoinedRoom(int statusCode, Room room) {
            MyLog.error("onJoinedRoom: statusCode=" + statusCode + " - roomId=" + room.getRoomId() + " i=" + i++);
        }

        @Override
        public void onYouCanceledSelectPlayers() {
            mGame.actionsMultiplayer(GameDorrovio.ActionMultiplayerType.CANCEL_INVITE_PLAYERS, null);
        }

        @Override
        public void onYouCanceledWaitingRoom() {
            mGame.actionsMultiplayer(GameDorrovio.ActionMultiplayerType.CANCEL_WAITING_ROOM, null);
        }
    };

    private MyGame mGame;
    private GoogleGameServicesMultiplayer mGameServices;
    RewardedVideoAndroid mRewardedVideoAd;
    InterstitialNew mInterstitial;


    /**
     * This resolver is the game's only route to Android features. Apart from the IS_SIGNED_IN
     * query, every method returns a fixed null or false whatever happens.
     */
    ActionResolver mActionResolver = new ActionResolver() {

        @Override
        public Object submitData(String type, Object data) {
            return null;
        }

        @Override
        public boolean signInOutActions(SignInOutActions actionType) {
            switch (actionType) {
                case SIGN_IN:
                    // A sign-in is requested only when not yet signed in and a sign-out only when
                    // signed in, so repeated requests do nothing; both cases return false.
                    if (!mGameServices.isSignedIn()) {
                        mGameServices.signIn();
                    }
                    break;
                case SIGN_OUT:
                    if (mGameServices.isSignedIn()) {
                        mGameServices.signOut();
                    }
                    break;
                case IS_SIGNED_IN:
                    // The only case whose return value carries information.
                    return mGameServices.isSignedIn();
            }
            return false;
        }

        @Override
        public boolean gamesServiceBasicActions(GamesServicesBasicActionsType actionsType, String nameOrId, Object value) {
            switch (actionsType) {
                case SHOW_ACHIEVEMENTS_INTENT:
                    mGameServices.showAchievements();
                    break;
                case ACHIEVEMENT_UNLOCK:
                    // Unlocks, increments and score submissions are dropped silently while signed
                    // out; the two show-intent cases are not checked here.
                    if (signInOutActions(SignInOutActions.IS_SIGNED_IN)){
                        unlockAchievement(nameOrId);
                    }
                    break;
                case ACHIEVEMENT_INCREMENT:
                    if (signInOutActions(SignInOutActions.IS_SIGNED_IN)){
                        // value is turned into a string and then parsed, so an Integer 5 and the
                        // String "5" both give 5.
                        incrementAchievement(nameOrId, TypesVar.intValue("" +value));
                    }

                    break;
                case LEADERBOARD_SUBMIT_SCORE:
                    if (signInOutActions(SignInOutActions.IS_SIGNED_IN)){
                        sendScore(nameOrId, TypesVar.longValue("" +value));
                    }
                    break;
                case SHOW_LEADERBOARDS_INTENT:
                    mGameServices.showLeaderboards();
                    break;
            }
            return false;
        }

        @Override
        public boolean gamesServiceMultiplayerActions(GamesServicesMultiplayerActionsType actionsType, String nameOrId, Object object) {
            switch (actionsType) {
                // nameOrId is the action name matched in sendMultiplayerMessage, and object is its
                // payload.
                case SEND_RELIABLE_MESSAGE:
                    sendMultiplayerMessage(nameOrId, object);
                    break;
                case SHOW_INVITATION_INBOX_INTENT:
                    mGameServices.showInvitationInbox();
                    break;
                case SHOW_INVITE_PLAYERS_INTENT:
                    mGameServices.invitePlayers(1, 1);
                    break;
                case START_QUICK_GAME:
                    mGameServices.startQuickGame(1,1,1);
                    break;
                case LEAVE_ROOM:
                    mGameServices.leaveRoom();
                    break;
            }
            return false;
        }

        @Override
        public boolean adsActions(AdsActionsType typeAction, Object value) {
            switch (typeAction) {
                case SHOW_VIDEO_REWARDED:
                    // Nothing happens without a rewarded-video object or once the user has removed
                    // ads. Otherwise a 2-second toast is shown while the video is still loading,
                    // or when none is available.
                    if (mRewardedVideoAd != null && !MyGame.getUserGamer().isAdsRemoved()) {
                            if (mRewardedVideoAd.isLoading()) {
                                mGame.showToast(
                                        Strings.getStringFromDefaultVideoXML("videoLoading"), 2f);
                            } else if (mRewardedVideoAd.isLoaded()) {
                                mRewardedVideoAd.show();
                            } else {
                                mGame.showToast(
                                        Strings.getStringFromDefaultVideoXML("videoNotAvailable"), 2f);
                            }
                    }
                    break;
                case SHOW_INTERSTITIAL:
                    // The interstitial has the same ads-removed guard; mInterstitial is null
                    // whenever setAds skipped ad creation.
                    if (mInterstitial != null && !MyGame.getUserGamer().isAdsRemoved()) {
                        mInterstitial.showInterstitial();
                    }
                    break;
            }
            return false;
        }

        @Override
        public Object doAction(String s, Object o) {
            // Only the "share" key does anything, and the result is null whatever the key.
            doActionAndroid(s,o);
            return null;
        }

        @Override
        public void dialog(DialogType type, String titleKey, String messageKey) {
        }

        @Override
        public boolean isSomethingTrue(String keySomething) {
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Url must be filled before anything reads it, such as the share link built in
        // doActionAndroid.
        AppInfos.initDeviceAndAppInfos(this);
        BaseId.getStatus(this, null);
        mAlert = new AlertBox(this);

        //--- use crashlytics?
        boolean useCrashlytics = true;
        // Crashlytics is switched off through Fabric only when useCrashlytics is false.
        if (!useCrashlytics) {
            CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(true).build();
            Fabric.with(this, new Crashlytics.Builder().core(core).build());
        }
        //---
        boolean firebaseEnable = true;
        if (firebaseEnable) {
            // Subscribes this install to two FCM topics, so pushes sent to either topic reach it.
            FirebaseMessaging.getInstance().subscribeToTopic("all");
            FirebaseMessaging.getInstance().subscribeToTopic("all_android");
        }
        //---
        createGame();
        // createGame just above must run first, because mGame is created there; the update-check
        // result is ignored.
        mGame.checkOnServerIfNeedUpdate(new ListenerCheckUpdate.Lite() {
            @Override
            public void checkUpdateResult(boolean updateNeeded) {
            }
        });

        // The banner is hidden when the answer, fresh or saved, says that it is inactive. A saved
        // answer comes at once, before the banner exists: the banner's load then reads the same saved
        // settings and stays hidden. It is never shown again here, and with ads removed adView stays
        // null and nothing happens.
        mGame.getAdsPositionsFromServer(new ListenerAdsAllInfos.Lite() {

            @Override
            public void adsInfosReceived(boolean isAdBannerActive) {
                if (adView != null && !isAdBannerActive) {
                    UiThreadTools.setVisibility(adView, View.GONE);
                }
            }
        });
        // setAds needs the mContainerView made in createGame. It adds the banner after the game
        // view, so the banner is drawn over it.
        setAds();
        // ---------------
        mGameServices = new GoogleGameServicesMultiplayer(this);
        // The listeners are attached right after the helper is built. The resolver's sign-in and
        // multiplayer cases use mGameServices, which is only set from this point on.
        mGameServices.setListener(mGoogleGameServiceConnectionListener);
        mGameServices.setListenerMultiplayer(mGoogleGameServicesMultiplayerListener);
        // The container becomes the content only now, once the splash image, the game view and any
        // banner are in it.
        setContentView(mContainerView);
    }

    private void setAds() {
        // The interstitial frequency comes from an integer resource and is stored in the
        // AdsToolsValues singleton.
        AdsToolsValues.getInstance().setInterstitialFrequence(getResources().getInteger(R.integer.frequenceInterstitial));
        boolean useRewardedVideo = true;
        getString(R.string.accountIdAdmob);
        String adIDBanner = getString(R.string.adIdBannerAdmob);
        String adIDInterstitial = getString(R.string.adIdInterstitialAdmob);
        String adIDRewardedVideo = getString(R.string.adIdRewardedVideoAdmob);
        // ads are turned off on the "appZentor" device model
        if ("appZentor".equals(android.os.Build.MODEL)) {
            // The flag is set before the check below, so no ad objects are created on that model.
            MyGame.getUserGamer().setAdsRemoved(true);
        }
        if (!MyGame.getUserGamer().isAdsRemoved()) {
            // Banner, interstitial and rewarded video are created only when ads are not removed;
            // otherwise adView, mInterstitial and mRewardedVideoAd stay null.
            mContainerView.addView(createAdView(adIDBanner));
            mInterstitial = new InterstitialNew(this, false, adIDInterstitial);
            mInterstitial.setAutoReload(true);
            //---
            if (useRewardedVideo) {
                mRewardedVideoAd = new RewardedVideoAndroid(this,
                        adIDRewardedVideo,
                        new RewardedVideoAndroid.ListenerRewardedVideoAndroid() {
                            @Override
                            public void onRewarded(RewardItem rewardItem) {
                                // Each ad callback is forwarded to the game as an
                                // ActionRewardedVideoType; onVideoFullWatchedThenClosed sends
                                // nothing.
                                mGame.actionsRewardedVideo(GameDorrovio.ActionRewardedVideoType.REWARDED, null);
                            }

                            @Override
                            public void onVideoClosedBeforeEnd() {
                                mGame.actionsRewardedVideo(GameDorrovio.ActionRewardedVideoType.VIDEO_CLOSED_BEFORE_END, null);
                            }

                            @Override
                            public void onVideoFullWatchedThenClosed() {

                            }

                            @Override
                            public void onVideoReady() {
                                mGame.actionsRewardedVideo(GameDorrovio.ActionRewardedVideoType.VIDEO_LOADED, null);
                            }

                            @Override
                            public void onCannotLoadVideo() {
                                mGame.actionsRewardedVideo(GameDorrovio.ActionRewardedVideoType.VIDEO_FAILED_TO_LOAD, null);
                            }
                        });
            }
        }

    }

    private void createGame() {

        // A FrameLayout draws its children in the order they were added: splash image first, then
        // the game view, then the banner from setAds on top.
        mContainerView = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainerView.setLayoutParams(params);

        ImageView arcadeImage = new ImageView(this);
        Drawable drawableFromAssets = ImageTools.getImageFromAssets(this,
                "default/image/Default-568h@2x.png");
        arcadeImage.setImageDrawable(drawableFromAssets);
        // The same params object is shared with the container, so the image fills the screen.
        arcadeImage.setLayoutParams(params);
        mContainerView.addView(arcadeImage);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Accelerometer and compass are off, 2 MSAA samples smooth edges, and immersive mode hides
        // the system bars.
        config.useAccelerometer = false;
        config.useCompass = false;
        // ------------------------------------ anti aliasing level
        config.numSamples = 2;
        // ------------------ add IMMERSIVE MODE
        config.useImmersiveMode = true;
        // -------------------------------------
        mGame = new MyGame(mActionResolver);
        // MyGame was built with mActionResolver, so the game can call back into this activity.
        gameView = initGameAndGetHisView(mGame, config);
        mContainerView.addView(gameView);
    }

    private View initGameAndGetHisView(MyGame mGame, AndroidApplicationConfiguration config) {
        // initializeForView starts the libGDX backend with the game and returns its view instead
        // of making it the content, which lets it be placed in the container.
        View gameView = initializeForView(mGame, config);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width, with the height taken from the view itself.
        gameView.setLayoutParams(params);
        return gameView;
    }

    private View createAdView(String adID) {
        AdViewNew adViewNew = new AdViewNew(this);
        // adView is assigned here as a side effect; the ads-info callback in onCreate later uses
        // it to hide the banner.
        adView = adViewNew.createAdViewWithoutXml(adID, AdSize.BANNER);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayoutBack = new RelativeLayout(this);
        relativeLayoutBack.setLayoutParams(relativeParams);
        // The full-screen RelativeLayout with bottom gravity pins the LinearLayout holding the
        // banner to the bottom edge.
        relativeLayoutBack.setGravity(Gravity.BOTTOM);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.BOTTOM;
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(linearParams);

        // The transparent background lets the game show around the banner.
        adView.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.addView(adView);
        relativeLayoutBack.addView(linearLayout);
        return relativeLayoutBack;

    }

    @Override
    public void onResume() {
        // Rewarded-video lifecycle calls are forwarded only when that object exists, which means
        // ads were not removed.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.onResume();
        }
        super.onResume();
        // Tries a sign-in without UI each time the activity resumes.
        mGameServices.signInSilently();
    }

    @Override
    public void onPause() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.onPause();
        }
        super.onPause();
        mGameServices.signInSilently();
    }

    @Override
    public void onDestroy() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.onDestroy();
        }
        super.onDestroy();
        mGameServices.signInSilently();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Every activity result is also handed to mGameServices, whatever its request code.
        mGameServices.onActivityResult(requestCode, resultCode, intent);

    }

    private void unlockAchievement(String nameId) {
        // The prefix is stripped and the rest is resolved through ResourcesHelper:
        // "achievement:firstWin" gives the key "firstWin", and a null id skips the call. replace
        // removes every occurrence, not just a leading one.
        String key = nameId.replace("achievement:", "");
        String id = ResourcesHelper.getString(this, key);
        if (id != null) {
            mGameServices.unlockAchievement(id);
        }
    }

    private void incrementAchievement(String nameId, int value) {
        // Same key resolution as unlockAchievement.
        String key = nameId.replace("achievement:", "");
        String id = ResourcesHelper.getString(this, key);
        if (id != null) {
            mGameServices.incrementAchievement(id, value);
        }
    }

    private void sendScore(String nameId, long score) {
        // Same scheme, here with the "leaderboard:" prefix.
        String key = nameId.replace("leaderboard:", "");
        String id = ResourcesHelper.getString(this, key);
        if (id != null) {
            mGameServices.submitScore(id, score);
        }
    }


    /**
     * Counter shared by the listener log lines: each logged event appends its value and increments
     * it, so the lines show the order of events.
     */
    public int i = 1;


    /**
     * Encodes a game action as one tag character joined to the payload's string form and sends it
     * reliably to every room participant. The tags are S for select, M for move, D for who starts
     * and R for play again; any other name sends nothing.
     */
    private void sendMultiplayerMessage(String nameAction, Object data) {
        byte[] mMsgBuf;
        switch (nameAction) {
            case "multi:selectPiece":
                mMsgBuf = ByteTools.concatenate('S', TypesVar.stringValue( data));
                mGameServices.sendToAllReliably(mMsgBuf);
                break;
            case "multi:movePiece":
                mMsgBuf = ByteTools.concatenate('M', TypesVar.stringValue( data));
                mGameServices.sendToAllReliably(mMsgBuf);
                break;
            case "multi:determineWhoStartFirst":
                mMsgBuf = ByteTools.concatenate('D', TypesVar.stringValue( data));
                mGameServices.sendToAllReliably(mMsgBuf);
                break;
            case "multi:playAgain":
                mMsgBuf = ByteTools.concatenate('R', TypesVar.stringValue( data));
                mGameServices.sendToAllReliably(mMsgBuf);
                break;
        }

    }

    private void doActionAndroid(String key, Object value) {

        switch (key){
            case "share":
                // The shared text is value's string form, a newline, then the app link built from
                // the Url settings filled in by AppInfos.
                ShareAndroid.share(this,value+"\n"+Url.getAppLink());
                break;
        }
    }

    private void receiveData(byte[] messageData) {
        // Hands the bytes to the game as they arrived, tag character included.
        mGame.actionsMultiplayer(GameDorrovio.ActionMultiplayerType.RECEIVED_DATA, messageData);
    }


}
