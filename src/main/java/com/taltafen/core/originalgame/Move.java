/*
 * A single move between two squares, applied to and reverted on a PieceType grid indexed
 * [row][col]. perform moves the piece, removes any captured piece and may crown it, recording the
 * captured type and square in eatenPiece, jumpRow and jumpCol. undo reads those fields back to
 * restore the grid, so each undo must follow a perform on the same grid with the same
 * ParametersGame settings. The search chains jumps by performing Moves one after another and
 * undoing them in reverse order. Crowning happens at the column edges: player 2 crowns at column 0
 * and player 1 at the last column.
 */
package com.taltafen.core.originalgame;

import com.taltafen.core.configuration.ParametersGame;

import java.util.ArrayList;
import java.util.List;

import dorrovio.libgdx.core.utils.MyLog;

public class Move {

    /**
     * Source and destination squares, used as [row][col] indices into the pieces grid.
     */
    public int fromRow;
    public int fromCol;
    public int toRow;
    public int toCol;
    /**
     * Follow-up jumps of a capture chain, in the order they were made; starts empty.
     */
    public ArrayList<Move> listOfJump;
    /**
     * Captured piece type and its square, set by perform and read by undo; undo sets eatenPiece
     * back to null once the piece is restored.
     */
    PieceType eatenPiece;
    int jumpRow;
    int jumpCol;
    /**
     * Set by perform when a capture happens and cleared by undo after the piece is restored; the
     * five-argument constructor can also set it in advance.
     */
    public boolean isJump;
    /**
     * True when perform crowned the piece, so that undo knows to demote it.
     */
    public boolean isJustKing = false;
    public boolean isUndo = false;


    List<EatenPiece> eatenPieces;

    /**
     * Move constructor
     * @param r1 from row
     * @param c1 from colum
     * @param r2 to row
     * @param c2 to colum
     */
    public Move(int r1, int c1, int r2, int c2) {
        // No capture is recorded yet; isJump stays false until perform finds one.
        this.listOfJump = new ArrayList<Move>();
        this.fromRow = r1;
        this.fromCol = c1;
        this.toRow = r2;
        this.toCol = c2;
        this.eatenPieces = new ArrayList<EatenPiece>();
    }

    /**
     * other Move constructor
     * @param r1 from row
     * @param c1 from col
     * @param r2 to row
     * @param c2 to col
     * @param isJump whether it's a jump
     */
    public Move(int r1, int c1, int r2, int c2, boolean isJump) {
        this.listOfJump = new ArrayList<Move>();
        this.fromRow = r1;
        this.fromCol = c1;
        this.toRow = r2;
        this.toCol = c2;
        this.isJump = isJump;
    }

    /**
     * execute the move
     * @param pieces array of pieces
     */
    void perform(PieceType[][] pieces) {
        // The piece moves first and the source square is emptied, so the type checks below read
        // the piece at its destination.
        pieces[this.toRow][this.toCol] = pieces[this.fromRow][this.fromCol];
        pieces[this.fromRow][this.fromCol] = PieceType.EMPTY_SQUARE;
        // Analyze if the move is a jump and remove the jumped piece
        // CASE1: Long move checker (flying king)
        if (ParametersGame.longMove && (pieces[this.toRow][this.toCol] != PieceType.PLAYER_1_NORMAL && pieces[this.toRow][this.toCol] != PieceType.PLAYER_2_NORMAL)) {
            // Only moves that span at least two rows can capture; a one-row step captures nothing.
            if (this.fromRow - this.toRow >= 2 || this.fromRow - this.toRow <= -2) {
                // Each direction walks the diagonal from the source toward the destination,
                // stopping before the destination, and removes only the first occupied square it
                // finds. Example: from (5,5) to (2,2) it checks (5,5), (4,4) and (3,3); the source
                // is already empty, so a piece on (4,4) is taken.
                if (this.fromRow > this.toRow && this.fromCol > this.toCol) {
                    for (int r = this.fromRow, c = this.fromCol; r > this.toRow && c > this.toCol; r--, c--) {
                        if (pieces[r][c] != PieceType.EMPTY_SQUARE) {
                            jumpRow = r;
                            jumpCol = c;
                            isJump = true;
                            eatenPiece = pieces[r][c];
                            pieces[r][c] = PieceType.EMPTY_SQUARE;
                            break;
                        }
                    }
                } else if (this.fromRow > this.toRow && this.fromCol < this.toCol) {
                    for (int r = this.fromRow, c = this.fromCol; r > this.toRow && c < this.toCol; r--, c++) {
                        if (pieces[r][c] != PieceType.EMPTY_SQUARE) {
                            jumpRow = r;
                            jumpCol = c;
                            isJump = true;
                            eatenPiece = pieces[r][c];
                            pieces[r][c] = PieceType.EMPTY_SQUARE;
                            break;
                        }
                    }
                } else if (this.fromRow < this.toRow && this.fromCol < this.toCol) {
                    for (int r = this.fromRow, c = this.fromCol; r < this.toRow && c < this.toCol; r++, c++) {
                        if (pieces[r][c] != PieceType.EMPTY_SQUARE) {
                            jumpRow = r;
                            jumpCol = c;
                            isJump = true;
                            eatenPiece = pieces[r][c];
                            pieces[r][c] = PieceType.EMPTY_SQUARE;
                            break;
                        }
                    }
                } else if (this.fromRow < this.toRow && this.fromCol > this.toCol) {
                    for (int r = this.fromRow, c = this.fromCol; r < this.toRow && c > this.toCol; r++, c--) {
                        if (pieces[r][c] != PieceType.EMPTY_SQUARE) {
                            jumpRow = r;
                            jumpCol = c;
                            isJump = true;
                            eatenPiece = pieces[r][c];
                            pieces[r][c] = PieceType.EMPTY_SQUARE;
                            break;
                        }
                    }
                }
            }
            // CASE2: simple man checker moves
        } else {
            // A man captures only with a two-row move, and the captured square is the midpoint.
            // Example: from (2,3) to (4,5) the piece on (3,4) is removed.
            if (this.fromRow - this.toRow == 2 || this.fromRow - this.toRow == -2) {
                jumpRow = (this.fromRow + this.toRow) / 2;
                jumpCol = (this.fromCol + this.toCol) / 2;
                eatenPiece = pieces[jumpRow][jumpCol];
                pieces[(this.fromRow + this.toRow) / 2][(this.fromCol + this.toCol) / 2] = PieceType.EMPTY_SQUARE;
                isJump = true;
            }
        }

        // Analyze if the move has turned a piece into a King
        if ((toCol == 0 && pieces[toRow][toCol] == PieceType.PLAYER_2_NORMAL)
                && (!ParametersGame.backwardMove || !isJump)) {
            // With backward moves enabled, a capture that lands on the crowning column does not
            // crown the piece.
            pieces[toRow][toCol] = PieceType.PLAYER_2_KING;
            isJustKing = true;
        }

        // Player 1 crowns on the last column, Board.NB_ROWS_AND_COLS - 1, under the same
        // backward-move rule.
        if ((toCol == Board.NB_ROWS_AND_COLS - 1 && pieces[toRow][toCol] == PieceType.PLAYER_1_NORMAL)
                && (!ParametersGame.backwardMove || !isJump)) {
            pieces[toRow][toCol] = PieceType.PLAYER_1_KING;
            isJustKing = true;
        }

    }

