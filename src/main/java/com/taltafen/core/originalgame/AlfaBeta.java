package com.taltafen.core.originalgame;

import com.taltafen.core.configuration.ParametersGame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Negamax alpha-beta search on a shared board, making and undoing moves in place.
 */
public class AlfaBeta implements Algorithm {
    Move bestMove;
    final int INFINITY = 100000;
    /**
     * Search depth in plies, replaced in the constructor by the difficulty setting.
     */
    int maxDepth = 6;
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
            maxDepth = 4;
        } else if (ParametersGame.level == ParametersGame.Level.INTERMEDIATE) {
            maxDepth = 7;
            if (!ParametersGame.forceJump && !ParametersGame.longMove) {
                maxDepth = 4;
            }
        } else {
            maxDepth = 8;
            if (!ParametersGame.forceJump && !ParametersGame.longMove) {
                maxDepth = 5;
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
        // The result is kept in bestMove as the best root move, not returned; it stays null if the root
        // has no legal moves.
        alfaBeta(isCpuToMove, -INFINITY, INFINITY, maxDepth);

        return bestMove;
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
        int bestScore;
        // get current time elapsed
        long elapsed = System.currentTimeMillis() - startTime;
        // the estimated score at this level
        int est;

        // if it reaches the final leaf we need to compute the score
        if (depth == 0 || board.isGameOver(isCpuToMove) || elapsed > MAX_TIME) {
            // A time-out cuts the search short by scoring whatever position has been reached.
            return evaluate(isCpuToMove);
        } else {
            //init best
            Turn turn;
            bestScore = -INFINITY;
            if (isCpuToMove) {
                // The computer always plays PLAYER_2.
                turn = Turn.PLAYER_2;
            } else {
                turn = Turn.PLAYER_1;
            }
            // generate moves
            ArrayList<Move> moves = board.getLegalMoves(turn);
            if (depth == maxDepth) {
                // Root moves are shuffled so that moves with equal scores come out in varying
                // order between games.
                Collections.shuffle(moves, new Random());
            }
            if (moves != null) {
                while (moves.size() > 0) {
                    // Beta cutoff: once the best score reaches beta, the remaining moves are
                    // skipped.
                    if (bestScore >= beta) {
                        break;
                    }
                    // get the from move
                    Move move = moves.remove(0);
                    // move it
                    move.perform(board.pieces);

                    ArrayList<Move> listOfJump = new ArrayList<Move>();
                    if (move.isJump) {
                        // check if is there other jumps...
                        listOfJump = performJump(turn, move, listOfJump);
                    }

                    if (bestScore > alpha) {
                        alpha = bestScore;
                    }

                    // recursive alpha beta function
                    est = -alfaBeta(!isCpuToMove, -beta, -alpha, depth - 1);
                    // if there're jumps of the last move...
                    if (listOfJump.size() > 0) {
                        if (depth == maxDepth) {
                            // Only root moves keep their jump chain, so the caller can replay the
                            // whole capture.
                            move.listOfJump = listOfJump;
                        }
                        // Chain jumps are undone before the first move, reversing the order they
                        // were made.
                        undoJump(listOfJump);
                    }
                    // undo the move
                    move.undo(board.pieces);

                    // we search the biggest value
                    if (est > bestScore) {
                        bestScore = est;
                        // remember the best move at the root level
                        if (depth == maxDepth) {
                            bestMove = move;
                        }
                    }
                }
            }
        }
        // return best score in this level
        return bestScore;
    }

    /**
     * undo moves for this jump
     * @param listOfJump list of jumps
     */
    private void undoJump(ArrayList<Move> listOfJump) {
        // Walks backwards because each jump was made on the board left by the one before it.
        for (int i = listOfJump.size() - 1; i >= 0; i--) {
            listOfJump.get(i).undo(board.pieces);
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
        Move nextJump = null;
        // check if is there other jumps...
        ArrayList<Move> moves = board.getLegalJumpsFrom(turn, m);
        // Stops the chain when no further jump exists from the end square of m.
        if (moves == null || moves.size() == 0) {
            return listOfJump;
        } else if (moves.size() == 1) {
            nextJump = moves.get(0);
        } else {
            // if there's more than one jump, we randomly choose
            do {
                if (moves.size() > 0) {
                    // With several follow-up jumps one is drawn at random; if none is flagged as a
                    // jump, the last one drawn is used anyway.
                    nextJump = moves.remove((int)(Math.random()*moves.size()));
                } else {
                    break;
                }
            } while (!nextJump.isJump);
        }
        // perform it
        nextJump.perform(board.pieces);
        // add it to his list
        listOfJump.add(nextJump);
        // Recursion fills the same list; the chain ends when no jump is found.
        performJump(turn, nextJump, listOfJump);
        return listOfJump;
    }

    /**
     * evaluate that board
     * @param isCpuToMove whether is the turn of the computer
     * @return int score
     */
    private int evaluate(boolean isCpuToMove) {
        // value of PLAYER_1 pieces
        int valuePlayer1 = 0;
        // value of PLAYER_2 pieces
        int valuePlayer2 = 0;
        // n° PLAYER_1 possible moves
        int movesPlayer1 = 0;
        // n° PLAYER_2 possible moves
        int movesPlayer2 = 0;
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
                            valuePlayer1 = valuePlayer1 + (p * w);
                            break;
                        case PLAYER_1_KING:
                            valuePlayer1 = valuePlayer1 + 10;
                            break;
                        case PLAYER_2_NORMAL:
                            if (c == 1) {
                                p = 7;
                            }
                            valuePlayer2 = valuePlayer2 + (p * w);
                            break;
                        case PLAYER_2_KING:
                            valuePlayer2 = valuePlayer2 + 10;
                            break;
                    }
                }
            }
        }
        // count possible moves only when jumps are not forced and long moves are off
        if (ParametersGame.forceJump || ParametersGame.longMove) {
            movesPlayer1 = 0;
            movesPlayer2 = 0;
        } else {
            ArrayList<Move> moves = board.getLegalMoves(Turn.PLAYER_1);
            if (moves != null) {
                movesPlayer1 = moves.size();
            }
            moves = board.getLegalMoves(Turn.PLAYER_2);
            if (moves != null) {
                movesPlayer2 = moves.size();
            }
        }


        // The score is taken from the side to move, and the sign flips when the mode is not
        // STANDARD.
        if (isCpuToMove) {
            if (ParametersGame.mode == ParametersGame.Mode.STANDARD) {
                score = (valuePlayer2 - valuePlayer1) + (movesPlayer2 - movesPlayer1);
            } else {
                score = (valuePlayer1 - valuePlayer2) + (movesPlayer1 - movesPlayer2);
            }
        } else {
            if (ParametersGame.mode == ParametersGame.Mode.STANDARD) {
                score = (valuePlayer1 - valuePlayer2) + (movesPlayer1 - movesPlayer2);
            } else {
                score = (valuePlayer2 - valuePlayer1) + (movesPlayer2 - movesPlayer1);
            }
        }
        return score;
    }

}
