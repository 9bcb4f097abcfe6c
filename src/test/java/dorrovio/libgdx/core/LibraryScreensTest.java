/*
 * Runs the desktop game and checks screens, toasts and the audio managers through it. Work on
 * stages and screens is wrapped in DesktopGame.onGame with its result read back, and
 * DesktopGame.waitUntil waits for states the game reaches on later frames. The tests change shared
 * singletons and preferences (ScreenManager, SoundsManager, MusicManager and the settings) and put
 * them back in finally. recorder builds Music and Sound proxies that log each call, so the
 * managers can be checked without playing audio.
 */
package dorrovio.libgdx.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.taltafen.core.game.MyGame;
import com.taltafen.desktop.DesktopGame;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import dorrovio.libgdx.core.actor.label.ToastLabel;
import dorrovio.libgdx.core.assets.Strings;
import dorrovio.libgdx.core.configuration.PreferencesGameBase;
import dorrovio.libgdx.core.game.GameDorrovio;
import dorrovio.libgdx.core.screens.PreferencesScreen;
import dorrovio.libgdx.core.screens.ScreenBase;
import dorrovio.libgdx.core.screens.ScreenManager;
import dorrovio.libgdx.core.screens.TransitionsScreen;
import dorrovio.libgdx.core.sounds.MusicManager;
import dorrovio.libgdx.core.sounds.SoundsManager;

import static com.taltafen.desktop.DesktopGame.onGame;
import static org.junit.Assert.*;

/** The preferences screen; screen manager history and transitions, toasts, sound and music managers. */
public class LibraryScreensTest {

    /**
     * A minimal screen that draws nothing and ignores keys, so the manager can create it by class.
     */
    public static class ScreenA extends ScreenBase {
        public ScreenA(GameDorrovio game) {
            super(game);
        }

        @Override
        public void draw(SpriteBatch batch, ShapeRenderer shapeRenderer, float delta) {
        }

        @Override
        public void onKeyPressed(int keycode) {
        }
    }

    /**
     * A separate class, so the manager keeps the two screens apart.
     */
    public static class ScreenB extends ScreenA {
        public ScreenB(GameDorrovio game) {
            super(game);
        }
    }

    @Test
    public void preferencesScreenShowsOneRowPerKeyAndWritesItsCheckBoxes() throws Exception {
        final MyGame game = DesktopGame.start();
        // The menu showing at start is the screen each test must come back to.
        final ScreenBase menu = DesktopGame.screen();
        onGame(() -> {
            // With the stored vibrate value removed, its default applies, which the test expects
            // to be off.
            Gdx.app.getPreferences(PreferencesGameBase.PREFERENCES_NAME).remove(PreferencesGameBase.VIBRATE);
            return null;
        });
        // Only these two settings get rows, in this order.
        PreferencesScreen.enableSettings("music", "vibrate");
        try {
            onGame(() -> ScreenManager.getInstance().show(PreferencesScreen.class));
            DesktopGame.waitUntil("preferences shown", () -> game.getScreen() instanceof PreferencesScreen);
            final ScreenBase screen = DesktopGame.screen();
            List<CheckBox> boxes = onGame(() -> DesktopGame.find(screen.mStageUI.getRoot(), CheckBox.class));
            List<String> texts = new ArrayList<String>();
            for (Label label : onGame(() -> DesktopGame.find(screen.mStageUI.getRoot(), Label.class))) {
                texts.add(label.getText().toString());
            }
            assertEquals(2, boxes.size());
            assertEquals("music", boxes.get(0).getName());
            assertEquals("vibrate", boxes.get(1).getName());
            // A text starting with "[" would mean a missing string, so each title and summary must
            // be real and on screen.
            for (String text : new String[]{Strings.getString("settings"), Strings.getStringFromDefaultPreferencesXML("vibrate_title"),
                    Strings.getStringFromDefaultPreferencesXML("vibrate_summary"), Strings.getStringFromDefaultPreferencesXML("music_title")}) {
                assertFalse(text, text.startsWith("["));
                assertTrue(text + " in " + texts, texts.contains(text));
            }
            assertTrue(boxes.get(0).isChecked());
            assertFalse("opening the screen leaves vibrate off", boxes.get(1).isChecked() || PreferencesGameBase.isVibrateActive());
            // Tapping the box writes vibrate on at once.
            DesktopGame.tap(boxes.get(1));
            assertTrue(PreferencesGameBase.isVibrateActive());
            // The actor hit at this point in UI stage coordinates is the back control; tapping it
            // returns to the menu.
            DesktopGame.tap(onGame(() -> screen.mStageUI.hit(54, 1226, true)));
            DesktopGame.waitUntil("back to the previous screen", () -> game.getScreen() == menu);
        } finally {
            // Restores all three settings for the tests that follow.
            PreferencesScreen.enableSettings("sound", "music", "vibrate");
            onGame(() -> {
                Gdx.app.getPreferences(PreferencesGameBase.PREFERENCES_NAME).remove(PreferencesGameBase.VIBRATE);
                Gdx.app.getPreferences(PreferencesGameBase.PREFERENCES_NAME).flush();
                // Leaves rendering non-continuous for the tests that follow.
                Gdx.graphics.setContinuousRendering(false);
                return null;
            });
        }
    }

