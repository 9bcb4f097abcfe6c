package com.taltafen.core.originalgame;

public class Utility {
    /** Seconds a piece takes to cross one square. */
    private static final float SECONDS_PER_SQUARE = 0.12f;

    /**
     * Seconds a piece takes to slide from one square to another: longer for a longer way, 0 when it stays.
     */
    public static float getMotionDuration(int fromRow, int toRow, int fromCol, int toCol) {
        int squares = Math.max(Math.abs(toRow - fromRow), Math.abs(toCol - fromCol));
        return squares == 0 ? 0 : SECONDS_PER_SQUARE * (float) Math.sqrt(squares) + 0.1f;
    }
}
