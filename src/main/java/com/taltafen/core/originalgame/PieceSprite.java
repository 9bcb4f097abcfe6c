package com.taltafen.core.originalgame;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.taltafen.core.originalgame.interfaces.GameListener;
import com.moribitotech.mtx.scene2d.AbstractActorLight;
import com.moribitotech.mtx.settings.AppSettings;

/**
 * Drawn piece tied to a board square, which can return to its starting square and type.
 */
public class PieceSprite extends AbstractActorLight {

    private int row;
    private int col;

    private TextureRegion textureRegions[];
    private PieceType pieceType;
    // initial state, used by revert
    private int default_row, default_col;
    private float default_posX, default_posY;
    private PieceType default_pieceType;

    /**
     * PieceSprite constructor
     * @param scene  game listener
     * @param row    row position board
     * @param col    column position board
     * @param x      x position
     * @param y      y position
     * @param pieceType player type
     * @param textureRegions this has two textures: one for normal and one for king pieces
     */
    public PieceSprite(GameListener scene, int row, int col, float x, float y, PieceType pieceType, TextureRegion[] textureRegions) {
        // The first texture is for a man and the second for a king.
        super(textureRegions[0], true, x, y, Board.TOKEN_SIZE * AppSettings.getWorldSizeRatio(), Board.TOKEN_SIZE * AppSettings.getWorldSizeRatio());
        this.textureRegions = textureRegions;
        this.pieceType = pieceType;
        // initialize
        this.default_row = row;
        this.default_col = col;
        this.default_posX = x;
        this.default_posY = y;
        this.default_pieceType = pieceType;
	}

    /**
     * Set row
     *
     * @param row row position board
     */
    public void setRow(int row) {
        this.row = row;
    }

    /**
     * Get row
     *
     * @return the row
     */
    public int getRow() {
        return row;
    }

    /**
     * Set column
     *
     * @param col column position board
     */
    public void setCol(int col) {
        this.col = col;
    }

    /**
     * Get column
     *
     * @return int col
     */
    public int getCol() {
        return col;
    }

    /**
     * Set PieceType
     *
     * @param pieceType player type
     */
    public void setPieceType(PieceType pieceType) {
        // An empty-square type is ignored so the sprite keeps its last kind of piece.
        if (pieceType != this.pieceType && pieceType != PieceType.EMPTY_SQUARE) {
            this.pieceType = pieceType;
            // Jumps to 1.2 and shrinks back to 1 over 0.3 seconds to show the change.
            setScale(getFromScale());
            addAction(Actions.scaleTo(getToScale(), getToScale(), 0.3f));
            if (pieceType == PieceType.PLAYER_1_NORMAL || pieceType == PieceType.PLAYER_2_NORMAL) {
                setTextureRegion(textureRegions[0], true);
            } else {
                setTextureRegion(textureRegions[1], true);
            }
        }
    }

    /**
     * Get piece type
     *
     * @return the piece type
     */
    public PieceType getPieceType() {
        return pieceType;
    }

    public float getToScale() {
        return 1f;
    }

    public float getFromScale() {
        return 1.2f;
    }

    public float getFromScaleCPU() {
        return 1.1f;
    }

    /**
     * Revert move after UNDO action
     */
    public void revert() {
        // The animation time comes from the distance between the current and starting squares,
        // measured before they are reset.
        float dt = Utility.getMotionDuration(row, default_row, col, default_col);
        row = default_row;
        col = default_col;
        pieceType = default_pieceType;
        if (pieceType == PieceType.PLAYER_1_NORMAL || pieceType == PieceType.PLAYER_2_NORMAL) {
            setTextureRegion(textureRegions[0], true);
        } else {
            setTextureRegion(textureRegions[1], true);
        }
        setVisible(true);
        addAction(Actions.moveTo(default_posX, default_posY, dt, Interpolation.sineOut));
    }
}
