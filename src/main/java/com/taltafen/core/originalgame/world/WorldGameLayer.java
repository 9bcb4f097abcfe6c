package com.taltafen.core.originalgame.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;
import com.taltafen.core.assets.Assets;
import com.taltafen.core.configuration.ColorsBoardAndBackground;
import com.taltafen.core.configuration.ParametersGame;
import com.taltafen.core.configuration.Settings;
import com.taltafen.core.game.MyGame;
import com.taltafen.core.originalgame.Android;
import com.taltafen.core.originalgame.Board;
import com.taltafen.core.originalgame.Move;
import com.taltafen.core.originalgame.PieceSprite;
import com.taltafen.core.originalgame.PieceType;
import com.taltafen.core.originalgame.Turn;
import com.taltafen.core.originalgame.Utility;
import com.taltafen.core.originalgame.interfaces.GameListener;
import com.taltafen.core.screens.GameScreen;
import com.taltafen.core.screens.MainMenuScreen;
import com.taltafen.core.screens.MenuMultiplayerScreen;
import com.taltafen.core.screens.dialogs.DialogManager;
import com.taltafen.core.screens.dialogs.DialogWinOrLose;
import com.moribitotech.mtx.scene2d.AbstractWorldScene2d;
import com.moribitotech.mtx.settings.AppSettings;
import com.moribitotech.mtx.utils.UtilsOrigin;

import java.util.ArrayList;

import dorrovio.libgdx.core.assets.Strings;
import dorrovio.libgdx.core.helpers.ActionResolver;
import dorrovio.libgdx.core.utils.Functions;
import dorrovio.libgdx.core.utils.MyLog;

public class WorldGameLayer extends AbstractWorldScene2d implements GameListener {

    public static final int Z_INDEX_BOARD_LIGHT_SQUARES = 0;
    public static final int Z_INDEX_BOARD_DARK_SQUARES = 1;
    public static final int Z_INDEX_BOARD_SHADOW = 0;
    public static final int Z_INDEX_HINT = 2;
    public static final int Z_INDEX_PIECES = 3;
    public static final int Z_INDEX_TOUCH_AREA = 1000;

    MyGame mGame;
    // Variables in the basis game
    public Board board;
    private Image hintSelectedPiece;
    private ArrayList<PieceSprite> pieceSprites;  // List of all the pieces

    private ArrayList<PieceSprite> diedPieceSprites;
    public Turn turn = ParametersGame.playerFirst ? Turn.PLAYER_1 : Turn.PLAYER_2;  // Set up, to define which player start as first
    public Turn whichPlayerAmI = ParametersGame.playerFirst ? Turn.PLAYER_1 : Turn.PLAYER_2;  // In online game for define Player, 1 or 2
    int myNumberToKnowIfIStartFirst = 0;

    private boolean isGameStarted = false;
    private boolean isOnlineGameStarted = false;
    private boolean isMoving = false;
    private boolean playAgainAskedToOpponent = false;
    private boolean playAgainAskedByOpponent = false;
    private boolean isWaitingAnswerFromOpponentToPlayAgain = false;
    boolean isThinking = false;
    private String nicknameOpponent;
    private PieceSprite selectedPiece;
    Actor touchArea;

    public WorldGameLayer(MyGame game, float x, float y, float width, float height) {
        super(x, y, width, height);
        mGame = game;
        setupBoard();
        updateReady(false);

        // This random number decides who starts online; it is sent once the room connects.
        myNumberToKnowIfIStartFirst = Functions.getRandomInt();
    }

    private PieceSprite getPieceSprite(int row, int col) {
        PieceSprite pieceSprite;
        for (int i = 0; i < pieceSprites.size(); i++) {
            pieceSprite = pieceSprites.get(i);
            // Must be visible and with the same position
            if (pieceSprite.isVisible() && pieceSprite.getRow() == row && pieceSprite.getCol() == col)
                return pieceSprite;
        }
        // Must not happen
        return null;
    }

    private PieceSprite getDiedPieceSprite(PieceType pieceType) {
        PieceSprite pieceSprite;
        for (int i = 0; i < diedPieceSprites.size(); i++) {
            pieceSprite = diedPieceSprites.get(i);
            // Must be of the same pieceType, no matter position
            if (pieceSprite.getPieceType() == pieceType)
                return pieceSprite;
        }
        // Must not happen
        return null;
    }

    private void setTouchAreaOnTop() {
        touchArea.setZIndex(Z_INDEX_TOUCH_AREA);
    }

