/*
 * Contents of a board square: empty, a normal or king piece for either player, or NULL.
 */
package com.taltafen.core.originalgame;

public enum PieceType {
    EMPTY_SQUARE,
    PLAYER_1_NORMAL,
    PLAYER_2_NORMAL,
    PLAYER_1_KING,
    PLAYER_2_KING,
    NULL;
}
