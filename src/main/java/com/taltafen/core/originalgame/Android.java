package com.taltafen.core.originalgame;

import com.taltafen.core.originalgame.interfaces.GameListener;

/**
 * Works out the computer's move on a separate thread so the caller is not blocked.
 */
public class Android extends Thread {
	Board board;
	GameListener gameListener;
	
	/**
	 * Android constructor
	 * @param gameListener game listener
	 * @param board board game
	 */
	public Android(GameListener gameListener, Board board) {
		this.board = board;
		this.gameListener = gameListener;
	}

	/**
	 * CPU running on another thread to calculate the best move
	 */
	@Override
	public void run() {
		// The search runs on a copy because it changes cells in place while it explores.
		Board newBoard = board.copyBoard(board);
		AlfaBeta alfaBeta = new AlfaBeta(newBoard);
		Move bestMove = alfaBeta.getMove(true);
		
		//CPU thread: apply the calculated best move
		if (bestMove != null && gameListener.isThinking()) {
			board.makeMove(bestMove, false);
			gameListener.cpuMove(bestMove);
		}
	}
}