    /**
     * undo move
     * @param pieces array of pieces
     */
    void undo(PieceType[][] pieces) {
        // standard undo
        pieces[this.fromRow][this.fromCol] = pieces[this.toRow][this.toCol];
        // Moving the piece back first puts it on the source square, where the checks below examine
        // it.
        pieces[this.toRow][this.toCol] = PieceType.EMPTY_SQUARE;
        // Chooses the same branch as perform, but tests the piece at its restored source square.
        if (ParametersGame.longMove && (pieces[this.fromRow][this.fromCol] != PieceType.PLAYER_1_NORMAL && pieces[this.fromRow][this.fromCol] != PieceType.PLAYER_2_NORMAL)) {
            // The long-move restore also needs a recorded eatenPiece, because a long move can pass
            // over empty squares only.
            if ((this.fromRow - this.toRow >= 2 || this.fromRow - this.toRow <= -2) && eatenPiece != null) {
                pieces[this.jumpRow][this.jumpCol] = eatenPiece;
                eatenPiece = null;
                this.isJump = false;
            }
        } else {
            // For a two-row jump, the captured piece goes back to the square that perform saved.
            if (this.fromRow - this.toRow == 2 || this.fromRow - this.toRow == -2) {
                pieces[this.jumpRow][this.jumpCol] = eatenPiece;
                eatenPiece = null;
                this.isJump = false;
            }
        }
        // demote a piece that was crowned by this move
        if (this.isJustKing) {
            // Clearing the flag first means a crowning is undone only once for each perform.
            this.isJustKing = false;
            // The test uses toCol because crowning depended on the destination column, even though
            // the piece now sits on the source square.
            if (toCol == 0 && pieces[this.fromRow][this.fromCol] == PieceType.PLAYER_2_KING) {
                pieces[this.fromRow][this.fromCol] = PieceType.PLAYER_2_NORMAL;
            }
            int x = Board.COLS;
            if (toCol == x - 1 && pieces[this.fromRow][this.fromCol] == PieceType.PLAYER_1_KING) {
                pieces[this.fromRow][this.fromCol] = PieceType.PLAYER_1_NORMAL;
            }
            // Logs the board width and the move's coordinates through MyLog.error each time a
            // crowned move is undone.
            MyLog.error("x=" + x + " from:(" + this.fromRow + "," + this.fromCol + ") to:(" + this.toRow + "," + this.toCol + ")");
        }
    }


    @Override
    /**
     * @return string coordinates of the move
     */
    public String toString() {
        // Formats as from:(row,col) to:(row,col); for example, from:(2,3) to:(4,5).
        return "from:(" + fromRow + "," + fromCol + ") to:(" + toRow + "," + toCol + ")";
    }

    /**
     * Holds a piece's square and type: restore puts the type back on that square, and clear
     * empties it.
     */
    class EatenPiece {
        int row;
        int col;
        PieceType type;

        EatenPiece(int r, int c, PieceType type) {
            this.row = r;
            this.col = c;
            this.type = type;
        }

        void restore(PieceType[][] pieces) {
            pieces[this.row][this.col] = this.type;
        }

        void clear(PieceType[][] pieces) {
            pieces[this.row][this.col] = PieceType.EMPTY_SQUARE;
        }
    }
}
