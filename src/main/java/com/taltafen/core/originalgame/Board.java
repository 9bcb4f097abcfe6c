/*
 * Holds the grid of a checkers game, together with the screen geometry used to draw it and to turn
 * touches into squares. The constructor sizes everything from the square count, writes shared
 * static dimensions and lays out the starting position. getLegalMoves or getLegalJumpsFrom then
 * build the move list for a side and cache it in legalMoves, which checkAndMakeMoveIfPossible,
 * getMove, isMove and getJumpMoves read. makeMove applies a move and records it in moveHistory,
 * and undo pops that history and reverses one move per call. Backward captures, forced jumps and
 * long king moves are read from ParametersGame on every generation, so changing them takes effect
 * the next time moves are built.
 */
package com.taltafen.core.originalgame;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.taltafen.core.assets.Assets;
import com.taltafen.core.configuration.ParametersGame;
import com.taltafen.core.configuration.Settings;

import java.util.ArrayList;

/**
 * This class is managing the checkers logic.
 */
public class Board {

    public final static float BOARD_SHADOW_RATIO = 1.044f;


    /**
     * Grid bounds shared by every Board instance. recalculateBoardSizesAndMargins overwrites both,
     * so the most recently constructed board sets the bounds that every loop here uses.
     */
    public static int COLS = 8;
    public static int ROWS = 8;

    /**
     * Thresholds for the starting layout: player 1 pieces go on squares whose second index is
     * below the first value, and player 2 pieces on squares whose second index is above the second
     * value. The constructor recomputes both; with 8 squares and no removed line they are 3 and 4,
     * which leaves indexes 3 and 4 empty.
     */
    public static int VALUE_Y_TO_BE_BELLOW_TO_BE_PLAYER1=3;
    public static int VALUE_Y_TO_BE_ABOVE_TO_BE_PLAYER2=4;

    //the board texture holds BOARD_TEXTUREREGION_NB_SQUARES squares of 100 pixels per row.
    public static float BOARD_TEXTUREREGION_SIZE = 2000;
    public static float BOARD_TEXTUREREGION_NB_SQUARES = 20;

    /**
     * 2000 / 20 = 100 pixels per square in the board texture. The constructor multiplies this by
     * the square count to crop the region, e.g. 800 by 800 pixels for 8 squares.
     */
    public static float SQUARE_SIZE_ON_BOARD_TEXTURE_REGION = BOARD_TEXTUREREGION_SIZE/BOARD_TEXTUREREGION_NB_SQUARES;

    public static float BOARD_IMAGE_SIZE_RESIZED = 673.92f;
    /**
     * Screen size of one square, 673.92 / 8 = 84.24 with the default 8 columns; tokens are drawn
     * at the same size.
     */
    public static float SQUARE_SIZE = BOARD_IMAGE_SIZE_RESIZED / (float)COLS;
    public static float TOKEN_SIZE = SQUARE_SIZE;

    //placement of the board on a 720x1280 screen
    public static float POSITION_X = (Settings.GAME_RESOLUTION_X-BOARD_IMAGE_SIZE_RESIZED)/2f;
    /**
     * Both offsets are computed once, when the class loads, from the initial image size, and
     * recalculateBoardSizesAndMargins changes neither. The vertical one is 1.32 times the value
     * that would centre the board.
     */
    public static float POSITION_Y = (Settings.GAME_RESOLUTION_Y-BOARD_IMAGE_SIZE_RESIZED)*1.32f/2f;

    /**
     * The dark-square artwork is a crop of the shared 20-square board texture, while the light
     * squares use a plain texture from Assets.
     */
    public TextureRegion boardTextureRegionDarkSquares;
    public Texture boardTextureLightSquares;

    /**
     * Indexed as pieces[x][y]. getX turns the first index into screen X and getY turns the second
     * into screen Y.
     */
    public PieceType[][] pieces;
    /**
     * The last move passed to makeMove, whether it was played or undone. selectPiece uses it to
     * keep the selection on the piece that just moved.
     */
    public Move currentMove;
    /**
     * Snapshot of the most recent non-empty result of getLegalMoves or getLegalJumpsFrom. It is
     * left as it was when a generation finds nothing, so readers should check the returned list or
     * gameOver rather than this array alone.
     */
    public Move[] legalMoves;


    /**
     * getLegalMoves sets this to true when a side has no move; only createBoard and isGameOver set
     * it back to false.
     */
    public boolean gameOver = false;


    /**
     * The value -1 marks that no square has been chosen yet. checkAndMakeMoveIfPossible matches
     * legal moves against this pair.
     */
    public boolean hasPieceSelected = false;
    public int selectedRow = -1;
    public int selectedCol = -1;

