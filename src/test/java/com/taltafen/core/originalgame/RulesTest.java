/*
 * Tests the checkers rules on real Board objects built on the desktop game thread. It covers the
 * opening layout for each even size from 4 to 20, steps and captures under the forceJump and
 * backwardMove options, jump chains and their undo, crowning, kings under longMove, and the moves
 * AlfaBeta picks. The options are static fields of ParametersGame, so each test saves them, sets a
 * fixed baseline and restores them afterwards. Positions are set by writing board.pieces directly,
 * and moves are compared as sorted from-to strings.
 */
package com.taltafen.core.originalgame;

import com.taltafen.core.configuration.ParametersGame;
import com.taltafen.core.configuration.ParametersGame.Level;
import com.taltafen.core.configuration.ParametersGame.Mode;
import com.taltafen.desktop.DesktopGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static com.taltafen.core.originalgame.PieceType.EMPTY_SQUARE;
import static com.taltafen.core.originalgame.PieceType.PLAYER_1_KING;
import static com.taltafen.core.originalgame.PieceType.PLAYER_1_NORMAL;
import static com.taltafen.core.originalgame.PieceType.PLAYER_2_KING;
import static com.taltafen.core.originalgame.PieceType.PLAYER_2_NORMAL;
import static com.taltafen.core.originalgame.Turn.PLAYER_1;
import static com.taltafen.core.originalgame.Turn.PLAYER_2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the game rests on, through Board, Move and AlfaBeta as WorldGameLayer and Android call them.
 * Squares are (row, col) as the game indexes them; player 1 (white) moves towards higher columns.
 */
public class RulesTest {
    /**
     * The five option values, stored in the order that restoreOptions casts them back; both
     * methods must keep the same order.
     */
    private Object[] saved;

    @Before
    public void keepOptions() throws Exception {
        // The desktop game must be running before a Board can be built on its thread.
        DesktopGame.start();
        saved = new Object[]{ParametersGame.forceJump, ParametersGame.longMove, ParametersGame.backwardMove,
                ParametersGame.mode, ParametersGame.level};
        ParametersGame.forceJump = true;
        ParametersGame.longMove = true;
        ParametersGame.backwardMove = false;
        ParametersGame.mode = Mode.STANDARD;
    }

    @After
    public void restoreOptions() {
        ParametersGame.forceJump = (Boolean) saved[0];
        ParametersGame.longMove = (Boolean) saved[1];
        ParametersGame.backwardMove = (Boolean) saved[2];
        ParametersGame.mode = (Mode) saved[3];
        ParametersGame.level = (Level) saved[4];
    }

    /** A board built on the game thread (it takes the board texture), emptied of pieces when asked. */
    private static Board board(final int size, boolean empty) throws Exception {
        Board board = DesktopGame.onGame(() -> new Board(size));
        // Filling every inner array empties all squares while the board keeps what it built.
        if (empty) for (PieceType[] col : board.pieces) Arrays.fill(col, EMPTY_SQUARE);
        return board;
    }

    private static String moves(List<Move> list) {
        if (list == null) return "none";
        TreeSet<String> set = new TreeSet<String>();
        // Each move becomes from-row, from-column, a dash, then to-row, to-column, so a move from
        // (2,2) to (4,4) reads 22-44; the TreeSet sorts and drops duplicates, so list order does
        // not matter.
        for (Move m : list) set.add("" + m.fromRow + m.fromCol + "-" + m.toRow + m.toCol);
        return String.join(" ", set);
    }

    /** Selects a piece and lifts on a square, as the touch listener does. */
    private static boolean play(Board board, int fromRow, int fromCol, int toRow, int toCol) {
        board.selectPiece(fromRow, fromCol);
        return board.checkAndMakeMoveIfPossible(toRow, toCol);
    }

    @Test
    public void eachSizeStartsWithTwoEmptyMiddleRowsAndOnlyForwardSteps() throws Exception {
        for (int n = 4; n <= 20; n += 2) {
            Board board = board(n, false);
            for (int x = 0; x < n; x++) {
                for (int y = 0; y < n; y++) {
                    // Pieces sit only where x and y have the same parity; player 1 fills columns
                    // below n/2-1 and player 2 those above n/2. For n=8 that puts player 1 on
                    // columns 0 to 2 and player 2 on 5 to 7, leaving columns 3 and 4 empty.
                    PieceType expected = x % 2 != y % 2 ? EMPTY_SQUARE
                            : y < n / 2 - 1 ? PLAYER_1_NORMAL : y > n / 2 ? PLAYER_2_NORMAL : EMPTY_SQUARE;
                    assertEquals(n + "x" + n + " at " + x + "," + y, expected, board.pieceAt(x, y));
                }
            }
            for (Turn turn : Turn.values()) {
                List<Move> moves = board.getLegalMoves(turn);
                // Each side opens with n-1 moves, all one column forward: +1 for player 1, -1 for
                // player 2.
                assertEquals(n - 1, moves.size());
                for (Move m : moves) assertEquals(turn == PLAYER_1 ? 1 : -1, m.toCol - m.fromCol);
            }
        }
    }

