package com.taltafen.core.originalgame;

import com.taltafen.core.configuration.ParametersGame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Negamax alpha-beta search on a shared board, making and undoing moves in place.
 */
public class AlfaBeta implements Algorithm {
    Move mm;
    final int INFINITY = 100000;
    /**
     * Search depth in plies, replaced in the constructor by the difficulty setting.
     */
    int dd = 6;
    /**
     * Time budget in milliseconds; nodes reached after it are scored as leaves.
     */
    final long MAX_TIME = 10000;
    long startTime = 0;
    Board board;

    /**
     * constructor
     *
     * @param board game board
     */
    public AlfaBeta(Board board) {
        this.board = board;
        //set the difficulty level CPU play
        if (ParametersGame.level == ParametersGame.Level.BEGINNER) {
            dd = 4;
        } else if (ParametersGame.level == ParametersGame.Level.INTERMEDIATE) {
            dd = 7;
            if (!ParametersGame.forceJump && !ParametersGame.longMove) {
                dd = 4;
            }
        } else {
            dd = 8;
            if (!ParametersGame.forceJump && !ParametersGame.longMove) {
                dd = 5;
            }
        }
    }

    @Override
    /**
     * Returns the chosen move.
     * @param isCpuToMove whether is the turn of the computer
     * @return the chosen move
     */
    public Move getMove(boolean isCpuToMove) {
        // start the alpha beta min max
        startTime = System.currentTimeMillis();
        // The result is kept in mm as the best root move, not returned; mm stays null if the root
        // has no legal moves.
        alfaBeta(isCpuToMove, -INFINITY, INFINITY, dd);

        return mm;
    }

    /**
     * Alpha beta min max
     * @param isCpuToMove whether is the turn of the computer
     * @param alpha alpha (best value in that node)
     * @param beta beta (best value in that node)
     * @param depth current depth level
     * @return int score
     */
    private int alfaBeta(boolean isCpuToMove, int alpha, int beta, int depth) {
        // score move
        int m;
        // get current time elapsed
        long t = System.currentTimeMillis() - startTime;
        // the estimated score at this level
        int est;

        // if it reaches the final leaf we need to compute the score
        if (depth == 0 || board.isGameOver(isCpuToMove) || t > MAX_TIME) {
            // A time-out cuts the search short by scoring whatever position has been reached.
            return evaluate(isCpuToMove);
        } else {
            //init best
            Turn turn;
            m = -INFINITY;
            if (isCpuToMove) {
                // The computer always plays PLAYER_2.
                turn = Turn.PLAYER_2;
            } else {
                turn = Turn.PLAYER_1;
            }
            // generate moves
            ArrayList<Move> moves = board.getLegalMoves(turn);
            if (depth == dd) {
                // Root moves are shuffled so that moves with equal scores come out in varying
                // order between games.
                Collections.shuffle(moves, new Random());
            }
            if (moves != null) {
                while (moves.size() > 0) {
                    // Beta cutoff: once the best score reaches beta, the remaining moves are
                    // skipped.
                    if (m >= beta) {
                        break;
                    }
                    // get the from move
                    Move m1 = moves.remove(0);
                    // move it
                    m1.perform(board.pieces);

                    ArrayList<Move> listOfJump = new ArrayList<Move>();
                    if (m1.isJump) {
                        // check if is there other jumps...
                        listOfJump = performJump(turn, m1, listOfJump);
                    }

                    if (m > alpha) {
                        alpha = m;
                    }

                    // recursive alpha beta function
                    est = -alfaBeta(!isCpuToMove, -beta, -alpha, depth - 1);
                    // if there're jumps of the last move...
                    if (listOfJump.size() > 0) {
                        if (depth == dd) {
                            // Only root moves keep their jump chain, so the caller can replay the
                            // whole capture.
                            m1.listOfJump = listOfJump;
                        }
                        // Chain jumps are undone before the first move, reversing the order they
                        // were made.
                        undoJump(listOfJump);
                    }
                    // undo m move
                    m1.undo(board.pieces);

                    // we search the biggest value
                    if (est > m) {
                        m = est;
                        // remember the best move at the root level
                        if (depth == dd) {
                            mm = m1;
                        }
                    }
                }
            }
        }
        // return best score in this level
        return m;
    }

