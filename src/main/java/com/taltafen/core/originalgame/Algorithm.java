package com.taltafen.core.originalgame;

/**
 * Strategy that chooses the next move for a side.
 */
public interface Algorithm {
    /**
     * Calculate best move
     *
     * @param computerToMove whether it is the turn of the computer AI
     * @return the best move
     */
    Move getMove(boolean computerToMove);
}
