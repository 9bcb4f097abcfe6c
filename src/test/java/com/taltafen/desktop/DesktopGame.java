package com.taltafen.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.taltafen.core.game.MyGame;
import com.taltafen.core.screens.MainMenuScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import dorrovio.libgdx.core.screens.ScreenBase;

/**
 * Test helper: the game started once per test JVM as DesktopLauncher starts it, in its window (Xvfb in CI),
 * with a resolver that records what the game asks of the device. Preferences go to a fresh folder.
 */
public final class DesktopGame {
    /** What the game asked of the device, "type:action:param", in order. */
    public static final List<String> CALLS = new ArrayList<String>();
    /** Whether the recording resolver answers as signed in to the game services. */
    public static volatile boolean signedIn;
    private static MyGame game;

    public static class RecordingResolver extends DesktopLauncher.DesktopActionResolver {
        private void record(String call) {
            synchronized (CALLS) {
                CALLS.add(call);
            }
        }

        @Override
        public Object doAction(String actionType, Object parameter) {
            record("doAction:" + actionType + ":" + parameter);
            return null;
        }

        @Override
        public boolean signInOutActions(SignInOutActions action) {
            record("signInOut:" + action);
            return signedIn;
        }

        @Override
        public boolean adsActions(AdsActionsType type, Object parameter) {
            record("ads:" + type + ":" + parameter);
            return false;
        }

        @Override
        public boolean gamesServiceBasicActions(GamesServicesBasicActionsType type, String name, Object extra) {
            record("services:" + type + ":" + name + ":" + extra);
            return signedIn;
        }

        @Override
        public boolean gamesServiceMultiplayerActions(GamesServicesMultiplayerActionsType type, String roomId, Object parameter) {
            record("multiplayer:" + type + ":" + roomId + ":" + (parameter instanceof byte[] ? new String((byte[]) parameter) : parameter));
            return true;
        }
    }

    public static synchronized MyGame start() throws Exception {
        if (game == null) {
            File prefs = java.nio.file.Files.createTempDirectory("prefs").toFile();
            final Lwjgl3ApplicationConfiguration config = DesktopLauncher.configuration();
            config.setPreferencesConfig(prefs.getAbsolutePath(), Files.FileType.Absolute);
            DesktopLauncher.initAppInfos();
            game = new MyGame(new RecordingResolver());
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    new Lwjgl3Application(game, config);
                }
            }, "game");
            thread.setDaemon(true);
            thread.start();
            long end = System.currentTimeMillis() + 60000;
            while (!(screen() instanceof MainMenuScreen)) {
                if (System.currentTimeMillis() > end) throw new AssertionError("the main menu never came");
                Thread.sleep(200);
            }
        }
        return game;
    }

    public static ScreenBase screen() throws Exception {
        if (Gdx.app == null) return null;
        return onGame(new Callable<ScreenBase>() {
            @Override
            public ScreenBase call() {
                return game.getScreenBase();
            }
        });
    }

    /** Runs the code on the game's thread and gives back its result. */
    public static <T> T onGame(final Callable<T> code) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> error = new AtomicReference<Exception>();
        final CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    result.set(code.call());
                } catch (Exception e) {
                    error.set(e);
                } finally {
                    done.countDown();
                }
            }
        });
        if (!done.await(30, TimeUnit.SECONDS)) throw new AssertionError("the game thread did not answer");
        if (error.get() != null) throw error.get();
        return result.get();
    }

    /** Lets the game run its actions and transitions for a while. */
    public static void waitFor(float seconds) throws InterruptedException {
        Thread.sleep((long) (seconds * 1000));
    }

    /**
     * Waits until the condition holds, evaluated on the game's thread (through onGame) every 100 ms, for at most
     * 20 s on the clock; fails naming what never came.
     */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!onGame(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("never: " + what);
            Thread.sleep(100);
        }
    }

    /** The actors of the type under the group, in drawing order, looking inside every group (matches too). */
    public static <T extends Actor> List<T> find(Group group, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) found.addAll(find((Group) actor, type));
        }
        return found;
    }

    /** A tap at the centre of the actor, through its stage, as the touch screen gives it. */
    public static void tap(final Actor actor) throws Exception {
        onGame(new Callable<Void>() {
            @Override
            public Void call() {
                Stage stage = actor.getStage();
                Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                stage.stageToScreenCoordinates(p);
                stage.touchDown((int) p.x, (int) p.y, 0, 0);
                stage.touchUp((int) p.x, (int) p.y, 0, 0);
                return null;
            }
        });
    }
}
