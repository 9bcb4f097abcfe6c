/*
 * Drives the real game screen from the main menu by tapping squares and buttons on its stages.
 * Each test sets and saves the game options, opens a game from a menu entry and plays moves. It
 * then checks the board model, the piece sprites, the turn and clock labels, the stored player
 * statistics and the dialogs that close the game. The @Before method starts the desktop game and
 * keeps the Runnable from keepOptions. The @After method hides any dialog, goes back to the main
 * menu if needed and runs that Runnable. Tests force endgames with arrange, and they wait on the
 * turn counter, turn and legal moves before every tap.
 */
package com.taltafen.core.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.taltafen.core.assets.Assets;
import com.taltafen.core.configuration.ParametersGame;
import com.taltafen.core.configuration.ParametersGame.Level;
import com.taltafen.core.configuration.ParametersGame.Mode;
import com.taltafen.core.configuration.PreferencesGame;
import com.taltafen.core.game.MyGame;
import com.taltafen.core.originalgame.Move;
import com.taltafen.core.originalgame.PieceSprite;
import com.taltafen.core.originalgame.PieceType;
import com.taltafen.core.originalgame.Turn;
import com.taltafen.core.originalgame.world.WorldGameLayer;
import com.taltafen.core.screens.dialogs.DialogManager;
import com.taltafen.core.screens.dialogs.DialogWinOrLose;
import com.taltafen.desktop.DesktopGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import dorrovio.libgdx.core.assets.Strings;
import dorrovio.libgdx.core.game.GameDorrovio;
import dorrovio.libgdx.core.sounds.SoundsManager;

import static com.taltafen.core.screens.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Play against the computer, two players, undo, reset, quit and the win or lose dialog with the online "no": the real
 * screens driven from the main menu by taps on their stages. Squares are (row, col) as the board indexes them; white
 * (player 1) plays at the bottom.
 */
public class GameJobsTest {
    /**
     * Kept in declaration order. The per-level loops index parallel arrays by this order, and the
     * last entry is the level whose game stays open at the end of
     * playAgainstTheComputerAtEachLevel.
     */
    private static final Level[] LEVELS = Level.values();
    private static MyGame game;
    /**
     * Runs in teardown, after the screen is back on the menu, so each test's option changes are
     * undone.
     */
    private Runnable options;

    @Before
    public void fromTheMenu() throws Exception {
        // Runs before every test, and the test fails at once unless the main menu is the current
        // screen.
        game = DesktopGame.start();
        assertTrue(DesktopGame.screen() instanceof MainMenuScreen);
        // Taken before the test calls options(...), so it captures the options as they were on
        // entry.
        options = keepOptions();
    }

    @After
    public void backToTheMenu() throws Exception {
        // The dialog is hidden first, and the menu is launched only when another screen is
        // showing. Teardown therefore copes with a test that ended on the menu, in a game or with
        // a dialog open.
        on(() -> {
            DialogManager.getInstance().hide();
            if (!(game.getScreenBase() instanceof MainMenuScreen)) MainMenuScreen.launchScreen(MainMenuScreen.class);
            options.run();
            return null;
        });
        // The next test's @Before expects the main menu, so teardown does not return until it is
        // showing.
        waitScreen(MainMenuScreen.class, null);
    }

    // ---------------------------------------------------------------- helpers (the rest in Ui)

    /** The options a game reads when it opens (saved, as the options screen does), on an 8x8 board. */
    private static void options(Level level, boolean playerFirst, Mode mode) throws Exception {
        on(() -> {
            ParametersGame.level = level;
            ParametersGame.playerFirst = playerFirst;
            ParametersGame.mode = mode;
            ParametersGame.boardSize = 8;
            // Force jump is on in every game these tests open. The forced-capture toast in
            // playAgainstTheComputerAtEachLevel depends on it.
            ParametersGame.forceJump = true;
            ParametersGame.longMove = true;
            ParametersGame.backwardMove = false;
            // Saving matters because the game screen reads the options when it opens, not when
            // these fields change.
            ParametersGame.save();
            return null;
        });
    }

    /** Taps the label (menu entry or dialog button) that reads the string of this key. */
    private static void tapText(Stage stage, String key) throws Exception {
        // The key is resolved through Strings, so the tap finds the label in whatever language is
        // loaded.
        String text = Strings.getString(key);
        DesktopGame.waitUntil(text, () -> shows(stage, text));
        DesktopGame.waitFor(0.5f);
        // The label is looked up only after the wait and the pause, just before the tap.
        DesktopGame.tap(on(() -> label(stage, text)));
    }