    @Test
    public void menStepForwardCaptureWhenForcedAndBackwardOnlyWhenAllowed() throws Exception {
        Board board = board(8, true);
        board.pieces[2][2] = PLAYER_1_NORMAL;
        board.pieces[3][3] = PLAYER_2_NORMAL;
        board.pieces[6][2] = PLAYER_1_NORMAL;
        board.pieces[5][1] = PLAYER_2_NORMAL;
        ParametersGame.forceJump = false;
        // With optional captures, the jump over (3,3) is listed among the plain steps, and the man
        // at (6,2) cannot yet capture (5,1) backwards.
        assertEquals("22-13 22-44 62-53 62-73", moves(board.getLegalMoves(PLAYER_1)));
        ParametersGame.backwardMove = true;
        // Backward moves add only the backward capture 62-40, not backward steps such as 22-11.
        assertEquals("22-13 22-44 62-40 62-53 62-73", moves(board.getLegalMoves(PLAYER_1)));
        ParametersGame.backwardMove = false;
        ParametersGame.forceJump = true;
        // With jumps forced only the capture is left, so the step to (1,3) is refused and the
        // capture removes the piece at (3,3).
        assertEquals("22-44", moves(board.getLegalMoves(PLAYER_1)));
        assertFalse(play(board, 2, 2, 1, 3));
        assertTrue(play(board, 2, 2, 4, 4));
        assertEquals(EMPTY_SQUARE, board.pieceAt(3, 3));
        assertEquals(PLAYER_1_NORMAL, board.pieceAt(4, 4));
    }

    @Test
    public void aJumpGoesOnWhileItCanAndUndoTakesBackTheWholeChain() throws Exception {
        Board board = board(8, true);
        board.pieces[0][0] = PLAYER_1_NORMAL;
        board.pieces[1][1] = PLAYER_2_NORMAL;
        board.pieces[3][3] = PLAYER_2_NORMAL;
        board.pieces[5][3] = PLAYER_2_NORMAL;
        String start = Arrays.deepToString(board.pieces);
        assertEquals("00-22", moves(board.getLegalMoves(PLAYER_1)));
        assertTrue(play(board, 0, 0, 2, 2));
        // After the first jump, currentMove holds the landing square, and the only capture from
        // there is over (3,3).
        assertEquals("22-44", moves(board.getLegalJumpsFrom(PLAYER_1, board.currentMove)));
        assertTrue(play(board, 2, 2, 4, 4));
        // From (4,4) the last piece, at (5,3), could only be jumped backwards, so the chain ends.
        assertEquals("none", moves(board.getLegalJumpsFrom(PLAYER_1, board.currentMove)));
        assertEquals(EMPTY_SQUARE, board.pieceAt(1, 1));
        assertEquals(EMPTY_SQUARE, board.pieceAt(3, 3));

        // The first undo takes back the second jump and sets isUndoAgain, so another undo follows
        // in the same turn; after the second undo the board matches the start and a third undo
        // finds nothing.
        assertTrue(board.undo(PLAYER_1));
        assertTrue("the first jump is undone too", board.isUndoAgain);
        assertTrue(board.undo(PLAYER_1));
        assertFalse(board.isUndoAgain);
        assertEquals(start, Arrays.deepToString(board.pieces));
        assertFalse(board.undo(PLAYER_1));
    }

    @Test
    public void menAreCrownedOnTheFarRowUnlessABackwardCaptureMayFollow() throws Exception {
        Board board = board(8, true);
        board.pieces[3][6] = PLAYER_1_NORMAL;
        board.pieces[4][1] = PLAYER_2_NORMAL;
        board.getLegalMoves(PLAYER_1);
        assertTrue(play(board, 3, 6, 4, 7));
        assertEquals(PLAYER_1_KING, board.pieceAt(4, 7));
        // Clearing currentMove ends player 1's move before player 2 plays.
        board.currentMove = null;
        board.getLegalMoves(PLAYER_2);
        assertTrue(play(board, 4, 1, 3, 0));
        assertEquals(PLAYER_2_KING, board.pieceAt(3, 0));
        // Undo also takes back the crowning: the piece returns to its old square as a man.
        assertTrue(board.undo(PLAYER_2));
        assertEquals(PLAYER_2_NORMAL, board.pieceAt(4, 1));

        // with backward captures, a man that lands on the far row by a capture is crowned by the game only
        // once no further capture follows (WorldGameLayer.hasAnotherJump)
        ParametersGame.backwardMove = true;
        board = board(8, true);
        board.pieces[3][5] = PLAYER_1_NORMAL;
        board.pieces[4][6] = PLAYER_2_NORMAL;
        board.getLegalMoves(PLAYER_1);
        assertTrue(play(board, 3, 5, 5, 7));
        // The capture lands on column 7, the far side for player 1, yet the piece is still a man
        // here.
        assertEquals(PLAYER_1_NORMAL, board.pieceAt(5, 7));
    }