    /**
     * undo moves for this jump
     * @param listOfJump list of jumps
     */
    private void undoJump(ArrayList<Move> listOfJump) {
        // Walks backwards because each jump was made on the board left by the one before it.
        for (int i = listOfJump.size() - 1; i >= 0; i--) {
            Move m = listOfJump.get(i);
            m.undo(board.pieces);
        }
    }

    /**
     * perform the move and check if it can do more jumps (if true we add it to his list)
     * @param turn whose turn
     * @param m the move to check
     * @param listOfJump list of jumps
     * @return list of jumps
     */
    private ArrayList<Move> performJump(Turn turn, Move m, ArrayList<Move> listOfJump) {
        Move m1 = null;
        // check if is there other jumps...
        ArrayList<Move> moves = board.getLegalJumpsFrom(turn, m);
        // Stops the chain when no further jump exists from the end square of m.
        if (moves == null || moves.size() == 0) {
            return listOfJump;
        } else if (moves.size() == 1) {
            m1 = moves.get(0);
        } else {
            // if there's more than one jump, we randomly choose
            do {
                if (moves.size() > 0) {
                    // With several follow-up jumps one is drawn at random; if none is flagged as a
                    // jump, the last one drawn is used anyway.
                    m1 = moves.remove((int)(Math.random()*moves.size()));
                } else {
                    break;
                }
            } while (!m1.isJump);
        }
        // perform it
        m1.perform(board.pieces);
        // add it to his list
        listOfJump.add(m1);
        // Recursion fills the same list; the chain ends when no jump is found.
        performJump(turn, m1, listOfJump);
        return listOfJump;
    }

    /**
     * evaluate that board
     * @param isCpuToMove whether is the turn of the computer
     * @return int score
     */
    private int evaluate(boolean isCpuToMove) {
        // value of PLAYER_1 pieces
        int JP_1 = 0;
        // value of PLAYER_2 pieces
        int JP_2 = 0;
        // n° PLAYER_1 possible moves
        int JMove = 0;
        // n° PLAYER_2 possible moves
        int MoveJ = 0;
        // weight of a man: 5, or 7 on its near-promotion column (set again for each piece)
        int p = 5;
        int w = 1;
        int score = 0;

        for (int r = 0; r < Board.ROWS; r++) {
            for (int c = 0; c < Board.COLS; c++) {
                PieceType pt = board.pieces[r][c];
                if (pt != null) {
                    p = 5;
                    switch (pt) {
                        case PLAYER_1_NORMAL:
                            // Worked: a PLAYER_1 man on column COLS-2 counts 7 instead of 5; a
                            // king always counts 10.
                            if (c == Board.COLS - 2) {
                                p = 7;
                            }
                            JP_1 = JP_1 + (p * w);
                            break;
                        case PLAYER_1_KING:
                            JP_1 = JP_1 + 10;
                            break;
                        case PLAYER_2_NORMAL:
                            if (c == 1) {
                                p = 7;
                            }
                            JP_2 = JP_2 + (p * w);
                            break;
                        case PLAYER_2_KING:
                            JP_2 = JP_2 + 10;
                            break;
                    }
                }
            }
        }
        // count possible moves only when jumps are not forced and long moves are off
        if (ParametersGame.forceJump || ParametersGame.longMove) {
            JMove = 0;
            MoveJ = 0;
        } else {
            ArrayList<Move> moves = board.getLegalMoves(Turn.PLAYER_1);
            if (moves != null) {
                JMove = moves.size();
            }
            moves = board.getLegalMoves(Turn.PLAYER_2);
            if (moves != null) {
                MoveJ = moves.size();
            }
        }


        // The score is taken from the side to move, and the sign flips when the mode is not
        // STANDARD.
        if (isCpuToMove) {
            if (ParametersGame.mode == ParametersGame.Mode.STANDARD) {
                score = (JP_2 - JP_1) + (MoveJ - JMove);
            } else {
                score = (JP_1 - JP_2) + (JMove - MoveJ);
            }
        } else {
            if (ParametersGame.mode == ParametersGame.Mode.STANDARD) {
                score = (JP_1 - JP_2) + (JMove - MoveJ);
            } else {
                score = (JP_2 - JP_1) + (MoveJ - JMove);
            }
        }
        return score;
    }

}