    /**
     * Set by undo when the move just undone and the move now last in moveHistory are both jumps
     * with the same eatenPiece. The caller must then call undo again to rewind the earlier capture
     * step as well.
     */
    public boolean isUndoAgain;
    public Move currentUndoMove;


    /**
     * The square count given to the last constructor, which copyBoard(Board) reuses to build its
     * copy. REMOVE_X_LINE_FOR_CHALLENGE is subtracted from the player 1 threshold whenever a board
     * is constructed.
     */
    public static int NB_ROWS_AND_COLS = 8;
    public static int REMOVE_X_LINE_FOR_CHALLENGE = 0;

    /**
     * Moves in the order they were played. makeMove appends to it, undo removes from the end, and
     * createBoard replaces it with a new empty list.
     */
    public ArrayList<Move> moveHistory = new ArrayList<Move>();


    /**
     * The order of steps matters. Sizes are recalculated first, so the thresholds and the texture
     * crop use the new square count, and createBoard runs last because it reads COLS, ROWS and
     * both thresholds. Assets must already be loaded, since both textures come from its singleton.
     */
    public Board(int nbRowAndCol){


        NB_ROWS_AND_COLS = nbRowAndCol;

        //recalculate sizes
        recalculateBoardSizesAndMargins(BOARD_IMAGE_SIZE_RESIZED,nbRowAndCol);

        // With 10 squares and nothing removed, 10/2 - 1 gives 4 and then 5, so player 1 fills
        // indexes 0 to 3 and player 2 fills 6 to 9. With 8 squares and REMOVE_X_LINE_FOR_CHALLENGE
        // set to 1 the values are 2 and 3, so player 1 gets indexes 0 and 1 and player 2 gets 4 to
        // 7.
        VALUE_Y_TO_BE_BELLOW_TO_BE_PLAYER1=(nbRowAndCol/2)-1-REMOVE_X_LINE_FOR_CHALLENGE;
        VALUE_Y_TO_BE_ABOVE_TO_BE_PLAYER2=VALUE_Y_TO_BE_BELLOW_TO_BE_PLAYER1+1;

        //TextureRegion picked on the board Texture, sized for the number of squares
        boardTextureRegionDarkSquares = new TextureRegion(Assets.getInstance().mBoard20,(int)SQUARE_SIZE_ON_BOARD_TEXTURE_REGION*nbRowAndCol,(int)SQUARE_SIZE_ON_BOARD_TEXTURE_REGION*nbRowAndCol);

        boardTextureLightSquares = Assets.getInstance().mWhite;


        //Build the logical board with pawns
        createBoard();

    }


    /**
     * Writes the static square size, token size and grid bounds; POSITION_X, POSITION_Y and the
     * row thresholds are not touched. For example, 673.92 with 8 squares gives a SQUARE_SIZE of
     * 84.24.
     */
    public void recalculateBoardSizesAndMargins(final float newSize, final int newNbSquare){

        BOARD_IMAGE_SIZE_RESIZED = newSize;
        SQUARE_SIZE = BOARD_IMAGE_SIZE_RESIZED / (float)newNbSquare;
        TOKEN_SIZE = SQUARE_SIZE;

        COLS = newNbSquare;
        ROWS = newNbSquare;
    }

    /**
     * Resets the game flags and history, then places pieces only on squares whose two indexes have
     * the same parity. In modes other than STANDARD and GIVEAWAY the array is allocated but its
     * cells stay null, so pieceAt returns null for squares in range. currentMove and legalMoves
     * are not cleared here.
     */
    public void createBoard(){
        pieces = new PieceType[COLS][ROWS];
        gameOver = false;
        hasPieceSelected = false;
        moveHistory = new ArrayList<Move>();// reset for each new game
        if((ParametersGame.mode == ParametersGame.Mode.STANDARD) || (ParametersGame.mode == ParametersGame.Mode.GIVEAWAY)){
            for (int x=0;x<ROWS;x++){
                for (int y=0;y<COLS;y++){
                    // Same parity means squares such as (0,0), (1,1) and (2,0); no other square
                    // ever holds a starting piece.
                    if (x%2==y%2){
                        if (y<(VALUE_Y_TO_BE_BELLOW_TO_BE_PLAYER1)){
                            pieces[x][y] = PieceType.PLAYER_1_NORMAL;
                        }
                        else if (y>(VALUE_Y_TO_BE_ABOVE_TO_BE_PLAYER2)){
                            pieces[x][y] = PieceType.PLAYER_2_NORMAL;
                        }
                        else{
                            pieces[x][y] = PieceType.EMPTY_SQUARE;
                        }
                    }
                    else {
                        pieces[x][y] = PieceType.EMPTY_SQUARE;
                    }
                }
            }
        }
    }

