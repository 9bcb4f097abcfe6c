/*
 * Callbacks a board scene implements to react after piece moves, undos and resets, to receive a
 * CPU move, and to report whether it is thinking.
 */
package com.taltafen.core.originalgame.interfaces;

import com.taltafen.core.originalgame.Move;
import com.taltafen.core.originalgame.PieceSprite;

public interface GameListener{
    void updatePieceSpriteAfterMove(PieceSprite pieceSprite, int row, int col);
    void updatePieceSpriteAfterUndo(PieceSprite pieceSprite, int row, int col);
    void updatePieceSpriteAfterReset();
    void cpuMove(Move move);
    boolean isThinking();

}
