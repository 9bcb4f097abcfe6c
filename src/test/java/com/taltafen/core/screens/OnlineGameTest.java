/*
 * Plays one online match against the shared desktop game, acting as the Android side: feed pushes
 * multiplayer events into the game on its thread, and mark with callsSince or lastSent reads what
 * the game asked of the device afterwards. Each step takes a fresh mark first, so only calls made
 * after it are checked. The test goes through sign-in, a quick match, the start-number exchange,
 * moves both ways, a replay and three ways out of a match. The finally block puts the options and
 * the sign-in flag back, so later tests start on the main menu.
 */
package com.taltafen.core.screens;

import com.badlogic.gdx.Input;
import com.taltafen.core.game.MyGame;
import com.taltafen.core.originalgame.PieceType;
import com.taltafen.core.originalgame.Turn;
import com.taltafen.desktop.DesktopGame;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import dorrovio.libgdx.core.assets.Strings;
import dorrovio.libgdx.core.game.GameDorrovio.ActionMultiplayerType;
import dorrovio.libgdx.core.utils.OSFunctions;

import static com.taltafen.core.screens.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The online game on the game's side; the test plays the Android bridge (events in, calls out). */
public class OnlineGameTest {
    /**
     * Prefix of a recorded reliable send; lastSent adds a message name and a colon, and whatever
     * follows is the payload.
     */
    private static final String SEND = "multiplayer:SEND_RELIABLE_MESSAGE:";
    /**
     * A leave-room call as the recording resolver prints it, with a null room and a null
     * parameter.
     */
    private static final String LEAVE = "multiplayer:LEAVE_ROOM:null:null";
    private MyGame game;

    /**
     * Runs actionsMultiplayer on the game's thread. Only RECEIVED_DATA strings are turned into
     * bytes, as the bridge delivers them, so a nickname such as "Bob" for PEER_JOINED stays a
     * String.
     */
    private void feed(final ActionMultiplayerType type, final Object params) throws Exception {
        on(() -> game.actionsMultiplayer(type, params instanceof String && type == ActionMultiplayerType.RECEIVED_DATA
                ? ((String) params).getBytes() : params));
    }

    /**
     * Taps quick match and accepts any GameScreen, because the old screen is null, then checks
     * that START_QUICK_GAME was requested after the mark.
     */
    private GameScreen quickMatch(MenuMultiplayerScreen menu) throws Exception {
        int mark = mark();
        tapLabel("quickMatch");
        GameScreen screen = waitScreen(GameScreen.class, null);
        assertTrue(callsSince(mark).contains("multiplayer:START_QUICK_GAME:null:null"));
        return screen;
    }