    /**
     * Must be called while the main menu is current. It taps the entry on that screen's UI stage
     * and returns the game screen that replaces it.
     */
    private GameScreen open(String entry) throws Exception {
        tapText(DesktopGame.screen().mStageUI, entry);
        return waitScreen(GameScreen.class, null);
    }

    /** The bottom buttons of a one-player game: back, reset, undo (in a group with its badge), sound, music. */
    private static Actor button(GameScreen screen, int index) {
        Actor button = screen.tableButton.getChildren().get(index);
        // The undo button sits in a Group with its badge, so the Group is unwrapped to its first
        // child. That way the tap lands on the button and not on the badge.
        return button instanceof Group ? ((Group) button).getChildren().get(0) : button;
    }

    private static void move(GameScreen screen, int fromRow, int fromCol, int toRow, int toCol) throws Exception {
        tapSquare(screen, fromRow, fromCol);
        tapSquare(screen, toRow, toCol);
    }

    /**
     * Hidden sprites are skipped, so after arrange only the placed pieces can be found. A null
     * result means no visible piece is on the square, which the waits use to see a piece leave.
     */
    private static PieceSprite sprite(GameScreen screen, int row, int col) {
        for (Actor a : screen.gameWorld.getChildren()) {
            if (a instanceof PieceSprite && a.isVisible() && ((PieceSprite) a).getRow() == row && ((PieceSprite) a).getCol() == col)
                return (PieceSprite) a;
        }
        return null;
    }

    /** Waits for the computer's reply to the move that made the given turn. */
    private static void reply(GameScreen screen, int turns) throws Exception {
        // turns is the counter value after the player's move. For example, a game starts at 1, the
        // white move makes it 2, and reply(s, 2) waits for 3 with white to play again, the engine
        // idle and legal moves computed.
        DesktopGame.waitUntil("the computer's reply", () -> screen.nbTurns == turns + 1 && screen.gameWorld.turn == Turn.PLAYER_1
                && !screen.gameWorld.isThinking() && screen.gameWorld.board.legalMoves != null);
        DesktopGame.waitFor(0.3f);
    }

    /** Sets a position on the live board, squares as row*10+col, and moves the sprites to match (the rest hidden). */
    private static void arrange(GameScreen screen, int[] whites, int[] blacks) throws Exception {
        // A square such as 46 splits into row 46 / 10 = 4 and column 46 % 10 = 6. Each listed
        // square takes the next unused sprite of its colour. A list longer than the sprites of
        // that colour would make remove(0) throw.
        on(() -> {
            WorldGameLayer world = screen.gameWorld;
            for (PieceType[] col : world.board.pieces) Arrays.fill(col, PieceType.EMPTY_SQUARE);
            List<PieceSprite> white = new ArrayList<PieceSprite>(), black = new ArrayList<PieceSprite>();
            for (Actor a : world.getChildren()) {
                if (!(a instanceof PieceSprite)) continue;
                // Every sprite is hidden before any is placed, so pieces that are not listed
                // vanish from the board as well as from the model.
                a.setVisible(false);
                (((PieceSprite) a).getPieceType() == PieceType.PLAYER_1_NORMAL ? white : black).add((PieceSprite) a);
            }
            for (int i = 0; i < whites.length + blacks.length; i++) {
                boolean isWhite = i < whites.length;
                int square = isWhite ? whites[i] : blacks[i - whites.length];
                PieceSprite piece = isWhite ? white.remove(0) : black.remove(0);
                world.board.pieces[square / 10][square % 10] = isWhite ? PieceType.PLAYER_1_NORMAL : PieceType.PLAYER_2_NORMAL;
                // Clearing actions stops a running move animation that would otherwise move the
                // sprite away from its new square.
                piece.clearActions();
                piece.setRow(square / 10);
                piece.setCol(square % 10);
                piece.setPosition(world.board.getX(square / 10), world.board.getY(square % 10));
                piece.setVisible(true);
            }
            // Legal moves are recomputed for the side to move so the next tap is judged against
            // the new position.
            world.board.getLegalMoves(world.turn);
            return null;
        });
    }

    private static long[] stats() throws Exception {
        // The order of the values is wins, defeats, games played, games started, and the tests
        // read them by index 0 to 3.
        return on(() -> new long[]{MyGame.getUserGamer().getWins(), MyGame.getUserGamer().getDefeats(),
                MyGame.getUserGamer().getGamesPlayed(), MyGame.getUserGamer().getGamesStarted()});
    }