    /**
     * Creating all the Pieces on the Board
     */
    void setupBoard() {

        // Create the new Board
        board = new Board(ParametersGame.boardSize);

        // The Board images
        Image boardImageDarkSquares = new Image(board.boardTextureRegionDarkSquares);
        Image boardImageLightSquares = new Image(board.boardTextureLightSquares);
        Image boardShadow = new Image(Assets.getInstance().mBoardShadow);

        boardImageDarkSquares.setColor(ColorsBoardAndBackground.getBoardColors()[1]);
        boardImageDarkSquares.setSize(Board.BOARD_IMAGE_SIZE_RESIZED, Board.BOARD_IMAGE_SIZE_RESIZED);
        boardImageDarkSquares.setPosition(Board.POSITION_X, Board.POSITION_Y);

        boardImageLightSquares.setColor(ColorsBoardAndBackground.getBoardColors()[0]);
        boardImageLightSquares.setSize(Board.BOARD_IMAGE_SIZE_RESIZED, Board.BOARD_IMAGE_SIZE_RESIZED);
        boardImageLightSquares.setPosition(Board.POSITION_X, Board.POSITION_Y);

        boardShadow.setSize(Board.BOARD_SHADOW_RATIO * boardImageLightSquares.getWidth(), Board.BOARD_SHADOW_RATIO * boardImageLightSquares.getWidth());
        boardShadow.setPosition(boardImageLightSquares.getX() - (boardShadow.getWidth() - boardImageLightSquares.getWidth()) / 2f,
                boardImageLightSquares.getY() - (boardShadow.getHeight() - boardImageLightSquares.getHeight()) / 2f);

        addActor(boardShadow);
        addActor(boardImageLightSquares);
        addActor(boardImageDarkSquares);

        boardShadow.setZIndex(Z_INDEX_BOARD_SHADOW);
        boardImageLightSquares.setZIndex(Z_INDEX_BOARD_LIGHT_SQUARES);
        boardImageDarkSquares.setZIndex(Z_INDEX_BOARD_DARK_SQUARES);

        hintSelectedPiece = new Image(new Texture(Gdx.files.internal("image/hint_selected_piece.png")));
        hintSelectedPiece.setSize(Board.SQUARE_SIZE, Board.SQUARE_SIZE);
        hintSelectedPiece.setVisible(false);
        addActor(hintSelectedPiece);

        // Array list with all the pieces
        pieceSprites = new ArrayList<PieceSprite>();
        diedPieceSprites = new ArrayList<PieceSprite>();

        // Loop over the rows and columns and add the corresponding pieces
        for (int row = 0; row < Board.ROWS; row++)
            for (int col = 0; col < Board.COLS; col++) {
                PieceType pieceType = board.pieceAt(row, col);
                // If the position are with piece, create the piece actor
                if (pieceType == PieceType.PLAYER_1_NORMAL || pieceType == PieceType.PLAYER_2_NORMAL) {
                    PieceSprite piece = null;
                    if (pieceType == PieceType.PLAYER_1_NORMAL) {
                        piece = new PieceSprite(this, row, col, board.getX(row), board.getY(col), pieceType,
                                new TextureRegion[]{new TextureRegion(Assets.getInstance().pieceWhite), new TextureRegion(Assets.getInstance().pieceWhiteKing)});
                    } else if (pieceType == PieceType.PLAYER_2_NORMAL) {
                        piece = new PieceSprite(this, row, col, board.getX(row), board.getY(col), pieceType,
                                new TextureRegion[]{new TextureRegion(Assets.getInstance().pieceBlack), new TextureRegion(Assets.getInstance().pieceBlackKing)});
                    }

                    // Set origin on center so is more easily to animate
                    UtilsOrigin.setActorOrigin(piece, UtilsOrigin.Origin.CENTER);

                    piece.setRow(row);
                    piece.setCol(col);

                    addActor(piece);
                    pieceSprites.add(piece);
                    piece.setZIndex(Z_INDEX_PIECES);
                }
            }

        // ...and add a touch event
        touchArea = new Actor();
        touchArea.setSize(Board.BOARD_IMAGE_SIZE_RESIZED, Board.BOARD_IMAGE_SIZE_RESIZED);
        touchArea.setPosition(Board.POSITION_X, Board.POSITION_Y);
        touchArea.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float ex, float ey, int pointer, int button) {

                // Touches are refused while any piece animates, so the board and sprites cannot
                // get out of step.
                if (isMoving) {
                    return false;
                } else {

                    if (ParametersGame.isOnline()) {
                        if (!isOnlineGameStarted)
                            return false;
                        if (isWaitingAnswerFromOpponentToPlayAgain) {
                            mGame.showToast(Strings.getString("replayRequestedWaitX", nicknameOpponent), 1);
                            return false;
                        }
                        // In online you must wait until opponent finish of click
                        if (!isItMyTurn()) {
                            Gdx.input.vibrate(100);
                            mGame.showToast(Strings.getString("itsNotYourTurn"), 1);
                            return false;
                        }
                    }

                    // Get the Row or the Col positionated by clicked
                    int row = board.getRowCol(ex);
                    int col = board.getRowCol(ey);

                    // If click over a piece, highlight it
                    PieceType pieceType = board.pieceAt(row, col);
                    // The extra isMoving check repeats the guard above because an animation can
                    // start between the two checks.
                    if (pieceType != PieceType.EMPTY_SQUARE && pieceType != PieceType.NULL && !isMoving) {
                        // While a multi-jump is unfinished, any touch on a piece only shakes the
                        // jumping piece instead of changing the selection.
                        if (!isJumpCompleted()) {   // Must finish another jump!
                            selectedPiece.setScale(selectedPiece.getFromScale());
                            selectedPiece.addAction(Actions.repeat(2, Actions.sequence(Actions.moveBy(5 * AppSettings.getWorldSizeRatio(), 0, 0.1f), Actions.moveBy(-10 * AppSettings.getWorldSizeRatio(), 0, 0.1f), Actions.moveBy(5 * AppSettings.getWorldSizeRatio(), 0, 0.1f))));
                            mGame.showToast(Strings.getString("youMustCompleteJump"), 2);
                        } else if (board.isMove(row, col)) {
                            // Reset the scale of the previously selected piece
                            if (selectedPiece != null)
                                selectedPiece.setScale(selectedPiece.getToScale());
                            setSelectedPiece(row, col, true);
                        } else {

                            // If force jump is enabled, must show all the pieces which can eat
                            ArrayList<Move> jumpMoves = board.getJumpMoves();

                            // Just a message
                            if (ParametersGame.forceJump) {
                                if (!jumpMoves.isEmpty())
                                    mGame.showToast(Strings.getString("forceJumpEnableSoCapture"), 2);

                                // Shake the pieces which can capture
                                for (int i = 0; i < jumpMoves.size(); i++) {
                                    Move m = jumpMoves.get(i);

                                    // Find the PieceSprite with the position
                                    PieceSprite p = getPieceSprite(m.fromRow, m.fromCol);
                                    if (p != null)
                                        p.addAction(Actions.repeat(2, Actions.sequence(Actions.moveBy(5 * AppSettings.getWorldSizeRatio(), 0, 0.1f), Actions.moveBy(-10 * AppSettings.getWorldSizeRatio(), 0, 0.1f), Actions.moveBy(5 * AppSettings.getWorldSizeRatio(), 0, 0.1f))));
                                }
                            }
                            // Returning false here means touchUp will not fire for this touch, so
                            // no move is attempted from a piece that cannot move.
                            return false;
                        }
                    }
                }
                // Returning true claims the touch so the same listener receives touchUp and can
                // complete the move.
                return true;
            }


