/*
 * Which of the two players is to move.
 */
package com.taltafen.core.originalgame;

public enum Turn{
    PLAYER_1,
    PLAYER_2;
}
