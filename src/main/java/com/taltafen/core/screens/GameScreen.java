/*
 * Runs the in-game screen around a board layer: it builds the board, a top bar with the elapsed
 * clock, the online move countdown and the turn count, a bottom row of buttons, and one player row
 * below and one above the board, each with a circle, icon, name, piece icon and score. The board
 * layer and the dialogs drive the screen through public callbacks such as changeTurn,
 * incrementScore, effectWhenEatPiece, incrementTurn, decrementScoreAfterUndo and resetGame, which
 * update counters and labels. Scores only reach their labels when the capture animation ends. Two
 * timers tick once a second: one drives the game clock, and in online games the other is restarted
 * on each turn change, warns at five seconds and leaves the room at zero. The constructor loads
 * the game parameters before anything reads the game type, and hide and dispose stop both timers.
 */
package com.taltafen.core.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.taltafen.core.assets.Assets;
import com.taltafen.core.configuration.ParametersGame;
import com.taltafen.core.configuration.PreferencesGame;
import com.taltafen.core.configuration.Settings;
import com.taltafen.core.game.MyGame;
import com.taltafen.core.originalgame.Board;
import com.taltafen.core.originalgame.Turn;
import com.taltafen.core.originalgame.managers.EffectManager;
import com.taltafen.core.originalgame.models.UndoCounter;
import com.taltafen.core.originalgame.world.WorldGameLayer;
import com.taltafen.core.screens.dialogs.DialogManager;
import com.taltafen.core.screens.dialogs.DialogQuitGame;
import com.taltafen.core.screens.dialogs.DialogResetMatch;
import com.taltafen.core.screens.dialogs.DialogVideo;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.utils.UtilsOrigin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import dorrovio.libgdx.core.actor.ActionsUtils;
import dorrovio.libgdx.core.actor.ImageUtils;
import dorrovio.libgdx.core.actor.label.LabelUtils;
import dorrovio.libgdx.core.ads.AdsTools;
import dorrovio.libgdx.core.assets.AssetsDefault;
import dorrovio.libgdx.core.assets.AssetsFinder;
import dorrovio.libgdx.core.assets.Strings;
import dorrovio.libgdx.core.helpers.ActionResolver;
import dorrovio.libgdx.core.screens.ScreenBase;
import dorrovio.libgdx.core.user.UserGamer;
import dorrovio.libgdx.core.utils.LanguageUtils;
import dorrovio.libgdx.core.utils.MyLog;
import dorrovio.libgdx.core.utils.OSFunctions;
import dorrovio.libgdx.core.utils.TimerDorrovio;

public class GameScreen extends ScreenBase {

    /**
     * Reaching this many turns makes quitting to the menu or resetting the match try to show an
     * interstitial ad.
     */
    public static final int NB_TURNS_MIN_TO_DISPLAY_AD_IF_PLAYER_QUITS_OR_RESET = 50;

    /**
     * Seconds a player has to move in an online game; it seeds the countdown and fills the timeout
     * message.
     */
    public static final int TIMEOUT_ONLINE = 60;

    /**
     * Static and read only by the constructor, so it must be set before the screen is built; NONE,
     * or any offline game, sends no multiplayer request.
     */
    public static TypeMultiplayer TYPE_MULTIPLAYER = TypeMultiplayer.NONE;

    //MEMBERS
    int undoRemaining = 0;
    /**
     * Owner of the action resolver used for multiplayer, sign-in and ad requests, and of the click
     * sound.
     */
    MyGame mGame;
    public WorldGameLayer gameWorld;

    /**
     * Holds the opponent name as passed to setNicknames, before it is cut to the maximum length;
     * the opponent timeout warning uses it.
     */
    String nicknameOpponent;

    /**
     * Drives the elapsed-time label; startTimer replaces it, and updateTime stops it at 59:59.
     */
    Timer timerSeconds;
    Table tableButton;

    /**
     * Seconds left in the online move countdown; updateTimeOut shows it and then lowers it by one.
     */
    private int counterTimerTimeOutSeconds = 0;
    private TimerDorrovio timerTimeOut;
    /**
     * Seconds shown on the clock; updateTime formats it and then raises it by one.
     */
    private int counterTimerSeconds = 0;
    int playerOneScoreCount = 0;
    int playerTwoScoreCount = 0;
    /**
     * Starts at 1, not 0, so the first turn reads 001.
     */
    int nbTurns = 1;

    /**
     * Darkening layer and blinking label shown over the screen while an online game waits for its
     * opponent.
     */
    Image mOverlay;
    Label mLabelConnecting;

    //Drawable
    Image playerOneRectangle, playerTwoRectangle, playerOneCircle, playerTwoCircle,
            playerOneIcon, playerTwoIcon, playerOnePiece, playerTwoPiece,
            playerOnePieceForEffect, playerTwoPieceForEffect;

    //Labels
    Label labelTimer, labelTimerTimeOut, playerOneScore, playerTwoScore, labelTurns,
            playerOneName, playerTwoName;

