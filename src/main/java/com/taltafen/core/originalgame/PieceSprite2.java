/*
 * A board piece actor drawn at 48 units times the world size ratio, which records its starting
 * cell, position and type at construction so revert can return it there. setPieceType swaps
 * between two texture frames and plays a shrink-to-size pop. revert restores type and texture at
 * once, then glides the actor back to its start.
 */
package com.taltafen.core.originalgame;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.taltafen.core.originalgame.interfaces.GameListener;
import com.moribitotech.mtx.scene2d.AbstractActorLight;
import com.moribitotech.mtx.settings.AppSettings;

public class PieceSprite2 extends AbstractActorLight {

    private MoveAction action = MoveAction.MOVE;

    private GameListener scene;
    private int row;
    private int col;

    private TextureRegion[][] textureRegions;

    private PieceType pieceType;

    private int default_row;
    private int default_col;
    private float default_posX;
    private float default_posY;
    private PieceType default_pieceType;

    private Actions move;

    public PieceSprite2(GameListener scene, int row, int col, float posX, float posY, PieceType pieceType, TextureRegion[][] textureRegions) {
        // Size is 48 scaled by the world size ratio, e.g. 48 * 1.5 = 72 at a 1.5 ratio; frame
        // [0][0] is the initial look.
        super(textureRegions[0][0], true, posX, posY, 48*AppSettings.getWorldSizeRatio(), 48*AppSettings.getWorldSizeRatio());
        this.textureRegions = textureRegions;
        this.pieceType = pieceType;

        // These defaults are captured once here and only read by revert, so later moves never
        // change the spot the piece returns to.
        default_row = row;
        default_col = col;
        default_posX = posX;
        default_posY = posY;
        default_pieceType = pieceType;

        this.scene = scene;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getRow() {
        return row;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getCol() {
        return col;
    }

    public void setPieceType(PieceType pieceType) {
        // Returning early on the same type or EMPTY_SQUARE means no animation replays, and an
        // emptied square keeps its last texture.
        if(pieceType==this.pieceType||pieceType== PieceType.EMPTY_SQUARE)return;
        this.pieceType = pieceType;
        // Jump to 1.2 first, then tween back to 1 over 0.3 seconds, giving a brief pop each time
        // the type changes.
        this.setScale(getFromScale());
        this.addAction(Actions.scaleTo(getToScale(), getToScale(), 0.3f));
        // normal pieces use the first frame, every other type the second
        if (pieceType != PieceType.PLAYER_1_NORMAL && pieceType != PieceType.PLAYER_2_NORMAL) {
            this.setTextureRegion(textureRegions[0][1], true);
        } else {
            this.setTextureRegion(textureRegions[0][0], true);
        }
    }

    public PieceType getPieceType() {
        return pieceType;
    }
    public float getToScale() {
        return 1;
    }

    public float getFromScale() {
        return 1.2f;
    }

    public float getFromScaleCPU() {
        return 1.1f;
    }

    public void revert() {
        // The duration must be computed from the current cell before row and col are overwritten
        // below, or it would be based on the default cell alone.
        float dt = Utility.getMotionDuration(row, default_row, col, default_col);

        row = default_row;
        col = default_col;

        pieceType = default_pieceType;
        if (pieceType != PieceType.PLAYER_1_NORMAL && pieceType != PieceType.PLAYER_2_NORMAL) {
            this.setTextureRegion(textureRegions[0][1], true);
        } else {
            this.setTextureRegion(textureRegions[0][0], true);
        }
        setVisible(true);

        // Unlike setPieceType, no scale pop runs here; the texture is already switched while the
        // sine-out move plays.
        this.addAction(Actions.moveTo(default_posX, default_posY, dt, Interpolation.sineOut));
    }
}