    /**
     * Scans backwards so the most recent send of that name wins; after a redraw this is the new
     * number, not the first one. Fails with every call made since the mark when there is none.
     */
    private String lastSent(int mark, String name) {
        List<String> calls = callsSince(mark);
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).startsWith(SEND + name + ":")) return calls.get(i).substring((SEND + name + ":").length());
        }
        throw new AssertionError("no " + name + " in " + calls);
    }

    @Test
    public void quickMatchPlaysWithTheBridgeAndEveryWayOutLeadsToTheMultiplayerMenu() throws Exception {
        game = DesktopGame.start();
        assertOnMainMenu();
        Runnable options = keepOptions();
        try {
            // Not signed in: a tap on online only asks to sign in
            MainMenuScreen mainMenu = (MainMenuScreen) DesktopGame.screen();
            int mark = mark();
            tapLabel("online");
            // Gives the game time to switch screens if it were going to, so the assertSame below
            // shows it stayed on the main menu.
            DesktopGame.waitFor(0.5f);
            assertTrue(callsSince(mark).contains("signInOut:SIGN_IN"));
            assertSame(mainMenu, DesktopGame.screen());

            // The recording resolver reads this flag, so the next sign-in check answers as signed
            // in.
            DesktopGame.signedIn = true;
            tapLabel("online");
            MenuMultiplayerScreen menu = waitScreen(MenuMultiplayerScreen.class, null);
            // Invitations are for Android only and say so
            tapLabel("invitations");
            DesktopGame.waitUntil("not on desktop", () -> shows(MyGame.mStageOverAllStages,
                    Strings.getString("notAvailableOnX", OSFunctions.getOS() + "")));
            assertSame(menu, DesktopGame.screen());

            final GameScreen screen = quickMatch(menu);
            assertTrue(on(() -> screen.mLabelConnecting.getStage() != null));

            // ROOM_CONNECTED: the game sends its number; the same number back makes it draw again
            mark = mark();
            feed(ActionMultiplayerType.ROOM_CONNECTED, null);
            String first = lastSent(mark, "multi:determineWhoStartFirst");
            mark = mark();
            // Echoing the game's own number gives a tie, so the game draws again and sends a new
            // number, which is parsed as mine.
            feed(ActionMultiplayerType.RECEIVED_DATA, "D" + first);
            int mine = Integer.parseInt(lastSent(mark, "multi:determineWhoStartFirst"));

            feed(ActionMultiplayerType.PEER_JOINED, "Bob");
            assertNull(on(() -> screen.mLabelConnecting.getStage()));
            // A smaller number: this side starts
            feed(ActionMultiplayerType.RECEIVED_DATA, "D" + (mine - 1));
            assertSame(Turn.PLAYER_1, screen.gameWorld.whichPlayerAmI);
            assertEquals(GameScreen.getMyNickname(), on(() -> screen.playerOneName.getText().toString()));
            assertEquals("Bob", on(() -> screen.playerTwoName.getText().toString()));
            assertTrue(toastShown(Strings.getString("XStartsTheGame", GameScreen.getMyNickname())));

            // A move here goes out as S and M
            mark = mark();
            // Selects the piece at 2,2 and then taps 3,3 as the target; tapSquare takes the column
            // from the left first and the line from the bottom second.
            tapSquare(screen, 2, 2);
            tapSquare(screen, 3, 3);
            DesktopGame.waitUntil("the opponent's turn", () -> screen.gameWorld.turn == Turn.PLAYER_2);
            assertEquals("2,2", lastSent(mark, "multi:selectPiece"));
            assertEquals("3,3", lastSent(mark, "multi:movePiece"));
            // The opponent's S and M move its piece here
            feed(ActionMultiplayerType.RECEIVED_DATA, "S5,5");
            feed(ActionMultiplayerType.RECEIVED_DATA, "M4,4");
            DesktopGame.waitUntil("the opponent's piece moved, this side's turn", () -> screen.gameWorld.turn == Turn.PLAYER_1
                    && screen.gameWorld.board.pieceAt(4, 4) == PieceType.PLAYER_2_NORMAL);
            assertEquals("003", on(() -> screen.labelTurns.getText().toString()));

            // Replay: the opponent asks (R), this side agrees (what "play again" reaches); the roles swap
            feed(ActionMultiplayerType.RECEIVED_DATA, "R");
            assertTrue(toastShown(Strings.getString("XWantsPlayAgain", "Bob")));
            mark = mark();
            // Calls the replay agreement directly on the game's thread; the lambda returns null
            // only because a Callable needs a value.
            on(() -> {
                screen.gameWorld.sendRestartToOpponentOnline();
                return null;
            });
            assertTrue(callsSince(mark).contains(SEND + "multi:playAgain:null"));
            // After the swap Bob is player one, and the board is reset, so the square the opponent
            // reached is empty again.
            assertSame(Turn.PLAYER_2, screen.gameWorld.whichPlayerAmI);
            assertSame(PieceType.EMPTY_SQUARE, screen.gameWorld.board.pieceAt(4, 4));
            assertEquals("Bob", on(() -> screen.playerOneName.getText().toString()));
            // Waits for the new board's legal moves before feeding the opponent's opening, so the
            // moves reach a board that is ready for them.
            DesktopGame.waitUntil("the board ready again", () -> screen.gameWorld.board.legalMoves != null);
            feed(ActionMultiplayerType.RECEIVED_DATA, "S2,2");
            feed(ActionMultiplayerType.RECEIVED_DATA, "M3,3");
            DesktopGame.waitUntil("the opponent opened, this side's turn", () -> screen.gameWorld.isItMyTurn()
                    && screen.gameWorld.board.pieceAt(3, 3) == PieceType.PLAYER_1_NORMAL);

            // Move timeout, from its last 6 of 60 seconds: a warning at 5, then this side leaves the room
            mark = mark();
            on(() -> {
                // Sets the private countdown to 6 through reflection, so the timeout comes within
                // seconds instead of a minute.
                Field counter = GameScreen.class.getDeclaredField("counterTimerTimeOutSeconds");
                counter.setAccessible(true);
                counter.setInt(screen, 6);
                return null;
            });
            DesktopGame.waitUntil("the timeout warning",
                    () -> shows(MyGame.mStageOverAllStages, Strings.getString("youWillBeDisconnectedIfYouDontPlayNow")));
            // Passing the old menu requires a new MenuMultiplayerScreen instance, not the one from
            // before the match.
            menu = waitScreen(MenuMultiplayerScreen.class, menu);
            assertTrue(callsSince(mark).contains(LEAVE));
            assertTrue(toastShown(Strings.getString("youAreDisconnectedBecauseTimeout", "60")));

            // The user cancels the Play Games screen
            quickMatch(menu);
            mark = mark();
            feed(ActionMultiplayerType.CANCEL_WAITING_ROOM, null);
            menu = waitScreen(MenuMultiplayerScreen.class, menu);
            assertTrue(callsSince(mark).contains(LEAVE));

            // The opponent leaves
            quickMatch(menu);
            // The opponent must join first so the game knows the name it shows in the
            // left-the-game toast.
            feed(ActionMultiplayerType.PEER_JOINED, "Bob");
            mark = mark();
            feed(ActionMultiplayerType.PEER_LEFT, null);
            menu = waitScreen(MenuMultiplayerScreen.class, menu);
            assertTrue(callsSince(mark).contains(LEAVE));
            assertTrue(toastShown(Strings.getString("XLeftTheGame", "Bob")));

            // A final copy for the lambda, since menu is reassigned.
            final MenuMultiplayerScreen last = menu;
            on(() -> last.mInputMultiplexer.keyDown(Input.Keys.BACK));
            waitScreen(MainMenuScreen.class, null);
        } finally {
            // Runs even when an assertion fails, so the shared game is left on the main menu,
            // signed out and with its options back.
            backToMainMenu();
            DesktopGame.signedIn = false;
            on(() -> {
                options.run();
                return null;
            });
        }
    }
}