            public void touchUp(InputEvent event, float ex, float ey, int pointer, int button) {
                super.touchUp(event, ex, ey, pointer, button);
                int row = board.getRowCol(ex);
                int col = board.getRowCol(ey);

                // If touch up over a square but without piece, check if is a valid move
                PieceType pieceType = board.pieceAt(row, col);
                // A move is only tried when the finger lifts on an empty square with a piece
                // already selected, so a drag from a piece to a free square counts as one move.
                if (pieceType == PieceType.EMPTY_SQUARE && board.hasPieceSelected) {
                    if (board.checkAndMakeMoveIfPossible(row, col)) {
                        moveSelectedPiece(row, col, true);
                    } else {
                        mGame.showToast(Strings.getString("illegalMove"), 2);
                    }
                }
            }
        });
        addActor(touchArea);

        // Must be on top so can drag over another actors
        setTouchAreaOnTop();
    }

    /**
     * @param sendOnlineMessage true if it triggers by user action, for avoid send again an existent multiplayer message,
     *                          for example.
     */
    private void setSelectedPiece(int row, int col, boolean sendOnlineMessage) {
        // Select the corresponding piece
        board.selectPiece(row, col);
        PieceSprite pieceSprite = getPieceSprite(row, col);
        if (pieceSprite != null) {
            selectedPiece = pieceSprite;
            hintSelectedPiece.setPosition(selectedPiece.getX(), selectedPiece.getY());
            hintSelectedPiece.setVisible(true);
            selectedPiece.setZIndex(Z_INDEX_PIECES);        // For show piece over hint
            hintSelectedPiece.setZIndex(Z_INDEX_HINT);
        }

        if (ParametersGame.gameType == ParametersGame.GameType.ONLINE && sendOnlineMessage) {
            sendMultiplayerMessage("multi:selectPiece", row + "," + col);
        }
    }

    private void moveSelectedPiece(int row, int col, boolean sendOnlineMessage) {
        // Mark that game started
        if (!isGameStarted) {
            isGameStarted = true;

            // Count as entry
            mGame.getUserGamer().incrementGamesStarted();
        }

        hintSelectedPiece.setVisible(false);

        // Move the piece
        movePiece(selectedPiece, board.currentMove.fromRow, row, board.currentMove.fromCol, col, false, null);

        if (ParametersGame.isOnline() && sendOnlineMessage) {
            sendMultiplayerMessage("multi:movePiece", row + "," + col);
        }
    }

    /**
     * Sets isMoving until the animation ends, then syncs row, col and type and runs the after-move
     * or after-undo update; a null piece does nothing and leaves isMoving untouched.
     */
    private void movePiece(final PieceSprite piece, final int fromRow, final int toRow, final int fromCol, final int toCol, final boolean isUndo, final ListenerAfterMove listenerAfterMove) {
        if (piece != null) {
            isMoving = true;
            MyLog.error("movePiece() isMoving=true=" + isMoving);
            // A high z-index lifts the moving piece over the others during the slide; the touch
            // area is put back on top so it still gets input.
            piece.setZIndex(23);
            setTouchAreaOnTop();

            piece.setScale(piece.getFromScaleCPU());

            float dt = Utility.getMotionDuration(fromRow, toRow, fromCol, toCol);

            // Move the piece with an animation
            mGame.getSoundsManager().play(Assets.getInstance().moveFx2.toString());
            // The piece's row and col change only when the slide ends, so getPieceSprite still
            // finds it at the old square during the animation.
            piece.addAction(Actions.sequence(Actions.moveTo(board.getX(toRow), board.getY(toCol), dt, Interpolation.sineOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    piece.setZIndex(Z_INDEX_PIECES);
                    piece.setScale(piece.getToScale());
                    piece.setRow(toRow);
                    piece.setCol(toCol);
                    isMoving = false;
                    MyLog.error("movePiece() run() isMoving=false=" + isMoving);

                    if (isUndo) {
                        updatePieceSpriteAfterUndo(piece, toRow, toCol);
                    } else {
                        updatePieceSpriteAfterMove(piece, toRow, toCol);
                    }

                    // Music and sound
                    mGame.getSoundsManager().play(Assets.getInstance().moveFx.toString());

                    if (listenerAfterMove != null)
                        listenerAfterMove.afterMove();
                }
            })));
        }
    }

    /**
     * AI make a move
     */
    @Override
    public void cpuMove(final Move bestMove) {
        isThinking = false;
        isMoving = true;
        MyLog.error("cpuMove() isMoving=true=" + isMoving);
        mGame.getGameScreen().mStageUI.addAction(Actions.sequence(Actions.delay(0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {

                // Find the PieceSprite related
                PieceSprite pieceSprite = getPieceSprite(bestMove.fromRow, bestMove.fromCol);
                if (pieceSprite != null) {
                    movePiece(pieceSprite, bestMove.fromRow, bestMove.toRow, bestMove.fromCol, bestMove.toCol, false, null);
                }
            }
        }))));
    }

    /**
     * Does the user perform the move
     */
    public boolean isItMyTurn() {
        return whichPlayerAmI == turn;
    }

    /**
     * An undo steps the turn counter back twice, since one undo reverts both the player's and the
     * computer's move in one-player mode.
     */
    private void changeTurn(boolean fromUndo) {

        if (fromUndo) {
            mGame.getGameScreen().decrementTurn();
            mGame.getGameScreen().decrementTurn();
        } else {
            mGame.getGameScreen().incrementTurn();
        }

        // Change turn
        if (turn == Turn.PLAYER_1) {
            turn = Turn.PLAYER_2;

            // In one-player mode PLAYER_2 is the computer, so handing it the turn starts a new
            // Android search on this board.
            if (ParametersGame.isOnePlayer()) {
                isThinking = true;
                new Android(this, board).start();
                if (!isGameStarted) {
                    isGameStarted = true;
                }
            } else if (ParametersGame.isTwoPlayer()) {
                board.getLegalMoves(turn);
            } else if (ParametersGame.isOnline()) {
                board.getLegalMoves(turn);
            }
        } else {
            turn = Turn.PLAYER_1;

            if (ParametersGame.isOnePlayer()) {
                board.getLegalMoves(turn);
            } else if (ParametersGame.isTwoPlayer()) {
                board.getLegalMoves(turn);
            } else if (ParametersGame.isOnline()) {
                board.getLegalMoves(turn);
            }
        }

        // PLAYER_1 is shown as the local turn here, whichever side this device plays online.
        boolean isMineTurn = (turn == Turn.PLAYER_1);
        mGame.getGameScreen().changeTurn(isMineTurn);

        board.currentMove = null;

        // If there is no more moves, update the game winner
        if (board.getLegalMoves(turn) == null) {
            mGame.getGameScreen().showInterstitialAtEndOfGame();
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    updateGameOver();
                }
            }, 0.3f);
        }
    }

    /**
     * Check if the piece can still eat more
     */
    @Override
    public void updatePieceSpriteAfterMove(PieceSprite pieceSprite, int row, int col) {
        boolean isAutoMove = false;

        // Update the pieceType on the PieceSprite
        pieceSprite.setPieceType(board.pieceAt(row, col));

        // Check if some other piece dies and for then remove it from the array and play the sound action
        for (int boardRow = 0; boardRow < Board.ROWS; boardRow++) {
            for (int boardCol = 0; boardCol < Board.COLS; boardCol++) {
                PieceType pieceType = board.pieceAt(boardRow, boardCol);
                // A visible sprite on an empty square was captured by the move just made, so the
                // score goes to the side whose turn it still is.
                if (pieceType == PieceType.EMPTY_SQUARE) {
                    PieceSprite otherPieceSprite = getPieceSprite(boardRow, boardCol);
                    if (otherPieceSprite != null) {
                        mGame.getGameScreen().incrementScore(turn);
                        mGame.getGameScreen().effectWhenEatPiece(turn, otherPieceSprite.getX(), otherPieceSprite.getY());
                        otherPieceSprite.setVisible(false);
                        // Captured sprites are kept in diedPieceSprites, not dropped, so undo can
                        // bring them back.
                        pieceSprites.remove(otherPieceSprite);
                        diedPieceSprites.add(otherPieceSprite);
                    }
                }
            }
        }


        // Any PLAYER_2 piece outside two-player mode plays its next jumps without a touch; in
        // two-player mode the human picks.
        isAutoMove = ((pieceSprite.getPieceType() == PieceType.PLAYER_2_NORMAL || pieceSprite.getPieceType() == PieceType.PLAYER_2_KING)
                && ParametersGame.gameType != ParametersGame.GameType.TWO_PLAYER);    // In two player can choose

        // In any case, check if have another jump. If not, will pass turn to another player
        if (!hasAnotherJump(row, col, isAutoMove)) {
            // Update the pieceType on the PieceSprite
            if (ParametersGame.backwardMove && pieceSprite != null)
                pieceSprite.setPieceType(board.pieceAt(row, col));
            changeTurn(false);
        }
    }

    /**
     * Returns true when the piece that just jumped can jump again, so the turn is not passed;
     * crowning after a jump is only done here when backwardMove is on.
     */
    private boolean hasAnotherJump(int row, int col, boolean isAutoMove) {
        boolean hasAnotherJump = false;
        // A move that just crowned a piece, or an undo, never goes on to more jumps.
        if (board.currentMove != null && board.currentMove.isJump && !board.currentMove.isJustKing && !board.currentMove.isUndo) {
            // If there is another jump, start this new move in zero
            ArrayList<Move> moves = board.getLegalJumpsFrom(turn, board.currentMove);
            if (moves != null) {
                hasAnotherJump = true;
                // If not a human choice, the move is made automatically
                if (isAutoMove) {
                    // For CPU, start automatically if there is any jump
                    if (ParametersGame.gameType == ParametersGame.GameType.ONE_PLAYER) {

                        // In case cpu must jump more
                        if (board.currentMove.listOfJump.isEmpty()) {
                            Move bestMove = moves.get(0);
                            // The move is made on the board before its animation so the next
                            // hasAnotherJump sees the new position.
                            board.makeMove(bestMove, false);    // Must make the move on the same board. Later will undo if is necessary
                            cpuMove(bestMove);
                        } else {
                            // Get the first jump!
                            Move m = board.currentMove.listOfJump.remove(0);
                            m.listOfJump = board.currentMove.listOfJump;
                            board.makeMove(m, false);    // Must make the move on the same board. Later will undo if is necessary
                            cpuMove(m);
                        }

                    }
                } else {
                    // Force the human to do this new jump
                    // The human is not moved for; the piece is only selected again, and
                    // isJumpCompleted then blocks choosing any other piece.
                    setSelectedPiece(row, col, false);
                }
            }
            // If no jumps, but is backwardMove, could be King
            else if (ParametersGame.backwardMove) {
                // With backward moves allowed, crowning is checked by column: PLAYER_2 crowns at
                // column 0, PLAYER_1 at the last column.
                if (col == 0 && board.pieces[row][col] == PieceType.PLAYER_2_NORMAL) {
                    board.pieces[row][col] = PieceType.PLAYER_2_KING;
                    board.currentMove.isJustKing = true;
                }
                if (col == Board.NB_ROWS_AND_COLS - 1 && board.pieces[row][col] == PieceType.PLAYER_1_NORMAL) {
                    board.pieces[row][col] = PieceType.PLAYER_1_KING;
                    board.currentMove.isJustKing = true;
                }
            }
        }
        return hasAnotherJump;
    }

    /**
     * Set up for your turn
     */
    private void updateReady(boolean reset) {
        // Two-player mode always starts by computing moves for the current turn, whoever plays
        // first.
        if (ParametersGame.playerFirst || ParametersGame.gameType == ParametersGame.GameType.TWO_PLAYER) {
            board.getLegalMoves(turn);
        } else {
            // CPU starts
            addAction(Actions.sequence(Actions.delay(Settings.TIME_BEFORE_CPU_START_TO_THINK), Actions.run(new Runnable() {
                @Override
                public void run() {
                    isThinking = true;
                    new Android(WorldGameLayer.this, board).start();
                    if (!isGameStarted) {
                        isGameStarted = true;
                        mGame.getUserGamer().incrementGamesStarted();
                    }
                }
            })));
        }
    }

    /**
     * Undo the last move by player or by bot
     */
    public void updatePieceSpriteAfterUndo(PieceSprite pieceSprite, int row, int col) {

        PieceType pieceType;

        // Update the pieceType on the PieceSprite
        pieceSprite.setPieceType(board.pieceAt(row, col));

        // Check if some dead piece must be reverted and then add it again to the array
        for (int boardRow = 0; boardRow < Board.ROWS; boardRow++) {
            for (int boardCol = 0; boardCol < Board.COLS; boardCol++) {
                pieceType = board.pieceAt(boardRow, boardCol);
                // If the piece is alive, check that there is a Sprite related and that the position are corrected
                if (pieceType != PieceType.EMPTY_SQUARE && pieceType != PieceType.NULL) {

                    // Check if there is a visible PieceSprite at that position
                    PieceSprite otherPieceSpriteTemp = getPieceSprite(boardRow, boardCol);

                    // There is no piece sprite with this position, so revert the dead pieceSprite on the same position as it was
                    if (otherPieceSpriteTemp == null) {

                        // A captured sprite is matched by piece type only, so any dead sprite of
                        // that type fills the square.
                        PieceSprite diedPieceSprite = getDiedPieceSprite(pieceType);
                        if (diedPieceSprite != null) {
                            diedPieceSprite.setRow(boardRow);
                            diedPieceSprite.setCol(boardCol);
                            diedPieceSprite.setPosition(board.getX(boardRow), board.getY(boardCol));
                            diedPieceSprite.setVisible(true);
                            diedPieceSprites.remove(diedPieceSprite);
                            pieceSprites.add(diedPieceSprite);

                            // Decrement score
                            mGame.getGameScreen().decrementScoreAfterUndo(turn);
                        }
                    }

                }
            }
        }

        // If it is auto-undo
        if (board.isUndoAgain) {
            addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    undo();
                }
            })));
        } else if (ParametersGame.isOnePlayer() && turn == Turn.PLAYER_1) {
            // In one player mode, need revert again, to the user can move
            turn = Turn.PLAYER_2;
            addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (!undo()) {
                        turn = Turn.PLAYER_1;
                        changeTurn(true);
                    }
                }
            })));
        } else {
            changeTurn(true);
        }
    }


    /**
     * Reset the board for new Game
     */
    @Override
    public void updatePieceSpriteAfterReset() {
        hintSelectedPiece.setVisible(false);

        isThinking = false;
        isMoving = false;
        isGameStarted = false;
        playAgainAskedToOpponent = false;
        playAgainAskedByOpponent = false;

        board.currentMove = null;
        board.legalMoves = null;

        // Reset board
        board.createBoard();

        if (selectedPiece != null)
            selectedPiece.setScale(selectedPiece.getToScale());

        // Reset the pieces, visible and in the origin and set to alive
        for (int i = 0; i < pieceSprites.size(); i++) {
            PieceSprite pieceSprite = pieceSprites.get(i);
            pieceSprite.revert();
        }
        // Also revert died pieces and place them on the pieceSprites array
        for (int i = 0; i < diedPieceSprites.size(); i++) {
            PieceSprite pieceSprite = diedPieceSprites.get(i);
            pieceSprite.revert();
            pieceSprites.add(pieceSprite);
        }
        diedPieceSprites.clear();

        // Change turn for new game
        if (ParametersGame.playerFirst) {
            turn = Turn.PLAYER_1;
        } else {
            turn = Turn.PLAYER_2;
        }
        boolean isMineTurn = ParametersGame.playerFirst;
        mGame.getGameScreen().changeTurn(isMineTurn);

        addAction(Actions.sequence(Actions.delay(1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                updateReady(true);
            }
        })));
    }

    boolean isUndoing = false;

    /**
     * Ignores repeat taps for 1.5 seconds; the lock is timed and does not wait for the undo to
     * finish.
     */
    public boolean undoClicked() {
        if (isUndoing)
            return false;

        isUndoing = true;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                isUndoing = false;
            }
        }, 1.5f);

        return undo();
    }

    public boolean undo() {
        boolean success = true;
        if (isMoving) {
            return false;
        } else {
            // Remove the hint if is showed
            hintSelectedPiece.setVisible(false);

            // Only undoes when the board both accepts it and recorded the move; the sprite slides
            // from the move's target back to its start.
            if (board.undo(turn) && board.currentUndoMove != null) {
                // Undo the movePiece for the piece
                PieceSprite pieceSprite = getPieceSprite(board.currentUndoMove.toRow, board.currentUndoMove.toCol);
                movePiece(pieceSprite, board.currentUndoMove.toRow, board.currentUndoMove.fromRow, board.currentUndoMove.toCol, board.currentUndoMove.fromCol, true, null);
            } else {
                success = false;
            }
        }
        return success;
    }

    /**
     * The turn at game end is the side with no moves; online, that side lost if it is this device.
     */
    private void updateGameOver() {
        mGame.getGameScreen().stopTimer();

        if (ParametersGame.isOnline()) {
            boolean youLose = false;
            if (turn == Turn.PLAYER_1 && whichPlayerAmI == Turn.PLAYER_1) {
                youLose = true;
            } else if (turn == Turn.PLAYER_2 && whichPlayerAmI == Turn.PLAYER_2) {
                youLose = true;
            }

            DialogManager.getInstance().show(
                    new DialogWinOrLose(youLose ? DialogWinOrLose.DialogType.YOU_LOSE : DialogWinOrLose.DialogType.YOU_WIN));

            if (youLose) {
                mGame.getUserGamer().incrementDefeats();
                mGame.getUserGamer().incrementDefeatsOnline();
                mGame.getUserGamer().incrementRowDefeatsOnline();
            } else {
                mGame.getUserGamer().incrementWins();
                mGame.getUserGamer().incrementWinsOnline();
                mGame.getUserGamer().incrementRowWinsOnline();
            }
            mGame.getUserGamer().incrementGamesPlayedOnline();
        } else {
            // STANDARD and the other mode read turn in opposite ways; the result is counted for
            // player 1, the local player.
            if (ParametersGame.mode == ParametersGame.Mode.STANDARD) {
                // Local Game
                if (ParametersGame.isTwoPlayer()) {
                    DialogManager.getInstance().show(
                            new DialogWinOrLose(turn == Turn.PLAYER_1 ? DialogWinOrLose.DialogType.PLAYER2_WIN : DialogWinOrLose.DialogType.PLAYER1_WIN));
                } else {
                    DialogManager.getInstance().show(
                            new DialogWinOrLose(
                                    turn == Turn.PLAYER_1 ? DialogWinOrLose.DialogType.YOU_LOSE : DialogWinOrLose.DialogType.YOU_WIN));
                }
                if (turn == Turn.PLAYER_1) mGame.getUserGamer().incrementDefeats(); else mGame.getUserGamer().incrementWins();
            } else {
                if (ParametersGame.isTwoPlayer()) {
                    DialogManager.getInstance().show(
                            new DialogWinOrLose(turn == Turn.PLAYER_1 ? DialogWinOrLose.DialogType.PLAYER1_WIN : DialogWinOrLose.DialogType.PLAYER2_WIN));
                } else {
                    DialogManager.getInstance().show(
                            new DialogWinOrLose(
                                    turn == Turn.PLAYER_1 ? DialogWinOrLose.DialogType.YOU_WIN : DialogWinOrLose.DialogType.YOU_LOSE));
                }
                if (turn == Turn.PLAYER_1) mGame.getUserGamer().incrementWins(); else mGame.getUserGamer().incrementDefeats();
            }
        }
        mGame.getUserGamer().incrementGamesPlayed();
        mGame.getGameScreen().checkAchievements();
        mGame.getGameScreen().sendScores();
    }

    public boolean isThinking() {
        return isThinking;
    }

    /**
     * @return true if the jump finish
     */
    private boolean isJumpCompleted() {
        boolean isJumpCompleted = true;

        if (selectedPiece != null && hasAnotherJump(selectedPiece.getRow(), selectedPiece.getCol(), false)) {
            isJumpCompleted = false;
        }

        return isJumpCompleted;
    }

    private interface ListenerAfterMove {
        void afterMove();
    }

    // ------------------------
    //  Multiplayer connections
    //  -----------------------

    /*
    Need for know who is going to Start first
     */
    private void sendNbToKnowWhoStartsFirst() {
        sendMultiplayerMessage("multi:determineWhoStartFirst", myNumberToKnowIfIStartFirst + "");
    }

    public void onSecondPlayerJoinedTheGame(String secondPlayerNickname) {
        // Now you are able to send messages
        mGame.getGameScreen().peerJoined();
        nicknameOpponent = secondPlayerNickname;
    }

    public void onRoomConnected() {
        sendNbToKnowWhoStartsFirst();
    }

    public void onSecondPlayerLeftTheGame() {
        isOnlineGameStarted = false;
        mGame.getGameScreen().leaveRoomAndGoBackToMenuMultiplayer();
        mGame.showToast(Strings.getString("XLeftTheGame", nicknameOpponent), 5);
    }

    public void sendRestartToOpponentOnline() {
        isWaitingAnswerFromOpponentToPlayAgain = true;
        playAgainAskedToOpponent = true;
        // If the opponent already asked, the restart runs before the request goes out; the
        // opponent then sees its own flag set and restarts too.
        if (playAgainAskedByOpponent) {

            restartOnlineGame();
        }
        // Send message to opponent that you want a new game
        sendMultiplayerMessage("multi:playAgain", null);
    }

    private void restartOnlineGame() {
                /*
                When replay game in online mode, you must switch the connections status.
                If Player1 -> Player2
                If Player2 -> Player1
                 */
        if (whichPlayerAmI == Turn.PLAYER_1) {
            whichPlayerAmI = Turn.PLAYER_2;
        } else {
            whichPlayerAmI = Turn.PLAYER_1;
        }

        mGame.getGameScreen().resetGame();

        // Now you can move again
        isWaitingAnswerFromOpponentToPlayAgain = false;
        setWhoPlaysFirstAndAjustNicknamesOnGUIForOnlineMode(whichPlayerAmI == Turn.PLAYER_1);
    }

    public void onYouCanceledWaitingRoomOrSelectPlayerorInvitationInbox() {
        // The user cancel the waiting room
        mGame.mActionResolver.gamesServiceMultiplayerActions(ActionResolver.GamesServicesMultiplayerActionsType.LEAVE_ROOM, null, null);
        MainMenuScreen.launchScreen(MenuMultiplayerScreen.class);
    }

    public void onMultiplayerMessageReceived(byte[] message) {
        String messageInString;
        String rowAndCol;
        int row;
        int col;
        int[] position;
        if (message == null || message.length == 0)
            return;
        // Opponent message arrived, the first character tells its type
        char messageType = (char) message[0];
        switch (messageType) {
            case 'M':   // Move piece
                messageInString = new String(message);
                rowAndCol = messageInString.substring(1);
                position = parseRowAndCol(rowAndCol);
                if (position == null)
                    break;
                row = position[0];
                col = position[1];

                if (board.checkAndMakeMoveIfPossible(row, col)) {
                    moveSelectedPiece(row, col, false);
                }
                break;
            case 'S':   // Selected piece
                messageInString = new String(message);
                rowAndCol = messageInString.substring(1);
                position = parseRowAndCol(rowAndCol);
                if (position == null)
                    break;
                row = position[0];
                col = position[1];

                setSelectedPiece(row, col, false);
                break;
            case 'D':   // Determine who Start First
                messageInString = new String(message);
                messageInString = messageInString.substring(1);
                int nb;
                try {
                    nb = Integer.valueOf(messageInString);
                } catch (NumberFormatException e) {
                    break;
                }

                // Once the online game has started, late or repeated draw messages are ignored so
                // the roles cannot flip mid-game.
                if (!isOnlineGameStarted) {
                    // Same number on both sides: draw again
                    if (nb == myNumberToKnowIfIStartFirst) {
                        myNumberToKnowIfIStartFirst = Functions.getRandomInt();
                        sendNbToKnowWhoStartsFirst();
                    } else {
                        if (myNumberToKnowIfIStartFirst > nb) {
                            setWhoPlaysFirstAndAjustNicknamesOnGUIForOnlineMode(true);
                        } else {
                            setWhoPlaysFirstAndAjustNicknamesOnGUIForOnlineMode(false);
                        }
                    }
                }
                break;
            case 'R':
                playAgainAskedByOpponent = true;
                // Whichever side asks second restarts at once; the side that asked first restarts
                // only when this message arrives, so each side restarts exactly once per pair of
                // requests.
                if (playAgainAskedToOpponent) {
                    restartOnlineGame();
                }
                mGame.showToast(Strings.getString("XWantsPlayAgain", nicknameOpponent), 2);
                Gdx.input.vibrate(500);
                break;
        }
        Gdx.graphics.requestRendering();
    }

    /**
     * @return the row and col of a "row,col" text, or null if it is not a square of the board
     */
    private static int[] parseRowAndCol(String rowAndCol) {
        int comma = rowAndCol.indexOf(",");
        if (comma < 0)
            return null;
        try {
            int row = Integer.valueOf(rowAndCol.substring(0, comma));
            int col = Integer.valueOf(rowAndCol.substring(comma + 1));
            if (row < 0 || row >= Board.ROWS || col < 0 || col >= Board.COLS)
                return null;
            return new int[]{row, col};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void setWhoPlaysFirstAndAjustNicknamesOnGUIForOnlineMode(boolean imStartFirst) {
        whichPlayerAmI = imStartFirst ? Turn.PLAYER_1 : Turn.PLAYER_2;
        mGame.getGameScreen().setNicknames(nicknameOpponent, GameScreen.getMyNickname());
        actionsWhenStartTheOnlineGame();
    }

    public void actionsWhenStartTheOnlineGame() {
        mGame.getUserGamer().incrementGamesStarted();
        mGame.getUserGamer().incrementGamesStartedOnline();
        isOnlineGameStarted = true;
        isGameStarted = true;
        mGame.getGameScreen().startTimer();
        mGame.getGameScreen().startTimerTimeOut();
        mGame.showToast(Strings.getString("XStartsTheGame",
                (whichPlayerAmI == Turn.PLAYER_1 ? GameScreen.getMyNickname() : nicknameOpponent)), 5);
    }

    /**
     * Every message goes out as reliable; the data is passed as is, even when null.
     */
    public void sendMultiplayerMessage(String messageName, Object data) {
        mGame.mActionResolver.gamesServiceMultiplayerActions(ActionResolver.GamesServicesMultiplayerActionsType.SEND_RELIABLE_MESSAGE, messageName, data);
    }
}