    @Test
    public void kingsFlyAndCaptureFromAfarOnlyWithLongMoves() throws Exception {
        Board board = board(8, true);
        board.pieces[0][0] = PLAYER_1_KING;
        // On an empty board a king with long moves may stop on any of the seven squares of the
        // diagonal.
        assertEquals("00-11 00-22 00-33 00-44 00-55 00-66 00-77", moves(board.getLegalMoves(PLAYER_1)));
        board.pieces[4][4] = PLAYER_2_NORMAL;
        // The piece at (4,4) must be captured, so only the landings beyond it remain.
        assertEquals("00-55 00-66 00-77", moves(board.getLegalMoves(PLAYER_1)));
        assertTrue(play(board, 0, 0, 6, 6));
        assertEquals(EMPTY_SQUARE, board.pieceAt(4, 4));
        // Undo puts back both the captured piece and the king.
        assertTrue(board.undo(PLAYER_1));
        assertEquals(PLAYER_2_NORMAL, board.pieceAt(4, 4));
        assertEquals(PLAYER_1_KING, board.pieceAt(0, 0));

        ParametersGame.longMove = false;
        // Without long moves the king goes one square only.
        assertEquals("00-11", moves(board.getLegalMoves(PLAYER_1)));
    }

    @Test
    public void theComputerPlaysALegalMoveAtEachLevelKeepsItsPiecesOrGivesThemAway() throws Exception {
        for (Level level : Level.values()) {
            ParametersGame.level = level;
            Board board = board(8, false);
            String start = Arrays.deepToString(board.pieces);
            Move move = new AlfaBeta(board.copyBoard(board)).getMove(true);
            // getMove(true) plays for player 2, so its move must appear among player 2's legal
            // moves on the opening board.
            assertTrue(level + " " + move, moves(board.getLegalMoves(PLAYER_2)).contains(moves(Arrays.asList(move))));
            assertEquals(start, Arrays.deepToString(board.pieces));
        }

        ParametersGame.level = Level.BEGINNER;
        Board board = board(8, true);
        board.pieces[5][5] = PLAYER_2_NORMAL;
        board.pieces[4][4] = PLAYER_1_NORMAL;
        board.pieces[2][2] = PLAYER_1_NORMAL;
        String start = Arrays.deepToString(board.pieces);
        // Here the search gets the board itself, not a copy, so the assert below checks that it
        // puts the board back.
        Move move = new AlfaBeta(board).getMove(true);
        // Black at (5,5) jumps (4,4) to land on (3,3); the rest of the chain, over (2,2) to (1,1),
        // travels in listOfJump.
        assertEquals("55-33", moves(Arrays.asList(move)));
        assertEquals("the rest of the capture comes with it", "33-11", moves(move.listOfJump));
        assertEquals("the search leaves the board as it found it", start, Arrays.deepToString(board.pieces));

        // a black man steps away from a capture: a man on its near-promotion column weighs 7 alone, not the men after it
        board = board(8, true);
        board.pieces[1][3] = PLAYER_2_NORMAL;
        board.pieces[3][1] = board.pieces[3][5] = board.pieces[4][2] = PLAYER_1_NORMAL;
        assertEquals("13-02", moves(Arrays.asList(new AlfaBeta(board).getMove(true))));

        // a black man that can step next to a white one, or away from it
        for (Mode mode : Mode.values()) {
            ParametersGame.mode = mode;
            board = board(8, true);
            board.pieces[4][4] = PLAYER_2_NORMAL;
            board.pieces[2][2] = PLAYER_1_NORMAL;
            // In STANDARD mode black steps away to (5,3); every other mode expects the step next
            // to white at (3,3).
            assertEquals(mode.toString(), mode == Mode.STANDARD ? "44-53" : "44-33",
                    moves(Arrays.asList(new AlfaBeta(board).getMove(true))));
        }
    }
}
