/*
 * Sets the options screen through taps on its check boxes, found in drawing order by
 * DesktopGame.find and addressed by the index constants. The ParametersGame fields change on each
 * tap, ok writes the preferences, and a one-player game then shows the new size, undo count and
 * first mover. Known options are set and saved before the screen opens, and keepOptions with the
 * finally block puts the earlier ones back.
 */
package com.taltafen.core.screens;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.moribitotech.mtx.managers.SettingsManager;
import com.taltafen.core.assets.Assets;
import com.taltafen.core.configuration.ParametersGame;
import com.taltafen.core.originalgame.Board;
import com.taltafen.core.originalgame.Turn;
import com.taltafen.desktop.DesktopGame;

import org.junit.Test;

import java.util.List;

import dorrovio.libgdx.core.assets.Strings;

import static com.taltafen.core.screens.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The options are set by taps, saved on back and used by the next game; the help panel opens and closes. */
public class OptionsTest {
    // The check boxes of the screen in drawing order: sizes 4x4 to 20x20, then these
    private static final int SIZE_6 = 1, SIZE_8 = 2, STANDARD = 9, GIVEAWAY = 10, EASY = 11, NORMAL = 12, HARD = 13,
            FORCE_JUMP = 14, LONG_MOVE = 15, BACKWARD = 16, PLAYER_FIRST = 17, PHONE_FIRST = 18;

    @Test
    public void optionsAreSavedOnBackAndUsedByTheNextGame() throws Exception {
        DesktopGame.start();
        assertOnMainMenu();
        Runnable options = keepOptions();
        // The test never sets these two options, so their starting values are kept to check later
        // that one tap flipped each.
        final boolean longMove = ParametersGame.longMove, backward = ParametersGame.backwardMove;
        try {
            // Fixes a known start on the game's thread and saves it, so the screen opens with 8x8,
            // standard, beginner and player first checked.
            on(() -> {
                ParametersGame.boardSize = 8;
                ParametersGame.mode = ParametersGame.Mode.STANDARD;
                ParametersGame.level = ParametersGame.Level.BEGINNER;
                ParametersGame.playerFirst = true;
                ParametersGame.save();
                return null;
            });
            tapLabel("options");
            final OptionsScreen screen = waitScreen(OptionsScreen.class, null);
            final List<CheckBox> boxes = on(() -> DesktopGame.find(screen.mStageUI.getRoot(), CheckBox.class));
            // Nine sizes from 4x4 to 20x20 in steps of two, at indexes 0 to 8, plus the ten boxes
            // of the constants, make 19.
            assertEquals(19, boxes.size());

            DesktopGame.tap(boxes.get(SIZE_6));
            assertEquals(6, ParametersGame.boardSize);
            // The size boxes act as a group, so picking 6 unchecks the 8 chosen at the start.
            assertFalse(boxes.get(SIZE_8).isChecked());
            // Mode and level: a tap on the checked box keeps it checked
            for (int i = 0; i < 2; i++) DesktopGame.tap(boxes.get(GIVEAWAY));
            assertSame(ParametersGame.Mode.GIVEAWAY, ParametersGame.mode);
            assertTrue(boxes.get(GIVEAWAY).isChecked());
            assertFalse(boxes.get(STANDARD).isChecked());
            // Choosing HARD first means the NORMAL tap must clear another level; NORMAL maps to
            // INTERMEDIATE.
            DesktopGame.tap(boxes.get(HARD));
            for (int i = 0; i < 2; i++) DesktopGame.tap(boxes.get(NORMAL));
            assertSame(ParametersGame.Level.INTERMEDIATE, ParametersGame.level);
            assertTrue(boxes.get(NORMAL).isChecked());
            assertFalse(boxes.get(HARD).isChecked() || boxes.get(EASY).isChecked());
            // The rules; force jump stays on in giveaway
            DesktopGame.tap(boxes.get(FORCE_JUMP));
            assertTrue(ParametersGame.forceJump && boxes.get(FORCE_JUMP).isChecked());
            // One tap each flips long move and backward; the saved values are later compared with
            // the negation of the starting ones.
            DesktopGame.tap(boxes.get(LONG_MOVE));
            DesktopGame.tap(boxes.get(BACKWARD));
            // Who moves first: the phone
            DesktopGame.tap(boxes.get(PHONE_FIRST));
            assertFalse(ParametersGame.playerFirst);
            assertFalse(boxes.get(PLAYER_FIRST).isChecked());

            // The help panel opens and closes
            DesktopGame.tap(on(() -> DesktopGame.find(screen.mStageUI.getRoot(), Image.class).stream()
                    .filter(image -> image.getWidth() == 48).findFirst().get()));
            // Leaves time for the panel to open before its label's width is measured.
            DesktopGame.waitFor(0.6f);
            assertTrue("the help text wraps at the panel's width",
                    on(() -> label(screen.mStageUI, Strings.getString("modeText")).getWidth() > screen.mStageUI.getWidth() / 2));
            DesktopGame.tap(on(() -> button(screen.mStageUI, Assets.getInstance().mCloseButton)));
            DesktopGame.waitUntil("the help closed", () -> DesktopGame.find(screen.mStageUI.getRoot(), Label.class).stream()
                    .noneMatch(label -> label.getText().toString().equals(Strings.getString("modeText"))));

            // "ok" saves and goes back
            DesktopGame.tap(on(() -> label(screen.mStageUI, Strings.getString("ok"))));
            waitScreen(MainMenuScreen.class, null);
            // The defaults of 0 and null make a missing key fail instead of matching.
            assertEquals(6, SettingsManager.getIntegerPrefValue("boardSize", 0));
            assertEquals("GIVEAWAY", SettingsManager.getStringPrefValue("mode", null));
            assertEquals("INTERMEDIATE", SettingsManager.getStringPrefValue("level", null));
            assertEquals(!longMove, SettingsManager.getBooleanPrefValue("longmove", longMove));
            assertEquals(!backward, SettingsManager.getBooleanPrefValue("backwardjump", backward));
            // The default is true, so only a saved false passes.
            assertFalse(SettingsManager.getBooleanPrefValue("playerfirst", true));

            // The next game: 6x6, one undo (normal), the phone opens
            tapLabel("onePlayer");
            final GameScreen game = waitScreen(GameScreen.class, null);
            // The new size shows in the static ROWS of Board once the game screen has started.
            assertEquals(6, Board.ROWS);
            assertEquals(1, game.undoRemaining);
            // Polls on the game's thread until player one is to move and the engine is not
            // thinking, then waits another second before quitting.
            DesktopGame.waitUntil("the phone opens", () -> game.gameWorld.turn == Turn.PLAYER_1 && !game.gameWorld.isThinking());
            DesktopGame.waitFor(1f);
            quitGame(game);
        } finally {
            // Even after a failure, the game is brought back to the main menu and the options
            // saved earlier are restored.
            backToMainMenu();
            on(() -> {
                options.run();
                return null;
            });
        }
    }
}