    private static List<String> badge(GameScreen screen) {
        List<String> all = new ArrayList<String>();
        // Every label under the undo counter is collected, so the tests can assert that the badge
        // shows exactly one number.
        for (Label label : DesktopGame.find(screen.undoCounter, Label.class)) all.add(label.getText().toString());
        return all;
    }

    /** The clock starts again from 00:00 and runs. */
    private static void clockRestarts(GameScreen screen) throws Exception {
        // Seeing 00:00 first and then 00:01 proves that the clock was reset and is running again.
        DesktopGame.waitUntil("the clock at 00:00", () -> screen.labelTimer.getText().toString().equals("00:00"));
        DesktopGame.waitUntil("the clock at 00:01", () -> screen.labelTimer.getText().toString().equals("00:01"));
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void playAgainstTheComputerAtEachLevel() throws Exception {
        // Declared outside the loop so the last level's game is still open for the endgame below.
        GameScreen screen = null;
        for (Level level : LEVELS) {
            options(level, true, Mode.STANDARD);
            screen = open("onePlayer");
            final GameScreen s = screen;
            // A one-square diagonal step by the white piece on (2, 2), legal from the start
            // position.
            move(s, 2, 2, 3, 3);
            reply(s, 2);
            assertNotNull(level + ": the piece moved", sprite(s, 3, 3));
            // The board image is the first Image whose region is the dark-square texture. The
            // moved sprite must have a higher z-index than that image to be drawn on top.
            assertTrue("the moved piece is drawn above the dark squares", on(() -> sprite(s, 3, 3).getZIndex() > s.gameWorld.getChildren()
                    .select(a -> a instanceof Image && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion()
                            == s.gameWorld.board.boardTextureRegionDarkSquares).iterator().next().getZIndex()));
            assertEquals(PieceType.PLAYER_1_NORMAL, s.gameWorld.board.pieceAt(3, 3));
            int blackOnFront = 0;
            for (int row = 0; row < 8; row++) if (s.gameWorld.board.pieceAt(row, 4) == PieceType.PLAYER_2_NORMAL) blackOnFront++;
            assertEquals(level + ": the computer stepped out", 1, blackOnFront);
            // The counter is shown with three digits: 1 at the start, 2 after white's move, 3
            // after the computer's reply.
            assertEquals("003", s.labelTurns.getText().toString());
            DesktopGame.waitUntil("the clock runs", () -> !s.labelTimer.getText().toString().equals("00:00"));
            // Every level but the last is quit, so the next pass opens from the menu again.
            if (level != LEVELS[LEVELS.length - 1]) quitGame(s);
        }

        // the end of the last game: a forced capture that goes on, crowns and leaves black without a piece
        final GameScreen s = screen;
        long[] before = stats();
        // White is on (1, 3) and (6, 0); black is on (2, 4) and (4, 6). The only capture runs (1,
        // 3) to (3, 5) over (2, 4), then (3, 5) to (5, 7) over (4, 6).
        arrange(s, new int[]{13, 60}, new int[]{24, 46});
        // (6, 0) has no capture, so with force jump on, choosing it brings up the toast instead of
        // selecting the piece.
        tapSquare(s, 6, 0);
        DesktopGame.waitUntil("the forced capture toast", () -> shows(MyGame.mStageOverAllStages, Strings.getString("forceJumpEnableSoCapture")));
        move(s, 1, 3, 3, 5);
        DesktopGame.waitUntil("the first jump", () -> sprite(s, 3, 5) != null && sprite(s, 2, 4) == null);
        // In the middle of the capture sequence, choosing another piece brings up the "complete
        // the jump" toast.
        tapSquare(s, 6, 0);
        DesktopGame.waitUntil("the toast to go on jumping", () -> shows(MyGame.mStageOverAllStages, Strings.getString("youMustCompleteJump")));
        tapSquare(s, 5, 7);
        DesktopGame.waitUntil("the win dialog", () -> shows(s.mStageDialog, Strings.getString("youWin")));
        assertEquals(PieceType.PLAYER_1_KING, sprite(s, 5, 7).getPieceType());
        // Two captures were made in this sequence, so player one's score count is 2.
        assertEquals(2, s.playerOneScoreCount);
        long[] after = stats();
        assertEquals("wins", before[0] + 1, after[0]);
        assertEquals("defeats", before[1], after[1]);
        assertEquals("games played", before[2] + 1, after[2]);
        // "no" on the win dialog leaves the game for the main menu.
        tapText(s.mStageDialog, "no");
        waitScreen(MainMenuScreen.class, null);
    }

    @Test
    public void twoPlayersOnOneDevice() throws Exception {
        options(Level.BEGINNER, true, Mode.STANDARD);
        GameScreen s = open("twoPlayers");
        // Player two's name is turned 180 degrees so it reads upright from the opposite side of
        // the device.
        assertEquals(180f, s.playerTwoName.getParent().getRotation(), 0f);
        assertEquals(0f, s.playerOneName.getParent().getRotation(), 0f);
        assertEquals(Strings.getString("player") + " 2", s.playerTwoName.getText().toString());
        move(s, 2, 2, 3, 3);
        DesktopGame.waitUntil("black's turn", () -> s.gameWorld.turn == Turn.PLAYER_2 && s.nbTurns == 2);
        move(s, 7, 5, 6, 4);
        DesktopGame.waitUntil("white's turn", () -> s.gameWorld.turn == Turn.PLAYER_1 && s.nbTurns == 3);
        assertNotNull(sprite(s, 6, 4));

        // One white piece on (2, 2) and one black piece on (4, 4). After white steps to (3, 3),
        // black jumps it from (4, 4) to (2, 2), leaving white with no piece.
        arrange(s, new int[]{22}, new int[]{44});
        move(s, 2, 2, 3, 3);
        DesktopGame.waitUntil("black's turn", () -> s.gameWorld.turn == Turn.PLAYER_2 && s.nbTurns == 4);
        move(s, 4, 4, 2, 2);
        // The winner text is the XWins string filled with a space and "player 2".
        DesktopGame.waitUntil("player 2 shown the winner",
                () -> shows(s.mStageDialog, Strings.getString("XWins", " " + Strings.getString("player") + " 2")));
        tapText(s.mStageDialog, "no");
        waitScreen(MainMenuScreen.class, null);
    }

    @Test
    public void undoByLevelThenARewardedVideo() throws Exception {
        // The expected undo allowance at each level, in the order of LEVELS.
        int[] undos = {3, 1, 0};
        boolean sound = PreferencesGame.isSoundActive();
        // The click sound is registered in SoundsManager under this key. Adding a sound under the
        // same key swaps in the counter and later puts the real sound back.
        String click = Assets.getInstance().clickFx.toString();
        int[] clicks = {0};
        // A Sound that only counts calls to play. It returns 0L from methods that return long, as
        // play does, and null from the rest.
        Sound counter = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[]{Sound.class}, (p, m, a) -> {
            if (m.getName().equals("play")) clicks[0]++;
            return m.getReturnType() == long.class ? 0L : null;
        });
        try {
            on(() -> {
                // Sound is switched on so the undo tap plays its click; the finally block restores
                // the saved setting.
                PreferencesGame.setSoundActive(true);
                return null;
            });
            for (int i = 0; i < LEVELS.length; i++) {
                options(LEVELS[i], true, Mode.STANDARD);
                GameScreen s = open("onePlayer");
                assertEquals(LEVELS[i].toString(), undos[i], s.undoRemaining);
                assertEquals(Arrays.asList("" + undos[i]), badge(s));
                if (i == 0) {
                    move(s, 2, 2, 3, 3);
                    reply(s, 2);
                    on(() -> {
                        // The counter is swapped in after the move and reply, so only the clicks
                        // of the undo tap are counted.
                        SoundsManager.getInstance().addSound(click, counter);
                        return null;
                    });
                    DesktopGame.tap(button(s, 2));
                    // A single undo takes back both the player's move and the computer's reply, so
                    // the counter returns to 1 with white to move again.
                    DesktopGame.waitUntil("both moves taken back", () -> s.nbTurns == 1 && s.gameWorld.turn == Turn.PLAYER_1
                            && sprite(s, 2, 2) != null && s.gameWorld.board.pieceAt(3, 3) == PieceType.EMPTY_SQUARE
                            && s.gameWorld.board.legalMoves != null);
                    on(() -> {
                        SoundsManager.getInstance().addSound(click, Assets.getInstance().clickFx);
                        return null;
                    });
                    assertEquals("click sounds of one undo", 1, clicks[0]);
                    assertEquals(2, s.undoRemaining);
                    // This line is compared with its starting pattern, black on odd indices and
                    // empty on even ones. This shows the computer's piece is back where it
                    // started.
                    for (int row = 0; row < 8; row++) assertEquals(row % 2 == 1 ? PieceType.PLAYER_2_NORMAL : PieceType.EMPTY_SQUARE, s.gameWorld.board.pieceAt(row, 5));
                } else if (undos[i] == 0) {
                    // Calls are marked before the undo tap, so only the calls it causes are
                    // searched.
                    int from = mark();
                    DesktopGame.tap(button(s, 2));
                    tapText(s.mStageDialog, "yes");
                    DesktopGame.waitUntil("a rewarded video asked for", () -> callsSince(from).contains("ads:SHOW_VIDEO_REWARDED:null"));
                    // Stands in for the ad result. A REWARDED callback gives 2 undos, and the
                    // badge must show them.
                    on(() -> game.actionsRewardedVideo(GameDorrovio.ActionRewardedVideoType.REWARDED, null));
                    assertEquals(2, s.undoRemaining);
                    assertEquals(Arrays.asList("2"), badge(s));
                }
                quitGame(s);
            }
        } finally {
            // Runs even when an assertion fails, so the real click sound and the sound setting
            // always come back.
            on(() -> {
                SoundsManager.getInstance().addSound(click, Assets.getInstance().clickFx);
                PreferencesGame.setSoundActive(sound);
                return null;
            });
        }
    }

