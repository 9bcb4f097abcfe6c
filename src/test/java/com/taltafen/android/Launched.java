/*
 * Runs one AndroidLauncher for a test. The constructor resets the library's static singletons,
 * starts StudioWebServer, sets up the activity with Robolectric and waits for the start-up server
 * answers. It then swaps the activity's mGame for a MyGame subclass that logs multiplayer and
 * rewarded-video events and toasts. Tests drive the launcher through resolver and reach private
 * fields by name with get and set. Posted work runs only on idle, which answer and close call
 * themselves; close leaves any room and takes the activity through pause, stop and destroy.
 */
package com.taltafen.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.taltafen.core.game.MyGame;
import com.taltafen.server.StudioWebServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import dorrovio.libgdx.core.game.GameDorrovio;
import dorrovio.libgdx.core.helpers.ActionResolver;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * An AndroidLauncher started under Robolectric. The GL surface never exists there, so the game's
 * screens never do: its MyGame is swapped for one that records what the launcher hands it.
 */
final class Launched {
    final ActivityController<AndroidLauncher> controller;
    final AndroidLauncher activity;
    final ActionResolver resolver;
    /**
     * Event names and toasts in arrival order; params gets one payload per event but nothing for a
     * toast, so the two lists line up only while no toast has been recorded.
     */
    final List<String> received = new ArrayList<>();
    final List<Object> params = new ArrayList<>();

    Launched() {
        // one app per process on a phone: the library's singletons start anew with each launcher
        reset(dorrovio.libgdx.core.user.UserGamer.class, "INSTANCE");
        reset(dorrovio.libgdx.core.ads.AdsToolsValues.class, "INSTANCE");
        reset(dorrovio.libgdx.core.ads.AdsTimer.class, "adTimerInstance");
        reset(dorrovio.libgdx.core.net.CheckAppInfos.class, "INSTANCE");
        dorrovio.libgdx.core.crypt.SecurePreferences.SECURE_PREFS.clear();
        // the start-up's server calls go to the maker's server stand-in, never to the real host
        try {
            StudioWebServer.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // setup takes the activity through create, start and resume, so its start-up work, server
        // calls included, begins here.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        // Waits up to 30 seconds for the start-up answers before the game is replaced.
        if (!startUpAnswered(30000)) throw new AssertionError("the start-up's server calls were not answered");
        // mGame is swapped only after start-up, so the events the launcher hands mGame from then
        // on are recorded.
        resolver = activity.mActionResolver;
        set("mGame", new MyGame(resolver) {
            @Override
            public boolean actionsMultiplayer(ActionMultiplayerType type, Object p) {
                received.add(type.name());
                params.add(p);
                return false;
            }

            @Override
            public boolean actionsRewardedVideo(ActionRewardedVideoType type, Object p) {
                received.add(type.name());
                params.add(p);
                return false;
            }

            @Override
            public void showToast(String text, float duration) {
                received.add("toast:" + text);
            }
        });
    }

    /** Waits for the answers to the start-up's server calls: ads settings, update check, status (both give ad type 1). */
    static boolean startUpAnswered(long ms) {
        dorrovio.libgdx.core.ads.AdsToolsValues ads = dorrovio.libgdx.core.ads.AdsToolsValues.getInstance();
        dorrovio.libgdx.core.net.CheckAppInfos update = dorrovio.libgdx.core.net.CheckAppInfos.getInstance();
        long end = System.currentTimeMillis() + ms;
        // Keeps waiting while any answer is missing: a last ads-positions date of 0, an online
        // version code other than 101, or an ad type other than 1.
        while (ads.getAllAdsPositionsLastResultDate() == 0 || update.getOnlineVersionCode() != 101 || ads.getAdTypeId() != 1) {
            // A timeout or an interrupt returns false, which the constructor turns into a failed
            // test.
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets a static field to null by reflection; a wrong field name fails the test at once as an
     * AssertionError.
     */
    private static void reset(Class<?> c, String field) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * getDeclaredField finds only fields declared in AndroidLauncher itself, not inherited ones; a
     * missing name fails as an AssertionError.
     */
    Object get(String field) {
        try {
            Field f = AndroidLauncher.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    void set(String field, Object value) {
        try {
            Field f = AndroidLauncher.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(activity, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the tasks now queued on Robolectric's main looper, so callbacks the launcher posted
     * happen before the next assert.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent nextStarted() {
        // Removes and returns the next started activity's intent, or null if none is queued.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Answers the last screen started for a result, as the user would. */
    void answer(int resultCode, Intent data) {
        // The pending for-result intent is sent back with the given code, then idling lets the
        // launcher's result handling run.
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, resultCode, data);
        idle();
    }

    boolean signedIn() {
        return resolver.signInOutActions(ActionResolver.SignInOutActions.IS_SIGNED_IN);
    }

    /**
     * Completes a sign-in by answering the screen that SIGN_IN starts with RESULT_OK.
     */
    void signIn() {
        resolver.signInOutActions(ActionResolver.SignInOutActions.SIGN_IN);
        answer(android.app.Activity.RESULT_OK, null);
    }

    void close() {
        // Leaves any room and runs the posted work before tearing the activity down.
        resolver.gamesServiceMultiplayerActions(ActionResolver.GamesServicesMultiplayerActionsType.LEAVE_ROOM, null, null);
        idle();
        controller.pause().stop().destroy();
    }
}
