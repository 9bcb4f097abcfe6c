/*
 * Lists four move action kinds: MOVE, UNDO, SEIZED and NULL.
 */
package com.taltafen.core.originalgame;

public enum MoveAction {
    MOVE, UNDO, SEIZED, NULL
}