    @Test
    public void resetTheMatch() throws Exception {
        options(Level.BEGINNER, true, Mode.STANDARD);
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // the clock counts from 00:00 half an hour off UTC too
        GameScreen s;
        try {
            s = open("onePlayer");
        } finally {
            // The default zone is restored as soon as the screen has opened, even if opening
            // fails.
            TimeZone.setDefault(zone);
        }
        move(s, 2, 2, 3, 3);
        reply(s, 2);
        long started = stats()[3];
        // A zero-padded "MM:SS" string compares in the same order as the times, so ">= 00:02"
        // means at least two seconds.
        DesktopGame.waitUntil("some time played", () -> s.labelTimer.getText().toString().compareTo("00:02") >= 0);
        // Button 1 is reset; it asks for confirmation, answered with "yes".
        DesktopGame.tap(button(s, 1));
        tapText(s.mStageDialog, "yes");
        clockRestarts(s);
        DesktopGame.waitUntil("the board set up again", () -> s.nbTurns == 1 && sprite(s, 2, 2) != null && sprite(s, 3, 3) == null
                && s.gameWorld.board.pieceAt(3, 3) == PieceType.EMPTY_SQUARE && s.gameWorld.board.legalMoves != null);
        assertEquals(0, s.playerOneScoreCount + s.playerTwoScoreCount);
        assertEquals("001", s.labelTurns.getText().toString());
        DesktopGame.waitFor(0.5f);
        move(s, 2, 2, 3, 3);
        reply(s, 2);
        // Read after the first move of the new game, so the count must include that game exactly
        // once.
        assertEquals("games started: one for the new game", started + 1, stats()[3]);
        quitGame(s);
    }

