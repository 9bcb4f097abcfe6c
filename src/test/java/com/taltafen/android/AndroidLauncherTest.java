/*
 * Checks the launcher's start-up and each job it does for the game, through a fresh Launched per
 * test and the ActionResolver it exposes. Results are read from several places: the activity's
 * views and private fields, the calls StudioWebServer saw, the static counters and maps of the ads
 * and game-services classes, and the events the recording game collects in received and params.
 * Work posted to the main looper runs only when Launched.idle is called, so most steps idle before
 * they assert. Tests that change shared server settings or static maps put them back in finally
 * blocks.
 */
package com.taltafen.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.firebase.messaging.FirebaseMessaging;
import com.taltafen.checkers.dames.R;
import com.taltafen.core.game.MyGame;
import com.taltafen.server.StudioWebServer;

import java.util.Arrays;
import java.util.HashMap;

import dorrovio.libgdx.android.ads.admob.AdViewNew;
import dorrovio.libgdx.android.ads.admob.InterstitialNew;
import dorrovio.libgdx.android.ads.admob.RewardedVideoAndroid;
import dorrovio.libgdx.android.resources.ResourcesHelper;
import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.assets.Strings;
import dorrovio.libgdx.core.helpers.ActionResolver.AdsActionsType;
import dorrovio.libgdx.core.helpers.ActionResolver.GamesServicesBasicActionsType;
import dorrovio.libgdx.core.helpers.ActionResolver.GamesServicesMultiplayerActionsType;
import dorrovio.libgdx.core.helpers.ActionResolver.SignInOutActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's jobs, through AndroidLauncher and its ActionResolver. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    /**
     * Replaced before every test and closed after it; each new Launched also resets the library's
     * singletons, so state does not carry over between tests.
     */
    private Launched app;

    @Before
    public void start() {
        app = new Launched();
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void startUpBuildsTheGameViewOverTheSplashAndTheBannerOverTheGame() {
        assertEquals("com.taltafen.checkers.dames", Url.PACKAGE_NAME);
        assertEquals(101, Url.VERSION_CODE);
        // The activity is itself the libGDX application, so Gdx.app points at it once setup has
        // run.
        assertSame(app.activity, Gdx.app);
        ViewGroup root = (ViewGroup) app.get("mContainerView");
        // Three layers from bottom to top: the splash image, the GL game view over it, and the
        // banner's RelativeLayout on top.
        assertEquals(3, root.getChildCount());
        assertNotNull(((ImageView) root.getChildAt(0)).getDrawable());
        assertTrue(root.getChildAt(1) instanceof GLSurfaceView20);
        assertSame(app.get("gameView"), root.getChildAt(1));
        assertTrue(root.getChildAt(2) instanceof RelativeLayout);
        assertNotNull(app.get("mInterstitial"));
        assertNotNull(app.get("mRewardedVideoAd"));
        assertNotNull(app.get("mGameServices"));
        assertEquals(3, dorrovio.libgdx.core.ads.AdsToolsValues.getInstance().getInterstitialFrequence());
    }

    @Test
    public void serverCallsAtStartUpReachTheStandInAndTheirAnswersAreStored() {
        // With a zero wait, startUpAnswered gives up after at most one short sleep, so the answers
        // must already have arrived during the constructor.
        assertTrue(Launched.startUpAnswered(0));
        for (String call : new String[]{"ads/checkStatus.php", "infos/getAppInfos.php", "ads/checkAdsPositions.php"}) {
            // Each start-up call must have reached StudioWebServer at least once; the call name is
            // the failure message.
            assertTrue(call, StudioWebServer.hits("tools/" + call) > 0);
        }
        // the cache windows of the ads settings and the update check
        assertFalse(dorrovio.libgdx.core.ads.AdsToolsValues.getInstance().canUpdateAdsPositions());
        assertFalse(dorrovio.libgdx.core.net.CheckAppInfos.getInstance().canCheckUpdate());
        // startUpAnswered waited for an online version code of 101, equal to Url.VERSION_CODE, so
        // no update is asked for.
        assertFalse(dorrovio.libgdx.core.net.CheckAppInfos.getInstance().isUpdateNeeded());
    }

    @Test
    public void bannerShownWhenLoadedHiddenWhenTheServerSaysOff() throws Exception {
        AdView banner = (AdView) app.get("adView");
        // The banner's unit id comes from the adIdBannerAdmob string resource.
        assertEquals(app.activity.getString(R.string.adIdBannerAdmob), banner.getAdUnitId());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner is the first child of the first child of the root's top layer.
        assertSame(banner, ((ViewGroup) ((ViewGroup) ((ViewGroup) app.get("mContainerView")).getChildAt(2)).getChildAt(0)).getChildAt(0));

        // a banner that fails to load (no unit id) gives its place in the layout to the default banner
        FrameLayout layout = new FrameLayout(app.activity);
        layout.addView(new AdViewNew(app.activity).createAdViewWithoutXml("", AdSize.BANNER));
        // Idling lets the failed load's callback run on the main looper before the layout is read
        // again.
        Launched.idle();
        AdView fallback = (AdView) layout.getChildAt(0);
        assertEquals(1, fallback.getChildCount());
        assertEquals(View.VISIBLE, fallback.getVisibility());

        // The server turns the banner off: the next start hides it once the (fresh, uncached) answer comes, and a
        // start after it, within the window of the saved answer, keeps it hidden once it has loaded
        java.util.Map<String, String> ads = StudioWebServer.ads(Url.PACKAGE_NAME);
        String position = ads.put("adPosition", "0");
        Launched next = null;
        try {
            // Clearing the ads preferences drops any saved answer, so the first start in the loop
            // has to ask the server.
            app.activity.getSharedPreferences(dorrovio.libgdx.core.ads.AdsTools.ADS_PREF, android.content.Context.MODE_PRIVATE).edit().clear().commit();
            for (String start : new String[]{"fresh answer", "saved answer"}) {
                // The previous launcher is closed before the next one starts, so only one is live
                // in each round.
                if (next != null) next.close();
                next = new Launched();
                AdView hidden = (AdView) next.get("adView");
                // Polls for up to 20 seconds, sleeping 20 ms and idling each round, until the
                // banner is both GONE and holds its ad child; the asserts after it name the round
                // that failed.
                for (long end = System.currentTimeMillis() + 20000; (hidden.getVisibility() != View.GONE || hidden.getChildCount() == 0)
                        && System.currentTimeMillis() < end; ) {
                    Thread.sleep(20);
                    Launched.idle();
                }
                assertEquals(start, 1, hidden.getChildCount());
                assertEquals(start, View.GONE, hidden.getVisibility());
            }
        } finally {
            ads.put("adPosition", position);
            if (next != null) next.close();
        }
    }

    @Test
    public void interstitialShownOnRequest() throws Exception {
        // asked right after it is made on another thread, before the UI thread has made the ad
        InterstitialNew[] early = {null};
        Thread maker = new Thread(() -> early[0] = new InterstitialNew(app.activity, false, "id"));
        maker.start();
        // join makes sure the constructor has returned before isLoaded is read; the looper has not
        // been idled, so nothing the constructor posted has run yet.
        maker.join();
        assertFalse(early[0].isLoaded());

        // InterstitialAd.shown is a static counter shared across tests, so counts are taken
        // relative to its value here.
        int before = InterstitialAd.shown;
        app.resolver.adsActions(AdsActionsType.SHOW_INTERSTITIAL, null);
        Launched.idle();
        assertEquals(before + 1, InterstitialAd.shown);
        // This second show can only count if closing the first ad loaded a new one.
        app.resolver.adsActions(AdsActionsType.SHOW_INTERSTITIAL, null);
        Launched.idle();
        assertEquals("reloaded after closing", before + 2, InterstitialAd.shown);
        // The user record is reset by the next Launched, so this setting does not leak into later
        // tests.
        MyGame.getUserGamer().setAdsRemoved(true);
        app.resolver.adsActions(AdsActionsType.SHOW_INTERSTITIAL, null);
        Launched.idle();
        assertEquals("not when ads are removed", before + 2, InterstitialAd.shown);
    }

    @Test
    public void rewardedVideoRewardsTheGameOrToastsWhyNot() {
        app.resolver.adsActions(AdsActionsType.SHOW_VIDEO_REWARDED, null);
        Launched.idle();
        // After idling, the game has received REWARDED and then VIDEO_LOADED, in that order.
        assertEquals(Arrays.asList("REWARDED", "VIDEO_LOADED"), app.received);

        RewardedVideoAndroid video = (RewardedVideoAndroid) app.get("mRewardedVideoAd");
        // An empty ad id makes the next load fail, which drives the two toast cases below.
        video.adId = "";
        video.loadAd();
        app.resolver.adsActions(AdsActionsType.SHOW_VIDEO_REWARDED, null);
        // While the failing load is still pending, a show request gives the videoLoading toast
        // without any idling.
        assertEquals("toast:" + Strings.getStringFromDefaultVideoXML("videoLoading"), last());
        Launched.idle();
        // Idling delivers the load failure to the game as VIDEO_FAILED_TO_LOAD.
        assertEquals("VIDEO_FAILED_TO_LOAD", last());
        app.resolver.adsActions(AdsActionsType.SHOW_VIDEO_REWARDED, null);
        // Once the load has failed, a show request gives the videoNotAvailable toast instead.
        assertEquals("toast:" + Strings.getStringFromDefaultVideoXML("videoNotAvailable"), last());
    }

    @Test
    public void signInOutSilentSignInOnResumeAndNickname() {
        assertFalse(app.signedIn());
        app.resolver.signInOutActions(SignInOutActions.SIGN_IN);
        // SIGN_IN starts the Google sign-in screen for a result; cancelling it leaves the user
        // signed out.
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, app.nextStarted().getAction());
        app.answer(Activity.RESULT_CANCELED, null);
        assertFalse(app.signedIn());

        app.signIn();
        assertTrue(app.signedIn());
        // A successful sign-in copies the account's display name into the user's nickname.
        assertEquals(GoogleSignIn.getLastSignedInAccount(app.activity).getDisplayName(), MyGame.getUserGamer().getNickname());
        app.resolver.signInOutActions(SignInOutActions.SIGN_OUT);
        assertFalse(app.signedIn());

        // An OK result handed straight to GoogleSignIn stores an account without the launcher's
        // result handling; pause then resume must pick it up without any screen.
        GoogleSignIn.getSignedInAccountFromIntent(app.activity, Activity.RESULT_OK, null);
        app.controller.pause().resume();
        assertTrue(app.signedIn());
    }

    @Test
    public void achievementsAndScoresUseTheIdsOfTheStringResources() {
        // getResourceIdWithString maps a resource type and name to its R id; the achievement and
        // leaderboard names below are looked up among string resources by the same helper.
        assertEquals("the same lookup finds drawables", R.drawable.notif, ResourcesHelper.getResourceIdWithString(ResourcesHelper.TypeR.DRAWABLE, "notif"));
        try {
            app.resolver.gamesServiceBasicActions(GamesServicesBasicActionsType.ACHIEVEMENT_UNLOCK, "achievement:achievement_first_victory", null);
            // Signed out, an unlock records nothing.
            assertTrue(Games.ACHIEVEMENTS.isEmpty());

            app.signIn();
            // Entries in Games.ACHIEVEMENTS and Games.SCORES are keyed by the account id, a slash
            // and the string resource's value.
            String me = GoogleSignIn.getLastSignedInAccount(app.activity).getId() + "/";
            app.resolver.gamesServiceBasicActions(GamesServicesBasicActionsType.ACHIEVEMENT_UNLOCK, "achievement:achievement_first_victory", null);
            app.resolver.gamesServiceBasicActions(GamesServicesBasicActionsType.ACHIEVEMENT_INCREMENT, "achievement:achievement_10_games", 1);
            app.resolver.gamesServiceBasicActions(GamesServicesBasicActionsType.LEADERBOARD_SUBMIT_SCORE, "leaderboard:leaderboard_most_wins_online", 7L);
            // A name with no string resource adds no entry, which the exact map comparison below
            // checks.
            app.resolver.gamesServiceBasicActions(GamesServicesBasicActionsType.ACHIEVEMENT_UNLOCK, "achievement:no_such_achievement", null);
            HashMap<String, Integer> expected = new HashMap<>();
            expected.put(me + app.activity.getString(R.string.achievement_first_victory), 1);
            expected.put(me + app.activity.getString(R.string.achievement_10_games), 1);
            // The unlock and the increment by one each count 1 under their ids.
            assertEquals(expected, Games.ACHIEVEMENTS);
            assertEquals(Long.valueOf(7), Games.SCORES.get(me + app.activity.getString(R.string.leaderboard_most_wins_online)));
            assertEquals(1, Games.SCORES.size());

            app.resolver.gamesServiceBasicActions(GamesServicesBasicActionsType.SHOW_ACHIEVEMENTS_INTENT, null, null);
            assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, app.nextStarted().getAction());
            app.resolver.gamesServiceBasicActions(GamesServicesBasicActionsType.SHOW_LEADERBOARDS_INTENT, null, null);
            assertEquals(Games.ACTION_SHOW_LEADERBOARDS, app.nextStarted().getAction());
        } finally {
            // The static maps are cleared even when an assert fails, so entries never reach later
            // tests.
            Games.ACHIEVEMENTS.clear();
            Games.SCORES.clear();
        }
    }

    @Test
    public void twoLaunchersPlayOnlineThroughTheRoomService() {
        // A second launcher in the same process is the opponent; both sign in before quick games
        // can pair them.
        Launched other = new Launched();
        try {
            app.signIn();
            other.signIn();
            app.resolver.gamesServiceMultiplayerActions(GamesServicesMultiplayerActionsType.START_QUICK_GAME, null, null);
            other.resolver.gamesServiceMultiplayerActions(GamesServicesMultiplayerActionsType.START_QUICK_GAME, null, null);
            Launched.idle();
            // Each side's game gets PEER_JOINED then ROOM_CONNECTED, with the other player's
            // display name as the first param.
            assertEquals(Arrays.asList("PEER_JOINED", "ROOM_CONNECTED"), app.received);
            assertEquals(GoogleSignIn.getLastSignedInAccount(other.activity).getDisplayName(), app.params.get(0));
            assertEquals(GoogleSignIn.getLastSignedInAccount(app.activity).getDisplayName(), other.params.get(0));

            // Each message name pairs with the one-letter prefix expected before its payload in
            // the received bytes; for example multi:movePiece with 3,4 must arrive as the bytes of
            // M3,4.
            String[][] sent = {{"multi:selectPiece", "S"}, {"multi:movePiece", "M"}, {"multi:determineWhoStartFirst", "D"}, {"multi:playAgain", "R"}};
            for (String[] s : sent) {
                app.resolver.gamesServiceMultiplayerActions(GamesServicesMultiplayerActionsType.SEND_RELIABLE_MESSAGE, s[0], "3,4");
            }
            // An unknown message name sends nothing: the other side still gets exactly four
            // RECEIVED_DATA events.
            app.resolver.gamesServiceMultiplayerActions(GamesServicesMultiplayerActionsType.SEND_RELIABLE_MESSAGE, "multi:unknown", "x");
            Launched.idle();
            assertEquals(Arrays.asList("PEER_JOINED", "ROOM_CONNECTED", "RECEIVED_DATA", "RECEIVED_DATA", "RECEIVED_DATA", "RECEIVED_DATA"), other.received);
            for (int i = 0; i < 4; i++) {
                // Params 0 and 1 belong to the two room events, so the four payloads sit at
                // indexes 2 to 5.
                assertArrayEquals((sent[i][1] + "3,4").getBytes(), (byte[]) other.params.get(2 + i));
            }
            // The sender's own list still holds only its two room events.
            assertEquals(2, app.received.size());

            app.resolver.gamesServiceMultiplayerActions(GamesServicesMultiplayerActionsType.LEAVE_ROOM, null, null);
            Launched.idle();
            // Leaving the room reaches the other player as PEER_LEFT, its latest event.
            assertEquals("PEER_LEFT", other.received.get(other.received.size() - 1));

            app.resolver.gamesServiceMultiplayerActions(GamesServicesMultiplayerActionsType.SHOW_INVITE_PLAYERS_INTENT, null, null);
            // Cancelling the invite screen and then the inbox reaches the game as two separate
            // cancel events.
            app.answer(Activity.RESULT_CANCELED, null);
            app.resolver.gamesServiceMultiplayerActions(GamesServicesMultiplayerActionsType.SHOW_INVITATION_INBOX_INTENT, null, null);
            app.answer(Activity.RESULT_CANCELED, null);
            assertEquals(Arrays.asList("PEER_JOINED", "ROOM_CONNECTED", "CANCEL_INVITE_PLAYERS", "CANCEL_INVITATIONS_INBOX"), app.received);
        } finally {
            other.close();
        }
    }

    @Test
    public void shareOpensTheChooserWithTheTextAndTheStoreLink() {
        app.resolver.doAction("share", "I won at checkers");
        Intent chooser = app.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the given message, a newline, then the store link from
        // Url.getAppLink.
        assertEquals("I won at checkers\n" + Url.getAppLink(), send.getStringExtra(Intent.EXTRA_TEXT));
        // Only the chooser was started; nothing else is queued.
        assertNull(app.nextStarted());
    }

    @Test
    public void activityResultsReachTheGameServices() {
        app.signIn();
        app.resolver.gamesServiceMultiplayerActions(GamesServicesMultiplayerActionsType.START_QUICK_GAME, null, null);
        Launched.idle();
        // After a quick game starts, the pending result screen is the waiting room; cancelling it
        // reaches the game as CANCEL_WAITING_ROOM.
        app.answer(Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("CANCEL_WAITING_ROOM"), app.received);

        app.resolver.gamesServiceBasicActions(GamesServicesBasicActionsType.SHOW_ACHIEVEMENTS_INTENT, null, null);
        // RESULT_RECONNECT_REQUIRED returned from the achievements screen signs the user out.
        app.answer(GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertFalse(app.signedIn());
    }

    @Test
    public void pushTopicsSubscribed() {
        // containsAll lets other topics be present besides the two that start-up subscribes.
        assertTrue(FirebaseMessaging.getInstance().subscribedTopics().containsAll(Arrays.asList("all", "all_android")));
    }

    /**
     * Latest event or toast the recording game received; throws if the list is empty.
     */
    private String last() {
        return app.received.get(app.received.size() - 1);
    }
}