    @Test
    public void screenManagerSwitchesAfterTheOutTransitionAndKeepsThePreviousScreen() throws Exception {
        final MyGame game = DesktopGame.start();
        final ScreenBase menu = DesktopGame.screen();
        final ScreenManager manager = ScreenManager.getInstance();
        try {
            onGame(() -> {
                // The private constructor gives a fresh manager with no current screen, separate
                // from the singleton.
                java.lang.reflect.Constructor<ScreenManager> create = ScreenManager.class.getDeclaredConstructor();
                create.setAccessible(true);
                ScreenManager first = create.newInstance();
                MyGame empty = new MyGame();
                first.initialize(empty);
                ScreenBase shown = new ScreenA(empty);
                // With no screen to fade out, the first show sets the screen at once despite the
                // transition.
                first.show(shown, false, new TransitionsScreen(
                        TransitionsScreen.TransitionScreenType.FADE_IN, TransitionsScreen.TransitionScreenType.FADE_OUT, 0.4f));
                assertSame("a first screen shown with a transition", shown, empty.getScreen());
                shown.dispose();
                // Input is handed back to the menu's multiplexer after the throwaway screen.
                Gdx.input.setInputProcessor(menu.mInputMultiplexer);
                return null;
            });
            onGame(() -> manager.show(ScreenA.class));
            DesktopGame.waitUntil("A shown", () -> game.getScreen() instanceof ScreenA);
            final ScreenBase a = DesktopGame.screen();
            onGame(() -> {
                final List<Stage> tapped = new ArrayList<Stage>();
                for (final Stage stage : new Stage[]{a.mStageGame, a.mStageUI}) {
                    Actor actor = new Actor();
                    // A full-screen actor on each stage records any click it gets.
                    actor.setBounds(0, 0, 720, 1280);
                    actor.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            tapped.add(stage);
                        }
                    });
                    stage.addActor(actor);
                }
                // A down and an up at the same point make one click.
                a.mInputMultiplexer.touchDown(10, 10, 0, 0);
                a.mInputMultiplexer.touchUp(10, 10, 0, 0);
                // Only the UI stage hears it: it comes first in the multiplexer and handles the
                // touch.
                assertEquals("the UI drawn over the game takes the tap", List.of(a.mStageUI), tapped);
                // After a resize, all three stages report the same screen size; the real size is
                // then put back.
                a.resize(200, 300);
                assertEquals(a.mStageGame.getViewport().getScreenWidth(), a.mStageUI.getViewport().getScreenWidth());
                assertEquals(a.mStageGame.getViewport().getScreenHeight(), a.mStageDialog.getViewport().getScreenHeight());
                a.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                return null;
            });
            ScreenBase b = onGame(() -> {
                // show returns the new screen at once, but the game switches only after A's
                // fade-out.
                ScreenBase shown = manager.show(ScreenB.class, false, new TransitionsScreen(
                        TransitionsScreen.TransitionScreenType.FADE_IN, TransitionsScreen.TransitionScreenType.FADE_OUT, 0.4f));
                assertSame("A stays during its fade out", a, game.getScreen());
                return shown;
            });
            DesktopGame.waitUntil("B shown after the fade", () -> game.getScreen() instanceof ScreenB);
            assertSame(b, DesktopGame.screen());
            // Once B is shown, the manager holds A as the previous screen.
            assertSame(a, manager.getPreviousScreen());
            onGame(() -> {
                // showPreviousScreen switches without waiting, and B becomes the previous screen.
                manager.showPreviousScreen();
                return null;
            });
            assertSame(a, DesktopGame.screen());
            assertSame(b, manager.getPreviousScreen());
            onGame(() -> manager.show(a, true));
            // 0.6 s outlasts the 0.4 s transition, so any disposal would already have happened.
            DesktopGame.waitFor(0.6f);
            assertFalse("the shown instance is kept", onGame(() -> a.isDisposed()));
            ScreenA c = onGame(() -> {
                ScreenA screen = new ScreenA(game);
                // The flag makes the screen dispose itself once its fade-out ends.
                screen.shouldDisposeWhenTransitionOutIsFinished = true;
                screen.transitionScreen(new TransitionsScreen(TransitionsScreen.TransitionScreenType.FADE_IN,
                        TransitionsScreen.TransitionScreenType.FADE_OUT, 0.4f), true);
                while (Gdx.gl.glGetError() != GL20.GL_NO_ERROR) ;
                // Earlier GL errors are cleared first. Then up to 1000 frames render while the
                // transition lasts, and each must leave no GL error, so the screen is not disposed
                // in the middle of a frame.
                for (int i = 0; i < 1000 && screen.isTransitionsScreenState; i++) {
                    screen.render(0);
                    assertEquals("drawn before it is disposed", GL20.GL_NO_ERROR, Gdx.gl.glGetError());
                }
                return screen;
            });
            // Disposal comes after the last transition frame.
            DesktopGame.waitUntil("disposed after the frame", () -> c.isDisposed());
        } finally {
            onGame(() -> manager.show(menu));
            DesktopGame.waitUntil("back on the menu", () -> game.getScreen() == menu);
            // & rather than && makes both dispose calls run even if the first returns false.
            onGame(() -> manager.dispose(ScreenA.class) & manager.dispose(ScreenB.class));
        }
    }

    @Test
    public void toastShowsOnTheOverlayStageThenGoes() throws Exception {
        final MyGame game = DesktopGame.start();
        game.showToast("Toast text", 1f);
        // The toast is added to the stage drawn over all the others.
        DesktopGame.waitUntil("toast shown", () -> !DesktopGame.find(GameDorrovio.mStageOverAllStages.getRoot(), ToastLabel.class).isEmpty());
        ToastLabel toast = onGame(() -> DesktopGame.find(GameDorrovio.mStageOverAllStages.getRoot(), ToastLabel.class).get(0));
        assertEquals("Toast text", toast.getText().toString());
        // Its background image sits on the same stage.
        assertSame(GameDorrovio.mStageOverAllStages, toast.backgroundImg.getStage());
        DesktopGame.waitUntil("toast gone", () -> toast.getStage() == null && toast.backgroundImg.getStage() == null);
        // A texture handle of 0 after the toast goes shows its texture was released.
        assertEquals("its texture released", 0, ((TextureRegionDrawable) toast.backgroundImg.getDrawable()).getRegion().getTexture().getTextureObjectHandle());
    }

    /** A Music or Sound that records the calls made on it. */
    static <T> T recorder(Class<T> type, final String name, final List<String> calls) {
        // A one-element array lets the handler change the play state.
        final boolean[] playing = {false};
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            String call = method.getName();
            if (call.equals("toString")) return name;
            if (call.equals("hashCode")) return name.hashCode();
            // Equality by identity keeps each proxy distinct as a key.
            if (call.equals("equals")) return proxy == args[0];
            if (call.equals("isPlaying")) return playing[0];
            // play sets the state, and pause or stop clears it.
            if (call.equals("play") || call.equals("pause") || call.equals("stop")) playing[0] = call.equals("play");
            // Each call is logged as name.method plus its arguments, if any.
            calls.add(name + "." + call + (args == null ? "" : java.util.Arrays.toString(args)));
            // Sound.play returns a long id, so 1L is returned for it rather than a null that could
            // not unbox.
            return method.getReturnType() == long.class ? 1L : null;
        }));
    }

    @Test
    public void soundsAndMusicArePlayedByObjectAndByKey() throws Exception {
        DesktopGame.start();
        List<String> calls = new ArrayList<String>();
        // Both settings are kept so finally can restore them.
        boolean sound = PreferencesGameBase.isSoundActive(), music = PreferencesGameBase.isMusicActive();
        try {
            Sound click = recorder(Sound.class, "click", calls);
            SoundsManager sounds = SoundsManager.getInstance();
            sounds.addSound("libClick", click);
            sounds.play("libClick");
            // An unknown key adds no call.
            sounds.play("no_such_sound", 0.5f);
            sounds.addSound(click);
            sounds.play(click);
            PreferencesGameBase.setSoundActive(false);
            // With sound off, nothing is played, leaving two calls.
            sounds.play("libClick");
            assertEquals(2, calls.size());
            // Both plays use volume 1.0 and pitch 1.0, the first two arguments of Sound.play.
            assertTrue(calls.get(0).startsWith("click.play[1.0, 1.0") && calls.get(1).startsWith("click.play[1.0, 1.0"));
            // dispose("click") succeeding shows addSound with no key stored the sound under
            // "click", the proxy's toString.
            assertTrue(sounds.dispose("libClick") && sounds.dispose("click") && !sounds.dispose("no_such_sound"));
            // The two keys share one sound, and the log shows a single dispose call on it.
            assertEquals("click.dispose", calls.get(2));

            calls.clear();
            Music theme = recorder(Music.class, "theme", calls), other = recorder(Music.class, "other", calls);
            MusicManager musics = MusicManager.getInstance();
            musics.addMusic("libTheme", theme);
            // The false flag is passed on as setLooping(false), as the log below shows.
            musics.addMusic(other, false);
            musics.playMusic("libTheme");
            musics.pauseMusic("libTheme");
            PreferencesGameBase.setMusicActive(false);
            // With music off, nothing is played.
            musics.playMusicIfMusicIsEnable("libTheme");
            PreferencesGameBase.setMusicActive(true);
            musics.playMusicIfMusicIsEnable("libTheme");
            musics.stopMusic("libTheme");
            musics.playMusic(other);
            musics.pauseAllMusic();
            // An unknown key adds no call.
            musics.playMusic("unknown");
            // pauseAllMusic pauses only the music playing; the stopped theme gets no pause.
            assertEquals("[theme.setLooping[true], other.setLooping[false], theme.play, theme.pause, theme.play, theme.stop,"
                    + " other.play, other.pause]", calls.toString());
        } finally {
            PreferencesGameBase.setSoundActive(sound);
            PreferencesGameBase.setMusicActive(music);
        }
    }
}
