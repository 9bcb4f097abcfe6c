package com.taltafen.core.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.moribitotech.mtx.scene2d.AbstractActorLight;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.taltafen.core.configuration.ParametersGame;
import com.taltafen.core.game.MyGame;
import com.taltafen.core.originalgame.Board;
import com.taltafen.desktop.DesktopGame;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import dorrovio.libgdx.core.assets.Strings;
import dorrovio.libgdx.core.screens.ScreenBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Test helpers for the screen tests: find actors, tap them or a point, wait for a screen, read toasts and calls. */
final class Ui {
    private Ui() {
    }

    /** The screen shown, read on the game's thread. */
    static ScreenBase current() throws Exception {
        return DesktopGame.start().getScreenBase();
    }

    static <T> T on(Callable<T> code) throws Exception {
        return DesktopGame.onGame(code);
    }

    static Label label(Stage stage, String text) {
        for (Label label : DesktopGame.find(stage.getRoot(), Label.class)) {
            if (label.getText().toString().equals(text)) return label;
        }
        throw new AssertionError("no label '" + text + "'");
    }

    static TextButton textButton(Stage stage, String text) {
        for (TextButton button : DesktopGame.find(stage.getRoot(), TextButton.class)) {
            if (button.getText().toString().equals(text)) return button;
        }
        throw new AssertionError("no button '" + text + "'");
    }

    static Texture texture(ButtonLight button) throws Exception {
        Field field = AbstractActorLight.class.getDeclaredField("textureRegion");
        field.setAccessible(true);
        return ((TextureRegion) field.get(button)).getTexture();
    }

    static ButtonLight button(Stage stage, Texture texture) throws Exception {
        for (ButtonLight button : DesktopGame.find(stage.getRoot(), ButtonLight.class)) {
            if (texture(button) == texture) return button;
        }
        throw new AssertionError("no button with " + texture);
    }

    /** Taps the label of the main menus that shows the string of this key. */
    static void tapLabel(final String key) throws Exception {
        DesktopGame.tap(on(() -> label(current().mStageUI, Strings.getString(key))));
    }

    /** A tap at a point of the stage, as the touch screen gives it. */
    static void tapAt(final Stage stage, final float x, final float y) throws Exception {
        on(() -> {
            Vector2 p = stage.stageToScreenCoordinates(new Vector2(x, y));
            stage.touchDown((int) p.x, (int) p.y, 0, 0);
            stage.touchUp((int) p.x, (int) p.y, 0, 0);
            return null;
        });
    }

    /** Taps the square (row = column from the left, col = line from the bottom) of the board. */
    static void tapSquare(GameScreen screen, int row, int col) throws Exception {
        tapAt(screen.mStageGame, Board.POSITION_X + (row + 0.5f) * Board.SQUARE_SIZE,
                Board.POSITION_Y + (col + 0.5f) * Board.SQUARE_SIZE);
    }

    /** Waits for a new screen of the class and for its fade in. */
    static <S extends ScreenBase> S waitScreen(Class<S> type, ScreenBase old) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        ScreenBase screen;
        while (!type.isInstance(screen = DesktopGame.screen()) || screen == old) {
            assertTrue("no new " + type.getSimpleName() + ", on " + screen, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        DesktopGame.waitFor(0.4f);
        return type.cast(screen);
    }

    /** Whether a label of the stage shows the text; to be called on the game's thread. */
    static boolean shows(Stage stage, String text) {
        for (Label label : DesktopGame.find(stage.getRoot(), Label.class)) {
            if (label.getText().toString().contains(text)) return true;
        }
        return false;
    }

    static boolean toastShown(final String text) throws Exception {
        return on(() -> shows(MyGame.mStageOverAllStages, text));
    }

    static int mark() {
        synchronized (DesktopGame.CALLS) {
            return DesktopGame.CALLS.size();
        }
    }

    /** What the game asked of the device since the mark. */
    static List<String> callsSince(int mark) {
        synchronized (DesktopGame.CALLS) {
            return new ArrayList<String>(DesktopGame.CALLS.subList(mark, DesktopGame.CALLS.size()));
        }
    }

    /** Leaves a game through its back button and the quit dialog. */
    static MainMenuScreen quitGame(final GameScreen game) throws Exception {
        DesktopGame.tap(on(() -> button(game.mStageUI, com.taltafen.core.assets.Assets.getInstance().mBack)));
        DesktopGame.waitFor(0.3f);
        DesktopGame.tap(on(() -> textButton(game.mStageDialog, Strings.getString("yes"))));
        return waitScreen(MainMenuScreen.class, null);
    }

    /** The options as they are, to put back (and save) after a test. */
    static Runnable keepOptions() {
        final ParametersGame.GameType gameType = ParametersGame.gameType;
        final boolean forceJump = ParametersGame.forceJump, longMove = ParametersGame.longMove,
                backwardMove = ParametersGame.backwardMove, playerFirst = ParametersGame.playerFirst;
        final ParametersGame.Level level = ParametersGame.level;
        final ParametersGame.Mode mode = ParametersGame.mode;
        final int boardSize = ParametersGame.boardSize;
        return () -> {
            ParametersGame.gameType = gameType;
            ParametersGame.forceJump = forceJump;
            ParametersGame.longMove = longMove;
            ParametersGame.backwardMove = backwardMove;
            ParametersGame.playerFirst = playerFirst;
            ParametersGame.level = level;
            ParametersGame.mode = mode;
            ParametersGame.boardSize = boardSize;
            ParametersGame.save();
        };
    }

    /** After a failure: back to the main menu for the next test. */
    static void backToMainMenu() throws Exception {
        if (DesktopGame.screen() instanceof MainMenuScreen) return;
        on(() -> {
            MainMenuScreen.launchScreen(MainMenuScreen.class);
            return null;
        });
        waitScreen(MainMenuScreen.class, null);
    }

    static void assertOnMainMenu() throws Exception {
        assertEquals(MainMenuScreen.class, DesktopGame.screen().getClass());
    }
}