    /**
     * Formats a count of seconds as minutes and seconds; it only works as a stopwatch because the
     * constructor sets its time zone to UTC.
     */
    SimpleDateFormat sdfSecondsToHourTimer = new SimpleDateFormat("mm:ss");

    UndoCounter undoCounter;

    /**
     * Which multiplayer request the constructor sends when the game is online.
     */
    public enum TypeMultiplayer {
        SEE_INVITATIONS, INVITE_FRIENDS, QUICK_MATCH, NONE
    }

    //CONSTRUCTOR
    public GameScreen(MyGame game) {
        super(game);
        // Game parameters are loaded before the undo counter and the online checks below read the
        // game type and level.
        MainMenuScreen.setBackground(this);

        this.mGame = game;
        ParametersGame.load();

        //Init UndoCounter
        reinitialiseUndoCounter();

        //Ui for connecting
        mOverlay = AssetsDefault.getInstance().getOverlayImage(0.6f);
        mLabelConnecting = new Label(
                Strings.getString("connecting"),
                LabelUtils.getLabelStyleWithThisFont(Assets.getInstance().font_menu));
        // Centres the connecting label on the virtual resolution using its own preferred size.
        mLabelConnecting.setPosition(
                Settings.GAME_RESOLUTION_X / 2f - mLabelConnecting.getWidth() / 2f,
                Settings.GAME_RESOLUTION_Y / 2f - mLabelConnecting.getHeight() / 2f);

        //If online, create a room with another player
        if (ParametersGame.isOnline()) {
            // The online parameters are loaded before any request to the games service goes out.
            ParametersGame.loadParamForOnlineGame();
            switch (TYPE_MULTIPLAYER) {
                case SEE_INVITATIONS:
                    mGame.mActionResolver.gamesServiceMultiplayerActions(ActionResolver
                            .GamesServicesMultiplayerActionsType.SHOW_INVITATION_INBOX_INTENT, null, null);
                    break;
                case INVITE_FRIENDS:
                    mGame.mActionResolver.gamesServiceMultiplayerActions(ActionResolver
                            .GamesServicesMultiplayerActionsType.SHOW_INVITE_PLAYERS_INTENT, null, null);
                    break;
                case QUICK_MATCH:
                    mGame.mActionResolver.gamesServiceMultiplayerActions(ActionResolver
                            .GamesServicesMultiplayerActionsType.START_QUICK_GAME, null, null);
                    break;
            }
        }

        //Game board
        gameWorld = new WorldGameLayer(mGame, 0, 0, Settings.GAME_RESOLUTION_X, Settings.GAME_RESOLUTION_Y);
        // The board layer goes on the game stage; the bars, buttons and player rows all go on the
        // UI stage.
        gameWorld.setZIndex(1);
        mStageGame.addActor(gameWorld);

        //Timer
        sdfSecondsToHourTimer.setTimeZone(TimeZone.getTimeZone("UTC"));
        Table tableLabelsTop = new Table();
        Label.LabelStyle labelStyleTop = LabelUtils.getLabelStyleWithThisFont(Assets.getInstance().font_timer);
        labelTimer = new Label("00:00", labelStyleTop);
        Table tableTimer = new Table();
        // The caption column is 240 / 2.2, about 109 units wide, for French and 240 / 3 = 80
        // otherwise, so the longer French word fits beside the 80-unit time value.
        tableTimer.add(new Label(Strings.getString("time"), labelStyleTop))
                .width(240 / (LanguageUtils.isLanguageOSFrench() ? 2.2f : 3f))
                .align(Align.center);

        tableTimer.add(labelTimer).width(240 / 3f).align(Align.center);
        tableLabelsTop.add(tableTimer).width(240);

        //Timer timeout
        labelTimerTimeOut = new Label("60", labelStyleTop);
        labelTimerTimeOut.setWidth(240);
        labelTimerTimeOut.setAlignment(Align.center);
        labelTimerTimeOut.setVisible(ParametersGame.isOnline());
        tableLabelsTop.add(labelTimerTimeOut).width(240);

        //Turns
        labelTurns = new Label("000", labelStyleTop);
        Table tableTimer1 = new Table();
        tableTimer1.add(new Label(Strings.getString("turn"), labelStyleTop)).width(80).align(Align.center);
        tableTimer1.add(labelTurns).width(80).align(Align.center);
        tableLabelsTop.add(tableTimer1).width(240);

        //Set top labels
        tableLabelsTop.align(Align.left);
        // The three 240-unit columns are anchored to the left edge near the top of the virtual
        // screen.
        tableLabelsTop.setPosition(0, Settings.GAME_RESOLUTION_Y - labelTimer.getHeight() / 2.5f);
        mStageUI.addActor(tableLabelsTop);
        // Shows the starting turn value straight away; resetScoresAndTurns does the same at the
        // end of the constructor.
        updateTurns();

        //Buttons bottom
        float buttonsBottomSize = 90f;
        final ButtonLight btnBack = new ButtonLight(buttonsBottomSize, buttonsBottomSize, Assets.getInstance().mBack, true);
        btnBack.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Each button scales on touch-down for feedback; the action itself runs in
                // clicked, after the touch is released over the button.
                EffectManager.runScaleButtonEffect(btnBack);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.playClickSound();
                onBackPressed();
            }
        });

        //UndoCounter (counter)
        undoCounter = new UndoCounter(buttonsBottomSize / 3f, buttonsBottomSize / 3f);
        undoCounter.setLblCount(undoRemaining);

        final ButtonLight btnUndo = new ButtonLight(buttonsBottomSize, buttonsBottomSize, Assets.getInstance().mUndo, true);
        btnUndo.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runScaleButtonEffect(btnUndo);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.playClickSound();

                // With no undo left, a click offers a video dialog instead; watching it leads to
                // addUndoBecauseVideoReward.
                if (undoRemaining == 0) {
                    //No undo left: offer a video
                    DialogManager.getInstance().show(new DialogVideo());
                } else {
                    // The count only drops when the board reports that an undo really took place,
                    // so a refused undo costs nothing.
                    if (gameWorld.undoClicked()) {
                        undoRemaining--;
                        undoCounter.setLblCount(undoRemaining);
                    }
                }
            }
        });

        final ButtonLight btnReset = new ButtonLight(buttonsBottomSize, buttonsBottomSize, Assets.getInstance().mReset, true);
        btnReset.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runScaleButtonEffect(btnReset);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.playClickSound();
                DialogManager.getInstance().show(new DialogResetMatch());
            }
        });

        // Icon and toggle state start from the saved sound preference; the music button below does
        // the same with the music preference.
        final ButtonLight btnSound = new ButtonLight(buttonsBottomSize, buttonsBottomSize, com.taltafen.core.configuration.PreferencesGame.isSoundActive() ? Assets.getInstance().mSoundOn
                : Assets.getInstance().mSoundOff, true);
        btnSound.setToggleActive(PreferencesGame.isSoundActive());
        btnSound.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runScaleButtonEffect(btnSound);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.playClickSound();
                MainMenuScreen.toggleSound(btnSound);
            }
        });

        final ButtonLight btnMusic = new ButtonLight(buttonsBottomSize, buttonsBottomSize, com.taltafen.core.configuration.PreferencesGame.isMusicActive() ? Assets.getInstance().mMusicOn
                : Assets.getInstance().mMusicOff, true);
        btnMusic.setToggleActive(PreferencesGame.isMusicActive());
        btnMusic.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runScaleButtonEffect(btnMusic);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.playClickSound();
                MainMenuScreen.toggleMusic(mGame, btnMusic);
            }
        });

        //Set origins for all bottom buttons
        UtilsOrigin.setActorsOrigin(UtilsOrigin.Origin.CENTER, btnBack, btnUndo, btnSound, btnReset, btnMusic);
        // Wraps the undo button and its badge so the badge can sit on the button's top-right
        // corner.
        Group group = new Group();
        group.setSize(btnUndo.getWidth(), btnUndo.getHeight());

        // The badge is centred on that corner, so half of it overhangs the button.
        undoCounter.setPosition(group.getWidth() - undoCounter.getWidth() / 2,
                group.getHeight() - undoCounter.getHeight() / 2);
        group.addActor(btnUndo);
        group.addActor(undoCounter);

        // Every button but the last is followed by a gap of half a button, 45 units.
        float paddingRightButton = (buttonsBottomSize / 2);

        //Set positions for all bottom buttons
        tableButton = new Table();
        tableButton.add(btnBack).padRight(paddingRightButton);

        //Undo and reset only in single player offline games
        if (!ParametersGame.isOnline() && !ParametersGame.isTwoPlayer()) {
            tableButton.add(btnReset).padRight(paddingRightButton);
            tableButton.add(group).padRight(paddingRightButton);
        }

        tableButton.add(btnSound).padRight(paddingRightButton);
        tableButton.add(btnMusic);

        // The button row sits at a seventh of the height minus a little (Y / 7.5) on Android and
        // desktop, and lower (Y / 9) on other platforms.
        if (OSFunctions.isAndroid()||OSFunctions.isDesktop())
            tableButton.setPosition(Settings.GAME_RESOLUTION_X / 2f, Settings.GAME_RESOLUTION_Y / 7.5f);
        else
            tableButton.setPosition(Settings.GAME_RESOLUTION_X / 2f, Settings.GAME_RESOLUTION_Y / 9f);
        mStageUI.addActor(tableButton);

        setHeaderAndFooter();

        //Init
        reinitialiseUndoCounter();
        //Scores and turns
        resetScoresAndTurns();

        if (ParametersGame.isOnline()) {
            // Online games start behind the connecting overlay until peerJoined removes it.
            setEffectWhenConnecting(true);
        }
    }

    /**
     * Shows or hides the waiting overlay; the removal uses actions, so both actors leave the stage
     * on its next act rather than at once.
     */
    private void setEffectWhenConnecting(boolean enable) {

        if (enable) {
            mStageUI.addActor(mOverlay);
            mStageUI.addActor(mLabelConnecting);

            // Lifts the button row above the overlay, which was added after it, so back, sound and
            // music stay reachable while waiting.
            tableButton.setZIndex(1000);

            //Blink text
            mLabelConnecting.addAction(ActionsUtils.getBlink(1, 0.5f, true));
        } else {
            mOverlay.addAction(Actions.removeActor());
            mLabelConnecting.addAction(Actions.removeActor());
        }
    }

    /**
     * Called when the opponent has joined the online room; it only clears the waiting overlay.
     */
    public void peerJoined() {
        setEffectWhenConnecting(false);
    }

    //Set header and bottom
    private void setHeaderAndFooter() {
        // All row sizes derive from the circle. For a width of 1100, sizeCircle is 200, the gap to
        // the board is 140, and the font size is 200 / 2 - 200 / 10 = 80.
        float sizeCircle = Settings.GAME_RESOLUTION_X / 5.5f;
        float distanceBetweenBoardAndCircle = sizeCircle * 0.7f;
        float positionY = Board.POSITION_Y - distanceBetweenBoardAndCircle;
        float positionX = sizeCircle;
        BitmapFont fontPlayerName = AssetsFinder.getInstance().generateFont("freetype/BebasNeue.otf",
                ((int) sizeCircle) / 2 - ((int) sizeCircle) / 10);

        playerOneCircle = new Image(Assets.getInstance().playerBackSelected);
        playerTwoCircle = new Image(Assets.getInstance().playerBackUnselected);
        playerOneIcon = new Image(Assets.getInstance().playerOne);

        // In games against the computer, the second player shows a phone icon instead of the
        // player-two icon.
        playerTwoIcon = new Image(ParametersGame.isOnePlayer() ? Assets.getInstance().playerPhone :
                Assets.getInstance().playerTwo);

        playerOneRectangle = new Image(Assets.getInstance().rectangleSelectedTexture);
        playerTwoRectangle = new Image(Assets.getInstance().rectangleUnselectedTexture);
        playerOneRectangle.setOrigin(Align.center);
        playerTwoRectangle.setOrigin(Align.center);
        playerOneRectangle.setAlign(Align.center);
        playerTwoRectangle.setAlign(Align.center);

        playerOnePiece = new Image(Assets.getInstance().pieceBlack);
        playerTwoPiece = new Image(Assets.getInstance().pieceWhite);
        playerOnePieceForEffect = new Image(Assets.getInstance().pieceBlack);
        playerTwoPieceForEffect = new Image(Assets.getInstance().pieceWhite);
        // Hidden copies of the pieces, added straight to the stage and used only to fly from a
        // captured square to the score row.
        playerOnePieceForEffect.setVisible(false);
        playerTwoPieceForEffect.setVisible(false);
        mStageUI.addActor(playerOnePieceForEffect);
        mStageUI.addActor(playerTwoPieceForEffect);

        // The placeholder texts only give the labels a starting size; resetScoresAndTurns and
        // setNicknames overwrite them.
        playerOneScore = new Label("10", LabelUtils.getLabelStyleWithThisFont(Assets.getInstance().font_score));
        playerTwoScore = new Label("10", LabelUtils.getLabelStyleWithThisFont(Assets.getInstance().font_score));

        playerOneName = new Label("0000000000", LabelUtils.getLabelStyleWithThisFont(fontPlayerName));
        playerTwoName = new Label("0000000000", LabelUtils.getLabelStyleWithThisFont(fontPlayerName));
        playerOneName.setAlignment(Align.center);
        playerTwoName.setAlignment(Align.center);

        setPositionFooterOrHeader(positionX, positionY, sizeCircle, playerOneCircle, playerOneIcon, playerOneRectangle,
                playerOnePiece, playerOneScore, playerOneName, false);

        positionY = Board.POSITION_Y + Board.BOARD_IMAGE_SIZE_RESIZED + distanceBetweenBoardAndCircle;

        // Only in two-player games is the top row flipped, so it reads upright from the opposite
        // side of the device.
        setPositionFooterOrHeader(positionX, positionY, sizeCircle, playerTwoCircle, playerTwoIcon, playerTwoRectangle,
                playerTwoPiece, playerTwoScore, playerTwoName, ParametersGame.gameType == ParametersGame.GameType.TWO_PLAYER);

        //Nick names
        if (ParametersGame.isTwoPlayer())
            setNicknames(Strings.getString("player") + " 2", Strings.getString("player") + " 1");
        else if (ParametersGame.isOnline()) {
            setNicknames("...", "...");
        } else {
            setNicknames(Strings.getString("taltaFenAI"), getMyNickname());
        }

        //Run effect on the name of the player whose turn it is
        mStageUI.addAction(Actions.forever(Actions.sequence(Actions.delay(3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (gameWorld.turn == Turn.PLAYER_1) {
                    playerOneName.addAction(Actions.sequence(Actions.alpha(0.2f, 1f), Actions.alpha(1f, 1f)));
                } else {
                    playerTwoName.addAction(Actions.sequence(Actions.alpha(0.2f, 1f), Actions.alpha(1f, 1f)));
                }
            }
        }))));
    }

    /**
     * Falls back to the localized word for "me" when the user has no nickname.
     */
    public static String getMyNickname() {
        return UserGamer.getInstance().getNickname() == null ?
                Strings.getString("me") : UserGamer.getInstance().getNickname();
    }

    /**
     * Lays one row out left to right from the circle centre (x, y): circle with icon, name
     * rectangle with the name centred in it, piece icon, then score, each separated by 15% of the
     * circle size.
     */
    private void setPositionFooterOrHeader(float x, float y, float sizeCircle, Actor circle, Actor icon, Actor rectangle,
                                           Actor piece, Actor score, Actor playerName, boolean flip) {
        float sizeIcon = sizeCircle * 0.7f;
        float sizePiecesCount = sizeCircle * 0.65f;
        float widthRectangleName = sizeCircle * 2.2f;
        float heightRectangleName = sizeCircle * 0.5f;
        float paddingBetweenElements = sizeCircle * 0.15f;

        circle.setSize(sizeCircle, sizeCircle);
        icon.setSize(sizeIcon, sizeIcon);
        rectangle.setSize(widthRectangleName, heightRectangleName);
        playerName.setSize(widthRectangleName * 0.8f, heightRectangleName * 0.8f);
        piece.setSize(sizePiecesCount, sizePiecesCount);
        playerOnePieceForEffect.setSize(Board.TOKEN_SIZE, Board.TOKEN_SIZE);
        playerTwoPieceForEffect.setSize(Board.TOKEN_SIZE, Board.TOKEN_SIZE);

        Group group = new Group();

        // Icon and circle share the centre (x, y); each later element is placed from the right
        // edge of the one before.
        circle.setPosition(x - circle.getWidth() / 2, y - circle.getHeight() / 2);
        icon.setPosition(x - icon.getWidth() / 2, y - icon.getHeight() / 2);
        rectangle.setPosition(circle.getX() + circle.getWidth() + paddingBetweenElements, y - rectangle.getHeight() / 2);
        playerName.setPosition((rectangle.getX() + rectangle.getWidth() / 2) - playerName.getWidth() / 2,
                (rectangle.getY() + rectangle.getHeight() / 2) - playerName.getHeight() / 2);
        piece.setPosition(rectangle.getX() + rectangle.getWidth() + paddingBetweenElements, y - piece.getHeight() / 2);
        score.setPosition(piece.getX() + piece.getWidth() + (paddingBetweenElements / 2), y - score.getHeight() / 2);

        group.addActor(circle);
        group.addActor(icon);
        group.addActor(rectangle);
        group.addActor(playerName);
        group.addActor(piece);
        group.addActor(score);
        group.setPosition(0, 0);

        // The group is screen-sized with its origin at the screen centre, so turning it 180
        // degrees maps a point to (X - x, Y - y). Moving it by 2y - Y brings the row back to
        // height y, now mirrored and upside down.
        if (flip) {
            group.setSize(Settings.GAME_RESOLUTION_X, Settings.GAME_RESOLUTION_Y);
            group.setOrigin(Align.center);
            group.setRotation(180);
            group.setY(y - (Settings.GAME_RESOLUTION_Y - y));
            // The piece leaves the rotated group and becomes a direct stage child at the mirrored
            // x, rotated about its own centre. Its getX and getY are then stage coordinates, which
            // the capture effect uses as its move target.
            group.removeActor(piece);
            if (piece == playerOnePiece) {
                mStageUI.addActor(playerOnePiece);
                playerOnePiece.setX(Settings.GAME_RESOLUTION_X - playerOnePiece.getX() - playerOnePiece.getWidth());
                playerOnePiece.setOrigin(Align.center);
                playerOnePiece.setRotation(180);
            } else {
                mStageUI.addActor(playerTwoPiece);
                playerTwoPiece.setX(Settings.GAME_RESOLUTION_X - playerTwoPiece.getX() - playerTwoPiece.getWidth());
                playerTwoPiece.setOrigin(Align.center);
                playerTwoPiece.setRotation(180);
            }
            // Shrinking the group afterwards keeps the rotation, because the origin was stored as
            // values when it was set.
            group.setSize(0, 0);
        }
        mStageUI.addActor(group);

        // Restarts the clock from zero each time a row is laid out.
        startTimer();
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void hide() {
        super.hide();
        // Both timers keep firing on their own, so they are stopped once the screen is hidden or
        // disposed.
        stopTimer();
        stopTimerTimeOut();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        // Restores centred origins before zooming the current player's circle, so the zoom scales
        // about its centre.
        setOriginBecauseBug();
        if (gameWorld.turn == Turn.PLAYER_1) {
            playerOneCircle.addAction(getZoomEffect());
        } else {
            playerTwoCircle.addAction(getZoomEffect());
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        stopTimer();
        stopTimerTimeOut();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the base handling, back always asks for confirmation through the quit dialog.
        DialogManager.getInstance().show(new DialogQuitGame());
    }

    /**
     * Intentionally empty: everything is drawn by the two stages.
     */
    @Override
    public void draw(SpriteBatch sb, ShapeRenderer sr, float delta) {
    }

    @Override
    public void onKeyPressed(int keyCode) {
        // Pressing C switches the colour scheme.
        if (keyCode == com.badlogic.gdx.Input.Keys.C) {
            MainMenuScreen.changeColorGame(this);
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    //Reward for watching a video
    public void addUndoBecauseVideoReward() {
        // Each watched video grants two more undos, on top of any left, and the badge updates at
        // once.
        undoRemaining += 2;
        undoCounter.setLblCount(undoRemaining);
    }

    /**
     * Sets the undo allowance from the mode and level: beginner 3, intermediate 1, expert 0;
     * two-player and online games get 0.
     */
    public void reinitialiseUndoCounter() {
        switch (ParametersGame.gameType) {
            case ONE_PLAYER:
                switch (ParametersGame.level) {
                    case BEGINNER:
                        undoRemaining = 3;
                        break;
                    case INTERMEDIATE:
                        undoRemaining = 1;
                        break;
                    case EXPERT:
                        undoRemaining = 0;
                        break;
                }
                break;
            case TWO_PLAYER:
                undoRemaining = 0;
                break;
            case ONLINE:
                undoRemaining = 0; //ONLINE
                break;
        }
        // The constructor calls this before the badge exists, so the label is only updated when it
        // has been created.
        if (undoCounter != null)
            undoCounter.setLblCount(undoRemaining);
    }

    /**
     * Resets the origins and alignment of the circles and rectangles to their centres before zoom
     * effects scale them.
     */
    private void setOriginBecauseBug() {
        playerOneCircle.setOrigin(Align.center);
        playerOneCircle.setAlign(Align.center);
        playerTwoCircle.setOrigin(Align.center);
        playerTwoCircle.setAlign(Align.center);
        playerOneRectangle.setOrigin(Align.center);
        playerOneRectangle.setAlign(Align.center);
        playerTwoRectangle.setOrigin(Align.center);
        playerTwoRectangle.setAlign(Align.center);
    }

    /**
     * Swaps the selected and unselected textures so the player to move has the highlighted circle
     * and rectangle, and zooms that player's circle.
     */
    public void changeTurn(boolean isPlayerOneTurn) {
        setOriginBecauseBug();
        if (isPlayerOneTurn) {
            ImageUtils.changeTexture(playerOneCircle, Assets.getInstance().playerBackSelected);
            playerOneCircle.addAction(getZoomEffect());
            ImageUtils.changeTexture(playerTwoCircle, Assets.getInstance().playerBackUnselected);
            ImageUtils.changeTexture(playerOneRectangle, Assets.getInstance().rectangleSelectedTexture);
            ImageUtils.changeTexture(playerTwoRectangle, Assets.getInstance().rectangleUnselectedTexture);
        } else {
            ImageUtils.changeTexture(playerOneCircle, Assets.getInstance().playerBackUnselected);
            ImageUtils.changeTexture(playerTwoCircle, Assets.getInstance().playerBackSelected);
            playerTwoCircle.addAction(getZoomEffect());
            ImageUtils.changeTexture(playerOneRectangle, Assets.getInstance().rectangleUnselectedTexture);
            ImageUtils.changeTexture(playerTwoRectangle, Assets.getInstance().rectangleSelectedTexture);
        }

        //Timer timeout
        if (ParametersGame.isOnline()) {
            // Each turn change restarts the 60-second move countdown.
            startTimerTimeOut();
        }
    }

    public void setNicknames(String nicknameOpponent, String yourNickname) {
        this.nicknameOpponent = nicknameOpponent;

        // Both names are cut to the maximum nickname length; a null name leaves its label
        // unchanged.
        if (yourNickname != null && yourNickname.length() > Settings.NB_MAX_CHARACTERS_NICKNAME) {
            yourNickname = yourNickname.substring(0, Settings.NB_MAX_CHARACTERS_NICKNAME);
        }

        if (nicknameOpponent != null && nicknameOpponent.length() > Settings.NB_MAX_CHARACTERS_NICKNAME) {
            nicknameOpponent = nicknameOpponent.substring(0, Settings.NB_MAX_CHARACTERS_NICKNAME);
        }
        MyLog.error("yourNickname=" + yourNickname + " - " +
                "nicknameOpponent=" + nicknameOpponent);

        // Online, when the local user is not player one, the opponent takes the top-left label and
        // the user the other, so each name sits on the row of the side it plays.
        if (gameWorld.whichPlayerAmI != Turn.PLAYER_1 && ParametersGame.isOnline()) {
            if (nicknameOpponent != null) playerOneName.setText(nicknameOpponent);
            if (yourNickname != null) playerTwoName.setText(yourNickname);
        } else {
            if (yourNickname != null) playerOneName.setText(yourNickname);
            if (nicknameOpponent != null) playerTwoName.setText(nicknameOpponent);
        }
    }

    /**
     * Only changes the count; the label is refreshed later by the capture animation through
     * updateScores.
     */
    public void incrementScore(Turn turn) {
        if (turn == Turn.PLAYER_1) {
            playerOneScoreCount++;
        } else {
            playerTwoScoreCount++;
        }
    }


    /**
     * An undone move of player one lowers player two's count and the reverse; the labels refresh
     * at once, with no animation.
     */
    public void decrementScoreAfterUndo(Turn turn) {
        if (turn == Turn.PLAYER_1) {
            playerTwoScoreCount--;
        } else {
            playerOneScoreCount--;
        }
        updateScores();
    }

    private void updateScores() {
        playerOneScore.setText("" + playerOneScoreCount);
        playerTwoScore.setText("" + playerTwoScoreCount);
        com.badlogic.gdx.Gdx.graphics.requestRendering();
    }

    private void updateTurns() {
        // Pads the turn to three digits: 7 becomes 007, 42 becomes 042, and 123 or more is shown
        // as is.
        labelTurns.setText(nbTurns < 10 ? "00" + nbTurns : nbTurns < 100 ? "0" + nbTurns :
                "" + nbTurns);
        com.badlogic.gdx.Gdx.graphics.requestRendering();
    }

    /**
     * Zeroes both scores and sets the turn back to 1, then refreshes the labels.
     */
    public void resetScoresAndTurns() {
        playerOneScoreCount = 0;
        playerTwoScoreCount = 0;
        nbTurns = 1;
        updateScores();
        updateTurns();
    }

    public void decrementTurn() {
        nbTurns--;
        updateTurns();
    }

    public void updateTimeOut() {
        // Shows the current value, then lowers it. Starting from 60, the first tick shows 60 and
        // leaves 59, so the counter reaches 5 on the tick that shows 6 and reaches 0 on the tick
        // that shows 1.
        labelTimerTimeOut.setText("" + counterTimerTimeOutSeconds--);
        com.badlogic.gdx.Gdx.graphics.requestRendering();
    }

    public void updateTime() {
        // Formats the current count, then raises it: the first tick shows 00:00. After 3599
        // seconds the label reads 59:59, turns red and the clock stops, because the mm:ss pattern
        // would otherwise wrap to 00:00.
        String strDate = sdfSecondsToHourTimer.format(new Date(counterTimerSeconds++ * 1000));
        labelTimer.setText(strDate);
        if (strDate.equals("59:59")) {
            labelTimer.setColor(Color.RED);
            timerSeconds.stop();
        }

        Gdx.graphics.requestRendering();
    }

    public void incrementTurn() {
        nbTurns++;
        updateTurns();
    }

    /**
     * Animates a captured piece from the board point (fromX, fromY) to the capturing player's
     * piece icon.
     */
    public void effectWhenEatPiece(Turn turn, float fromX, float fromY) {
        if (turn == Turn.PLAYER_1) {
            setScoreEffectWhenPieceHasBeenEaten(playerOnePiece, playerOnePieceForEffect, fromX, fromY);
        } else {
            setScoreEffectWhenPieceHasBeenEaten(playerTwoPiece, playerTwoPieceForEffect, fromX, fromY);
        }
    }

    private void setScoreEffectWhenPieceHasBeenEaten(final Image pieceIconForCount, Image pieceIconForEffect,
                                                     float fromX, float fromY) {
        float durationTotal = Settings.DURATION_EFFECT_WHEN_EATEN;
        pieceIconForCount.setOrigin(Align.center);
        pieceIconForCount.setAlign(Align.center);
        pieceIconForEffect.setPosition(fromX, fromY);
        pieceIconForEffect.setVisible(true);
        // Resets the scale to 1 first, so a repeated capture starts from full size, then shrinks
        // the flying piece to the icon's width over half the duration while it moves there over
        // the whole duration.
        pieceIconForEffect.addAction(Actions.scaleTo(1, 1));
        pieceIconForEffect.addAction(Actions.scaleTo(pieceIconForCount.getWidth() / pieceIconForEffect.getWidth(),
                pieceIconForCount.getWidth() / pieceIconForEffect.getWidth(),
                0.5f * durationTotal));
        pieceIconForEffect.addAction(Actions.moveTo(pieceIconForCount.getX(), pieceIconForCount.getY(),
                durationTotal));

        // At 70% of the duration the icon zooms and the score labels refresh, so the new score
        // appears as the flying piece arrives.
        pieceIconForCount.addAction(Actions.sequence(Actions.delay(0.7f * durationTotal),
                Actions.parallel(getZoomEffect(),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                updateScores();
                            }
                        }))));
    }

    /**
     * Grows to 120% in 0.2 s and returns to full size in 0.2 s; each call builds a new action,
     * since an action can only run on one actor.
     */
    private SequenceAction getZoomEffect() {
        return Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f),
                Actions.scaleTo(1f, 1f, 0.2f));
    }

    public void startTimerTimeOut() {
        // Stops any running countdown first, so restarting it on each turn never leaves two
        // countdowns running.
        stopTimerTimeOut();
        counterTimerTimeOutSeconds = TIMEOUT_ONLINE;
        timerTimeOut = new TimerDorrovio(new TimerDorrovio.TimerDorrovioTickListener() {
            @Override
            public void tick(int numTickStartAtOne) {
                updateTimeOut();
                // At zero the local player, if it is their turn, is told and taken out of the
                // room; the countdown stops either way. The opponent's side is left to their own
                // device.
                if (counterTimerTimeOutSeconds <= 0) {
                    if (gameWorld.isItMyTurn()) {
                        showToast(Strings.getString("youAreDisconnectedBecauseTimeout", TIMEOUT_ONLINE + ""),
                                5f);
                        leaveRoomAndGoBackToMenuMultiplayer();
                    }
                    stopTimerTimeOut();
                } else if (counterTimerTimeOutSeconds == 5) {
                    if (gameWorld.isItMyTurn()) {
                        Gdx.input.vibrate(500);
                        showToast(Strings.getString("youWillBeDisconnectedIfYouDontPlayNow"), 5f);
                    } else {
                        showToast(Strings.getString("XWillBeDisconnectedIfHeDoesntPlayNow", nicknameOpponent)
                                , 5f);
                    }
                }
            }
        });
        timerTimeOut.start(0f, 1f, TIMEOUT_ONLINE);
    }

    public void stopTimerTimeOut() {
        if (timerTimeOut != null)
            timerTimeOut.stop();
    }

    public void startTimer() {
        // Replaces any earlier clock, so the clock restarts from zero and one task runs at a time.
        stopTimer();
        counterTimerSeconds = 0;
        timerSeconds = new Timer();
        // Runs updateTime at once and then every second.
        timerSeconds.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                updateTime();
            }
        }, 0, 1);
    }

    public void stopTimer() {
        if (timerSeconds != null)
            timerSeconds.stop();
    }

    /**
     * Show MainMenuScreen
     */
    public void showMainMenu() {
        //Display an interstitial if we play a lot
        if (nbTurns >= NB_TURNS_MIN_TO_DISPLAY_AD_IF_PLAYER_QUITS_OR_RESET) {
            showInterstitialAtEndOfGame();
        }

        MainMenuScreen.launchScreen(MainMenuScreen.class);
    }

    /**
     * Leave multiplayer room and go back to menu multiplayer screen
     */
    public void leaveRoomAndGoBackToMenuMultiplayer() {
        // Leaves the room on the games service before switching to the multiplayer menu.
        mGame.mActionResolver.gamesServiceMultiplayerActions(ActionResolver
                .GamesServicesMultiplayerActionsType.LEAVE_ROOM, null, null);
        MainMenuScreen.launchScreen(MenuMultiplayerScreen.class);
    }

    public void checkAchievements() {
        // Nothing is sent unless the user is signed in to the games service.
        if (mGame.mActionResolver.signInOutActions(ActionResolver.SignInOutActions.IS_SIGNED_IN)) {
            // Passes the win, online-win and defeat totals with a threshold of one, then steps
            // each games-count achievement by one, with 10, 50 and 100 given alongside.
            unlockAchievementIfScoreIsEqualOrHigher("achievement:achievement_first_victory",
                    MyGame.getUserGamer().getWins(), 1L);
            unlockAchievementIfScoreIsEqualOrHigher("achievement:achievement_first_victory_online",
                    MyGame.getUserGamer().getWinsOnline(), 1L);
            unlockAchievementIfScoreIsEqualOrHigher("achievement:achievement_first_defeat",
                    MyGame.getUserGamer().getDefeats(), 1L);

            incrementAchievement("achievement:achievement_10_games", 1L, 10L);
            incrementAchievement("achievement:achievement_50_games", 1L, 50L);
            incrementAchievement("achievement:achievement_100_games", 1L, 100L);
        }
    }

    public void sendScores() {
        if (mGame.mActionResolver.signInOutActions(ActionResolver.SignInOutActions.IS_SIGNED_IN)) {
            // Online wins go to their leaderboard only after an online game; the games-played
            // total is sent after every game.
            if (ParametersGame.isOnline()) {
                sendScoreToLeaderboard("leaderboard:leaderboard_most_wins_online",
                        MyGame.getUserGamer().getWinsOnline());
            }

            sendScoreToLeaderboard("leaderboard:leaderboard_most_active_players",
                    MyGame.getUserGamer().getGamesPlayed());
        }
    }

    /**
     * Reset the game
     */
    public void resetGame() {
        //Reset UndoCounter
        reinitialiseUndoCounter();

        //Restart world
        gameWorld.updatePieceSpriteAfterReset();

        //Display an interstitial if we play a lot
        if (nbTurns >= NB_TURNS_MIN_TO_DISPLAY_AD_IF_PLAYER_QUITS_OR_RESET) {
            showInterstitialAtEndOfGame();
        }

        resetScoresAndTurns();

        startTimer();
    }

    public void showInterstitialAtEndOfGame() {
        // Asks for an interstitial only when the ad tools allow one at this moment.
        if (AdsTools.canDisplayInterstitial()) {
            mGame.mActionResolver.adsActions(ActionResolver.AdsActionsType.SHOW_INTERSTITIAL, null);
        }
    }
}