    //every position has the same value
    public int getPositionValue(final int row,final int col){
        return 1;
    }

    /**
     * Searches for a legal move that starts at the selected square and ends at the given one, and
     * plays the first match. It returns false and changes nothing when legalMoves is null or
     * nothing matches. With long king moves on, the same start and end pair can be listed twice,
     * and the earlier entry is the one played.
     */
    public boolean checkAndMakeMoveIfPossible(int newRow,int newColumn){
        if (legalMoves!=null){
            for (int i=0;i<legalMoves.length;i++){
                if ( (legalMoves[i].fromRow == selectedRow) && (legalMoves[i].fromCol == selectedCol) ){
                    if ( (legalMoves[i].toRow == newRow) && legalMoves[i].toCol == newColumn){
                        makeMove(legalMoves[i],false);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * With isUndo false, the move is recorded in the history and then perform changes the grid.
     * With isUndo true, only move.undo runs and the history is left alone, because undo has
     * already removed the entry. Either way the selection flag is cleared, so a new selection is
     * needed.
     */
    public  void makeMove(Move move,boolean isUndo){
        currentMove = move;
        //save the move played...
        if (isUndo==false){
            moveHistory.add(move);
            move.perform(pieces);
        }
        else{
            move.undo(pieces);
        }
        hasPieceSelected = false;
    }

    //return false if there is nothing to undo...
    public boolean undo(Turn whoIsPlaying){
        isUndoAgain = false;
        int sizeHistory = moveHistory.size();
        if (sizeHistory>0){
            // Removing the entry first makes the one now at the end of the history the move
            // compared below.
            Move moveToReverse=  moveHistory.remove(sizeHistory-1);//remove the last
            moveToReverse.isUndo=true;
            //a preceding jump that ate the same piece type has to be undone as well
            if (moveToReverse.isJump){

                sizeHistory = moveHistory.size();
                if (sizeHistory>0){
                    Move lastMove = moveHistory.get(sizeHistory-1);
                    if (lastMove.isJump){
                        // The comparison uses ==, so both moves must carry the same eatenPiece
                        // value.
                        if (lastMove.eatenPiece == moveToReverse.eatenPiece){
                            isUndoAgain = true;
                        }
                    }
                }
            }
            makeMove(moveToReverse,true);
            currentUndoMove = moveToReverse;
        }
        else{
            return false;
        }
        return true;
    }



    /**
     * Coordinates off the board return PieceType.NULL instead of raising an index error, e.g.
     * pieceAt(-1, 0) or pieceAt(ROWS, 0).
     */
    public PieceType pieceAt(int row, int col) {
        if(row<0 || row>ROWS-1 || col<0 || col>COLS-1){
            return PieceType.NULL;
        }
        return pieces[row][col];
    }


    /**
     * While currentMove is null, the given square is selected. After any move or undo the
     * arguments are ignored and the selection becomes the landing square of currentMove. In both
     * cases hasPieceSelected becomes true.
     */
    public void selectPiece(int x, int y) {

        if (currentMove==null){
            selectedRow = x;
            selectedCol = y;
        }
        else{
            //select last piece moved (in order to keep jump on a row...
            selectedRow = currentMove.toRow;
            selectedCol = currentMove.toCol;
        }
        hasPieceSelected = true;
    }

    /**
     * getLegalMoves only ever sets gameOver to true; this method also sets it back to false when
     * moves exist.
     */
    boolean isGameOver(boolean isCpuToMove){
        Turn whoIsPlaying;
        // isCpuToMove stands for player 2; calling this also refreshes legalMoves as a side effect of
        // getLegalMoves.
        if (isCpuToMove){
            whoIsPlaying = Turn.PLAYER_2;
        }
        else{
            whoIsPlaying = Turn.PLAYER_1;
        }
        ArrayList<Move> moves = getLegalMoves(whoIsPlaying);
        if (moves==null){
            gameOver = true;
        }
        else{
            gameOver = false;
        }
        return gameOver;
    }

    /**
     * Builds a separate array holding the same cell values, so later writes to this board's grid
     * leave the copy unchanged. recalculateBoardSizesAndMargins sets ROWS and COLS to the same
     * value, so the swapped index order used for allocation and filling does not matter.
     */
    PieceType[][] copyBoard(){
        PieceType[][] newGrid = new PieceType[ROWS][COLS];
        for (byte c=0;c<COLS;c++){
            for (byte r=0;r<ROWS;r++){
                newGrid[c][r] = pieces[c][r];
            }
        }
        return newGrid;
    }

    /**
     * Builds a whole Board through the constructor, which rewrites the shared static sizes and
     * thresholds from NB_ROWS_AND_COLS and lays out a starting grid. That grid is then replaced by
     * a copy of this board's grid. moveHistory, legalMoves, currentMove and the selection start
     * fresh in the copy, and the Assets singleton must be loaded.
     */
    Board copyBoard(Board board){
        Board copy = new Board(NB_ROWS_AND_COLS);
        PieceType[][] newGrid = new PieceType[ROWS][COLS];
        for (byte c=0;c<COLS;c++){
            for (byte r=0;r<ROWS;r++){
                newGrid[c][r] = pieces[c][r];
            }
        }
        copy.pieces = newGrid;
        return copy;
    }

    /**
     * Converts a coordinate measured from the board's own corner, not from the screen, by scaling
     * it to the square count and flooring. For example, 200 / 673.92 * 8 is about 2.37, which
     * gives 2. Points outside the board give an index below 0 or at least ROWS, which pieceAt
     * reports as PieceType.NULL.
     */
    public int getRow(double mouseY) {
        return (int)Math.floor(((mouseY/BOARD_IMAGE_SIZE_RESIZED)*(double)ROWS));
    }

    /**
     * The same conversion along the other axis, scaled by COLS.
     */
    public int getCol(double mouseX) {
        return (int)Math.floor(((mouseX/BOARD_IMAGE_SIZE_RESIZED)*(double)COLS));
    }

    /**
     * The same formula as getRow; it fits either axis because ROWS and COLS are set equal.
     */
    public int getRowCol(double mouseXY) {
        return (int)Math.floor(((mouseXY/BOARD_IMAGE_SIZE_RESIZED)*(double)ROWS));
    }

    /**
     * Left edge of a square: the index times SQUARE_SIZE plus POSITION_X. At the default size,
     * index 3 gives 3 × 84.24 = 252.72 pixels past the offset.
     */
    public float getX(final int rowTI){
        return (rowTI*SQUARE_SIZE)+POSITION_X;
    }

    /**
     * The same calculation for the second index along screen Y, offset by POSITION_Y.
     */
    public float getY(final int colTI){
        return (colTI*SQUARE_SIZE)+POSITION_Y;
    }

    /**
     * Builds every move for one side in three passes: one-square captures for all pieces, long
     * king captures when ParametersGame.longMove is set, then simple steps. When nothing is found
     * it sets gameOver and returns null, and legalMoves keeps its previous contents. Otherwise the
     * list is also copied into legalMoves.
     */
    public ArrayList<Move> getLegalMoves(Turn whoIsPlaying) {

        PieceType player;
        PieceType playerKing;
        if (whoIsPlaying == Turn.PLAYER_1){
            player =	PieceType.PLAYER_1_NORMAL;
            playerKing = PieceType.PLAYER_1_KING;
        }
        else{
            player =	PieceType.PLAYER_2_NORMAL;
            playerKing = PieceType.PLAYER_2_KING;
        }
        ArrayList<Move> moves = new ArrayList<Move>();

        // go through board and move "player" pieces...
        for (int x=0; x<ROWS ; x++){
            for (int y=0; y<COLS ; y++){

                //if X,Y point contains a pawn that corresponds to the current players ones.
                if (pieces[x][y] == player || pieces[x][y] == playerKing ){

                    // Jump NE
                    if (canJump(whoIsPlaying, x, y, x + 1, y + 1, x + 2, y + 2)){
                        moves.add(new Move(x, y, x + 2, y + 2, true));
                    }

                    // Jump SE
                    if (canJump(whoIsPlaying, x, y, x - 1, y + 1, x - 2, y + 2)){
                        moves.add(new Move(x, y, x - 2, y + 2, true));
                    }

                    // Jump NW
                    if (canJump(whoIsPlaying, x, y, x + 1, y - 1, x + 2, y - 2)){
                        moves.add(new Move(x, y, x + 2, y - 2, true));
                    }

                    // Jump SW
                    if (canJump(whoIsPlaying, x, y, x - 1, y - 1, x - 2, y - 2)){
                        moves.add(new Move(x, y, x - 2, y - 2, true));
                    }


                }


            }
        }





        //long jumps for kings: along each diagonal, skip empty squares,
        //then if an opponent piece is met, every empty square behind it is a landing square.
        if (ParametersGame.longMove){

            for (int x=0; x<ROWS ; x++){

                for (int y=0; y<COLS ; y++){
                    if (pieces[x][y] == playerKing ){

                        //X Top right diagonal
                        int row = x+1;
                        int col = y+1;
                        // Walks outward from the king. Because of the post-increment, once the
                        // test has run, row - 1 and col - 1 name the square just examined while
                        // row and col already point one step further. As soon as an occupied
                        // square is met, every path ends in break, so only the first piece on each
                        // diagonal counts.
                        while ( (row<ROWS) && (col<COLS) ) {//inside borders

                            //if current square is empty, continue in the same direction
                            if (pieces[row++][col++] == PieceType.EMPTY_SQUARE) {
                                continue;
                            }
                            //own piece: no jump in this direction
                            if (pieces[row - 1][col - 1] == player || pieces[row - 1][col - 1] == playerKing ){
                                break;
                            }

                            //opponent piece: every empty square behind it until the next piece is a landing square
                            for (int row2 = row, col2 = col;(row2 < ROWS) && (col2 < COLS); row2++, col2++) {
                                if (pieces[row2][col2] == PieceType.EMPTY_SQUARE) {
                                    moves.add(new Move(x, y, row2, col2, true));
                                }
                                else{
                                    break;
                                }
                            }
                            break;
                        }

                        //X Bottom right Diagonal
                        row = x+1;
                        col = y-1;
                        // The same walk with the column falling; after the test, the examined
                        // square is row - 1, col + 1.
                        while ( (row<ROWS) && (col>=0) ) {//inside borders

                            //if current square is empty, continue in the same direction
                            if (pieces[row++][col--] == PieceType.EMPTY_SQUARE) {
                                continue;
                            }
                            if (pieces[row - 1][col + 1] == player || pieces[row - 1][col + 1] == playerKing ){
                                break;
                            }

                            for (int row2 = row, col2 = col;(row2 < ROWS) && (col2 >= 0); row2++, col2--) {
                                if (pieces[row2][col2] == PieceType.EMPTY_SQUARE) {
                                    moves.add(new Move(x, y, row2, col2, true));
                                }
                                else{
                                    break;
                                }
                            }
                            break;
                        }

                        //X Bottom left Diagonal
                        row = x-1;
                        col = y-1;
                        // The same walk toward lower indexes on both axes; the examined square is
                        // row + 1, col + 1.
                        while ( (row>=0) && (col>=0) ) {//inside borders

                            //if current square is empty, continue in the same direction
                            if (pieces[row--][col--] == PieceType.EMPTY_SQUARE) {
                                continue;
                            }
                            if (pieces[row + 1][col + 1] == player || pieces[row + 1][col + 1] == playerKing ){
                                break;
                            }

                            for (int row2 = row, col2 = col;(row2 >= 0) && (col2 >= 0); row2--, col2--) {
                                if (pieces[row2][col2] == PieceType.EMPTY_SQUARE) {
                                    moves.add(new Move(x, y, row2, col2, true));
                                }
                                else{
                                    break;
                                }
                            }
                            break;
                        }

                        //X Top Left Diagonal
                        row = x-1;
                        col = y+1;
                        // The row falls while the column rises; the examined square is row + 1,
                        // col - 1.
                        while ( (row>=0) && (col<COLS) ) {//inside borders

                            //if current square is empty, continue in the same direction
                            if (pieces[row--][col++] == PieceType.EMPTY_SQUARE) {
                                continue;
                            }
                            if (pieces[row + 1][col - 1] == player || pieces[row + 1][col - 1] == playerKing ){
                                break;
                            }

                            for (int row2 = row, col2 = col;(row2 >= 0) && (col2 < COLS); row2--, col2++) {
                                if (pieces[row2][col2] == PieceType.EMPTY_SQUARE) {
                                    moves.add(new Move(x, y, row2, col2, true));
                                }
                                else{
                                    break;
                                }
                            }
                            break;
                        }

                    }
                }
            }
        }





        // Example: with forceJump on, any position that has a capture returns only captures. With
        // forceJump off, captures and simple steps are mixed in one list.
        if((moves.size()==0) || (ParametersGame.forceJump==false)){//simple moves only when no jump is forced
            // go through board and move "player" pieces...
            for (int x=0; x<ROWS ; x++){
                for (int y=0; y<COLS ; y++){

                    //if X,Y point contains a pawn that corresponds to the current players ones.
                    if (pieces[x][y] == player || pieces[x][y] == playerKing ){

                        // Roll NE
                        if (canMove(whoIsPlaying, x, y, x + 1, y + 1))moves.add(new Move(x, y, x + 1, y + 1, false));

                        // Roll SE
                        if (canMove(whoIsPlaying, x, y, x - 1, y + 1))moves.add(new Move(x, y, x - 1, y + 1, false));

                        // Roll NW
                        if (canMove(whoIsPlaying, x, y, x + 1, y - 1))moves.add(new Move(x, y, x + 1, y - 1, false));

                        // Roll SW
                        if (canMove(whoIsPlaying, x, y, x - 1, y - 1))moves.add(new Move(x, y, x - 1, y - 1, false));


                    }
                }
            }
            // Kings slide across any number of empty squares in each direction. The first square
            // on each diagonal repeats the one-step move canMove has already added.
            if (ParametersGame.longMove){
                for (int x=0; x<ROWS ; x++){

                    for (int y=0; y<COLS ; y++){
                        if (pieces[x][y] == playerKing ){

                            //kings slide along each diagonal until the first occupied square

                            //X Top right diagonal
                            for (int row = x+1, col = y+1; (row<ROWS) && (col<COLS); row++, col++) {
                                if (pieces[row][col] != PieceType.EMPTY_SQUARE) {
                                    break;
                                }
                                moves.add(new Move(x, y, row, col, false));
                            }

                            //X Bottom right Diagonal
                            for (int row = x+1, col = y-1; (row<ROWS) && (col>=0); row++, col--) {
                                if (pieces[row][col] != PieceType.EMPTY_SQUARE) {
                                    break;
                                }
                                moves.add(new Move(x, y, row, col, false));
                            }

                            //X Bottom left Diagonal
                            for (int row = x-1, col = y-1; (row>=0) && (col>=0); row--, col--) {
                                if (pieces[row][col] != PieceType.EMPTY_SQUARE) {
                                    break;
                                }
                                moves.add(new Move(x, y, row, col, false));
                            }

                            //X Top Left Diagonal
                            for (int row = x-1, col = y+1; (row>=0) && (col<COLS); row--, col++) {
                                if (pieces[row][col] != PieceType.EMPTY_SQUARE) {
                                    break;
                                }
                                moves.add(new Move(x, y, row, col, false));
                            }

                        }
                    }
                }
            }
        }

        if (moves.size()==0){
            gameOver = true;
            moves = null;
        }
        else{

            int sizeMoves = moves.size();

            legalMoves = new Move[sizeMoves];
            for (int i = 0; i < sizeMoves; i++){
                legalMoves[i] = moves.get(i);
            }
        }
        return moves;
    }


    //Get the jumps available from the landing square of a move
    public ArrayList<Move> getLegalJumpsFrom(Turn whoIsPlaying, Move m) {
        PieceType player;
        PieceType playerKing;
        if (whoIsPlaying == Turn.PLAYER_1){
            playerKing = PieceType.PLAYER_1_KING;
            player = PieceType.PLAYER_1_NORMAL;
        }
        else{
            playerKing = PieceType.PLAYER_2_KING;
            player =	PieceType.PLAYER_2_NORMAL;
        }


        //diagonal leading back to the square we came from; it is not explored again
        int movefromside;
        // Maps the direction of m to the diagonal skipped below. Moving +row +col gives 2
        // (bottom-left skipped), +row -col gives 3 (top-left), -row -col gives 0 (top-right) and
        // -row +col gives 1 (bottom-right). A move with no column change gives 3 if the row rose
        // and 1 otherwise.
        if (m.toRow>m.fromRow){
            if (m.toCol>m.fromCol){
                movefromside = 2;
            }
            else{
                movefromside = 3;
            }
        }
        else{
            if (m.toCol<m.fromCol){
                movefromside = 0;
            }
            else{
                movefromside = 1;
            }
        }

        int x = m.toRow;
        int y = m.toCol;
        ArrayList<Move> moves = new ArrayList<Move>();


        //if X,Y point contains a pawn that corresponds to the current players ones.
        if (pieces[x][y] == player || pieces[x][y] == playerKing ){

            // Jump NE
            if (canJump(whoIsPlaying, x, y, x+1, y+1, x+2, y+2)) {
                moves.add(new Move(x, y, x+2, y+2, true));
            }

            // Jump SE
            if (canJump(whoIsPlaying, x, y, x-1, y+1, x-2, y+2)) {
                moves.add(new Move(x, y, x-2, y+2, true));
            }

            // Jump NW
            if (canJump(whoIsPlaying, x, y, x+1, y-1, x+2, y-2)) {
                moves.add(new Move(x, y, x+2, y-2, true));
            }

            // Jump SW
            if (canJump(whoIsPlaying, x, y, x-1, y-1, x-2, y-2)) {
                moves.add(new Move(x, y, x-2, y-2, true));
            }
        }

        //long jumps for kings
        if (ParametersGame.longMove){


            if (pieces[x][y] == playerKing ){

                // movex counts the steps from the king to the first occupied square, and i then
                // counts the steps past it. Example: king at (2,2), (3,3) empty, opponent on
                // (4,4), (5,5) empty. movex stops at 2, and i = 1 adds a move to (5,5).
                int movex = 0;


                //X Top right diagonal
                if (movefromside!=0){

                    movex = 1;
                    // Each direction block stops at its first occupied square, because every exit
                    // after the empty-square case is a break.
                    while ( (x+movex<ROWS) && (y+movex<COLS) ) {//inside borders

                        //if current square is empty, continue in the same direction
                        if (pieces[x+movex][y+movex] == PieceType.EMPTY_SQUARE) {
                            movex++;
                            continue;
                        }

                        //own piece: no jump in this direction
                        if (pieces[x+movex][y+movex] == player || pieces[x+movex][y+movex] == playerKing ){
                            break;
                        }

                        //opponent piece: every empty square behind it until the next piece is a landing square
                        int i = 1;
                        while ( (x+movex+i<ROWS) && (y+movex+i<COLS) ) {//inside borders
                            if (pieces[x+movex+i][y+movex+i] == PieceType.EMPTY_SQUARE) {
                                moves.add(new Move(x, y, x + movex+i, y + movex+i, true));
                                i++;
                            }
                            else{
                                break;
                            }
                        }
                        break;
                    }
                }

                //X Bottom right Diagonal
                if (movefromside!=1){
                    movex = 1;
                    // The same scan with the row rising and the column falling.
                    while ( (x+movex<ROWS) && (y-movex>=0) ) {//inside borders

                        //if current square is empty, continue in the same direction
                        if (pieces[x+movex][y-movex] == PieceType.EMPTY_SQUARE) {
                            movex++;
                            continue;
                        }

                        if (pieces[x+movex][y-movex] == player || pieces[x+movex][y-movex] == playerKing ){
                            break;
                        }


                        int i = 1;
                        while ( (x+movex+i<ROWS) && (y-movex-i>=0) ) {//inside borders
                            if (pieces[x+movex+i][y-movex-i] == PieceType.EMPTY_SQUARE) {
                                moves.add(new Move(x, y, x + movex+i, y - movex-i, true));
                                i++;
                            }
                            else{
                                break;
                            }
                        }
                        break;
                    }
                }

                //X Bottom left Diagonal
                if (movefromside!=2){
                    movex = 1;
                    // The same scan toward lower indexes on both axes.
                    while ( (x-movex>=0) && (y-movex>=0) ) {//inside borders

                        //if current square is empty, continue in the same direction
                        if (pieces[x-movex][y-movex] == PieceType.EMPTY_SQUARE) {
                            movex++;
                            continue;
                        }

                        if (pieces[x-movex][y-movex] == player || pieces[x-movex][y-movex] == playerKing ){
                            break;
                        }

                        int i = 1;
                        while ( (x-movex-i>=0) && (y-movex-i>=0) ) {//inside borders
                            if (pieces[x-movex-i][y-movex-i] == PieceType.EMPTY_SQUARE) {
                                moves.add(new Move(x, y, x - movex-i, y - movex-i, true));
                                i++;
                            }
                            else{
                                break;
                            }
                        }
                        break;
                    }
                }

                //X Top Left Diagonal
                if (movefromside!=3){
                    movex = 1;
                    // The same scan with the row falling and the column rising.
                    while ( (x-movex>=0) && (y+movex<COLS) ) {//inside borders

                        //if current square is empty, continue in the same direction
                        if (pieces[x-movex][y+movex] == PieceType.EMPTY_SQUARE) {
                            movex++;
                            continue;
                        }
                        if (pieces[x-movex][y+movex] == player || pieces[x-movex][y+movex] == playerKing ){
                            break;
                        }
                        int i = 1;
                        while ( (x-movex-i>=0) && (y+movex+i<COLS) ) {//inside borders
                            if (pieces[x-movex-i][y+movex+i] == PieceType.EMPTY_SQUARE) {
                                moves.add(new Move(x, y, x - movex-i, y + movex+i, true));
                                i++;
                            }
                            else{
                                break;
                            }
                        }
                        break;
                    }
                }

            }
        }

        // A null result here only means no further capture is possible from that square.
        if (moves.size()==0){
            moves = null;
        }
        else{
            int sizeMoves = moves.size();

            legalMoves = new Move[sizeMoves];
            for (int i = 0; i < sizeMoves; i++){
                legalMoves[i] = moves.get(i);
            }
        }
        return moves;
    }

    /**
     * Checks a one-square capture. The far square must be on the board and empty, the piece must
     * be allowed to move that way, and the square in between must hold an opponent piece. With
     * backwardMove off, player 1 normal pieces may only capture toward columns not lower than
     * their own and player 2 toward columns not higher; kings capture both ways.
     */
    private boolean canJump(Turn whoIsPlaying, int row, int col, int newRow, int newCol,
                            int farRow, int farCol) {

        // Is the landing position on the board and available?
        // Are we jumping in the right direction?
        // Is there an enemy piece to jump?
        // -> then return true
        boolean isPiecesOK=false;
        if ((farRow >= 0) && (farRow < ROWS) && (farCol >= 0) && (farCol < COLS)
                && (pieces[farRow][farCol] == PieceType.EMPTY_SQUARE)) {
            if (whoIsPlaying == Turn.PLAYER_1) {
                if ((ParametersGame.backwardMove )
                        || (pieces[row][col] != PieceType.PLAYER_1_NORMAL)
                        || (farCol >= col)
                        ) {
                    // Since newRow is one step from row, (newRow - row) / 2 is 0 in integer
                    // division, so this index is simply newRow, newCol; for example, row 2 and
                    // newRow 3 give 3 - 0 = 3. The middle square is in range whenever the far
                    // square is, because it lies between two squares on the board.
                    if ((pieces[newRow-(newRow - row)/2][newCol-(newCol - col)/2] == PieceType.PLAYER_2_NORMAL)
                            || (pieces[newRow-(newRow - row)/2][newCol-(newCol - col)/2] == PieceType.PLAYER_2_KING)) {
                        isPiecesOK = true;
                    }
                }
            } else {
                //normal pieces of player 2 jump towards lower columns unless backward moves are allowed
                if ((ParametersGame.backwardMove )
                        || (pieces[row][col] != PieceType.PLAYER_2_NORMAL)
                        || (farCol <= col)
                        ) {
                    if ((pieces[newRow-(newRow - row)/2][newCol-(newCol - col)/2] == PieceType.PLAYER_1_NORMAL)
                            || (pieces[newRow-(newRow - row)/2][newCol-(newCol - col)/2] == PieceType.PLAYER_1_KING)) {
                        isPiecesOK = true;
                    }
                }
            }
        }
        return isPiecesOK;
    }

    /**
     * Checks a one-square step. The target must be on the board and empty, and a normal piece may
     * not move toward lower columns for player 1 or higher columns for player 2. There is no
     * capture check and backwardMove plays no part.
     */
    private boolean canMove(Turn whoIsPlaying, int row, int col, int newRow, int newCol) {

        // Is there room to move to?
        // Are we moving in the right direction?
        // -> then return true

        boolean isPiecesOK=false;
        if ((newRow >= 0) && (newRow < ROWS) && (newCol >= 0) && (newCol < COLS)
                && (pieces[newRow][newCol] == PieceType.EMPTY_SQUARE)) {
            if (whoIsPlaying == Turn.PLAYER_1) {
                if ((pieces[row][col] != PieceType.PLAYER_1_NORMAL)
                        || (newCol >= col)
                        ) {
                    isPiecesOK = true;
                }
            } else {
                if ((pieces[row][col] != PieceType.PLAYER_2_NORMAL)
                        || (newCol <= col)
                        ) {
                    isPiecesOK = true;
                }
            }
        }
        return isPiecesOK;
    }

    /**
     * Counts the cells equal to pieceType across the whole grid, giving 0 for a type that is
     * absent.
     */
    int getTotalPiece(PieceType pieceType){
        int totalChoosenPiece = 0;
        for (int x=0;x<ROWS;x++){
            for (int y=0;y<COLS;y++){
                if (pieces[x][y]== pieceType){
                    totalChoosenPiece++;
                }
            }
        }
        return totalChoosenPiece;
    }


    /**
     * Returns the first cached legal move with exactly these endpoints, or null when legalMoves is
     * null or has no match.
     */
    public Move getMove(int fromRow,int fromCol,int toRow,int toCol){
        if (legalMoves!=null){
            for (int i=0;i<legalMoves.length;i++){
                if ( (legalMoves[i].fromRow == fromRow) && (legalMoves[i].fromCol == fromCol) ){
                    if ( (legalMoves[i].toRow == toRow) && legalMoves[i].toCol == toCol){
                        return legalMoves[i];
                    }
                }
            }
        }
        return null;
    }

    //true if a legal move starts from this square
    public boolean isMove(int row,int col){
        // Reads only the cached array, so the answer reflects the last successful generation
        // rather than the current grid.
        if (legalMoves!=null){
            for (int i=0;i<legalMoves.length;i++){
                if ( (legalMoves[i].fromRow == row) && (legalMoves[i].fromCol == col) ){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Filters the cached legalMoves down to captures. It returns an empty list, never null, when
     * there is no cache or no capture.
     */
    public ArrayList<Move> getJumpMoves() {
        ArrayList<Move> listOfJumpMove = new ArrayList<Move>();
        if (legalMoves!=null){
            for (int i=0;i<legalMoves.length;i++){
                if (legalMoves[i].isJump==true){
                    listOfJumpMove.add(legalMoves[i]);
                }


            }
        }
        return listOfJumpMove;
    }

}