    @Test
    public void quitDialogThenPressBackTwiceToExit() throws Exception {
        options(Level.BEGINNER, true, Mode.STANDARD);
        GameScreen s = open("onePlayer");
        // Button 0 opens the quit dialog. "no" must keep the same screen instance, and "yes" later
        // goes to the menu.
        DesktopGame.tap(button(s, 0));
        tapText(s.mStageDialog, "no");
        DesktopGame.waitUntil("the dialog closed", () -> !shows(s.mStageDialog, Strings.getString("quitTheGame")));
        DesktopGame.waitFor(0.5f);
        assertSame(s, DesktopGame.screen());
        DesktopGame.tap(button(s, 0));
        tapText(s.mStageDialog, "yes");
        MainMenuScreen menu = waitScreen(MainMenuScreen.class, null);

        boolean[] exited = {false};
        // The first BACK only shows the "press again to exit" toast.
        on(() -> menu.mInputMultiplexer.keyDown(Input.Keys.BACK));
        DesktopGame.waitUntil("press again to exit", () -> shows(MyGame.mStageOverAllStages, Strings.getString("pressAgainToExit")));
        on(() -> {
            Application app = Gdx.app;
            // Gdx.app is wrapped while the second BACK is handled: exit is recorded in exited[0]
            // instead of ending the application, and every other call goes to the real
            // application.
            Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[]{Application.class},
                    (p, m, a) -> m.getName().equals("exit") ? (Object) (exited[0] = true) : m.invoke(app, a));
            try {
                menu.mInputMultiplexer.keyDown(Input.Keys.BACK);
            } finally {
                Gdx.app = app;
                // Clearing canExit stops a later BACK on this menu from going to the exit path.
                menu.canExit = false;
            }
            return null;
        });
        assertTrue("the second press exits", exited[0]);
    }

    @Test
    public void winOrLoseDialogPlayAgainThenNo() throws Exception {
        // Giveaway mode: with white's capture taking black's last piece, black is the winner and
        // the lose dialog appears.
        options(Level.BEGINNER, true, Mode.GIVEAWAY);
        GameScreen s = open("onePlayer");
        long[] before = stats();
        // giveaway: white takes black's last piece, so black, left without a move, wins
        arrange(s, new int[]{22}, new int[]{33});
        move(s, 2, 2, 4, 4);
        DesktopGame.waitUntil("the lose dialog", () -> shows(s.mStageDialog, Strings.getString("youLose")));
        long[] after = stats();
        assertEquals("defeats", before[1] + 1, after[1]);
        assertEquals("wins", before[0], after[0]);

        // "yes" on the lose dialog starts a new game on the same screen.
        tapText(s.mStageDialog, "yes");
        clockRestarts(s);
        DesktopGame.waitUntil("a new game", () -> sprite(s, 2, 2) != null && s.gameWorld.board.legalMoves != null && s.nbTurns == 1);
        DesktopGame.waitFor(0.5f);
        move(s, 2, 2, 3, 3);
        reply(s, 2);
        // Two games were started: the lost one and the replay, whose start is counted by the time
        // its first move has been answered.
        assertEquals("games started: one per game", before[3] + 2, stats()[3]);

        arrange(s, new int[]{22}, new int[]{33});
        move(s, 2, 2, 4, 4);
        DesktopGame.waitUntil("the lose dialog again", () -> shows(s.mStageDialog, Strings.getString("youLose")));
        tapText(s.mStageDialog, "no");
        waitScreen(MainMenuScreen.class, null);
    }

    // ---------------------------------------------------------------- the rarer paths

    @Test
    public void aGameTheComputerOpensCountsOnce() throws Exception {
        // playerFirst false makes the computer move first.
        options(Level.BEGINNER, false, Mode.STANDARD);
        long started = stats()[3];
        GameScreen s = open("onePlayer");
        DesktopGame.waitUntil("the computer opens", () -> s.nbTurns == 2 && s.gameWorld.turn == Turn.PLAYER_1 && s.gameWorld.board.legalMoves != null);
        DesktopGame.waitFor(0.3f);
        assertEquals(started + 1, stats()[3]);
        // The first legal move is played, so the test does not depend on which opening the
        // computer chose.
        Move first = s.gameWorld.board.legalMoves[0];
        move(s, first.fromRow, first.fromCol, first.toRow, first.toCol);
        // The counter is 3 after the player's move, so the reply brings it to 4.
        reply(s, 3);
        // The player's first move in a game the computer opened does not count the game again.
        assertEquals(started + 1, stats()[3]);
        quitGame(s);
    }

    @Test
    public void noAfterAnOnlineGameLeavesTheRoom() throws Exception {
        // The signed-in flag is set so the online menu leads to a match; the finally block clears
        // it.
        DesktopGame.signedIn = true;
        try {
            tapText(DesktopGame.screen().mStageUI, "online");
            MenuMultiplayerScreen multiplayer = waitScreen(MenuMultiplayerScreen.class, null);
            tapText(multiplayer.mStageUI, "quickMatch");
            GameScreen s = waitScreen(GameScreen.class, null);
            on(() -> {
                // The win dialog is shown directly instead of playing an online game to its end.
                DialogManager.getInstance().show(new DialogWinOrLose(DialogWinOrLose.DialogType.YOU_WIN));
                return null;
            });
            // Calls are marked before "no", so only the calls it causes are checked for leaving
            // the room.
            int from = mark();
            tapText(s.mStageDialog, "no");
            MenuMultiplayerScreen back = waitScreen(MenuMultiplayerScreen.class, multiplayer);
            assertTrue("the room is left", callsSince(from).contains("multiplayer:LEAVE_ROOM:null:null"));
            on(() -> back.mInputMultiplexer.keyDown(Input.Keys.BACK));
            waitScreen(MainMenuScreen.class, null);
        } finally {
            DesktopGame.signedIn = false;
        }
    }
}
