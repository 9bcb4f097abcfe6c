/*
 * Builds a libGDX main menu: a title, four tappable menu labels, a top row of toggle buttons and a
 * bottom row of service buttons, all added to mStageUI in the constructor. Each label or button
 * plays a scale effect on press, then on click plays the click sound and runs its
 * ListenerMenuClicked callback. Screen changes go through the static launchScreen, which queues a
 * short delay on MyGame.mStageOverAllStages before asking ScreenManager to show the target screen,
 * with or without a fade transition. The static helpers for background, click effect, sound and
 * music toggles and colour change are also called from MenuMultiplayerScreen. The static flags
 * transitionEffect and canDisplayMessageChangeColor keep their values across instances of this
 * screen.
 */
package com.taltafen.core.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.taltafen.core.assets.Assets;
import com.taltafen.core.configuration.ColorsBoardAndBackground;
import com.taltafen.core.configuration.ParametersGame;
import com.taltafen.core.configuration.PreferencesGame;
import com.taltafen.core.configuration.Settings;
import com.taltafen.core.game.MyGame;
import com.taltafen.core.originalgame.managers.EffectManager;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.utils.UtilsOrigin;

import dorrovio.libgdx.core.actor.ActionsUtils;
import dorrovio.libgdx.core.actor.ClickTouchListener;
import dorrovio.libgdx.core.actor.label.LabelUtils;
import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.assets.AssetsFinder;
import dorrovio.libgdx.core.assets.Strings;
import dorrovio.libgdx.core.dialog.DialogSocials;
import dorrovio.libgdx.core.helpers.ActionResolver;
import dorrovio.libgdx.core.screens.ScreenBase;
import dorrovio.libgdx.core.screens.ScreenManager;
import dorrovio.libgdx.core.screens.TransitionsScreen;
import dorrovio.libgdx.core.utils.TextureUtils;

public class MainMenuScreen extends ScreenBase {

    /**
     * Total length of the click zoom; getEffectWhenClick splits it into two halves of 0.15s each,
     * one to grow and one to shrink back.
     */
    private static final float DURATION_ZOOM_OUT_AND_IN_CLICK_BUTTONS = 0.3f;
    private static final float DURATION_TRANSITION_EFFECT = 0.2f;
    private static final float DURATION_WAIT_BEFORE_LAUNCH_SCREEN = 0.12f; // 120ms
    /**
     * Read inside the delayed runnable, not when launchScreen is called, so a change made during
     * the 0.12s wait still decides which show call is used.
     */
    public static boolean transitionEffect = true;
    /**
     * One static transition instance, built from a fade-in type, a fade-out type and the 0.2s
     * duration, reused by every launch while transitionEffect is true.
     */
    static TransitionsScreen TRANSITIONS_SCREEN
            = new TransitionsScreen(TransitionsScreen.TransitionScreenType.FADE_IN,
            TransitionsScreen.TransitionScreenType.FADE_OUT, DURATION_TRANSITION_EFFECT);

    /**
     * Static, so the "change colour" hint and the zoom of the colour button run only for the first
     * instance built while this flag is true; the constructor clears it right after showing them.
     */
    public static boolean canDisplayMessageChangeColor = true;

    /**
     * Armed by the first back press so that the next one exits; it is an instance field, so a
     * newly built menu starts at false again.
     */
    boolean canExit = false;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  Elements
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public MyGame mGame;
    Label title;
    Label labelOnePlayer;

    /**
     * Callback shared by the menu labels and icon buttons; it runs from clicked, after the click
     * sound has been played.
     */
    private interface ListenerMenuClicked {
        void onClick(InputEvent event);
    }

    /////////////////////////////////////////////////////////////////////////////////////
    //
    //  Core
    //
    /////////////////////////////////////////////////////////////////////////////////////
    public MainMenuScreen(MyGame game) {
        super(game);
        mGame = game;

        ParametersGame.load();

        setBackground(this);

        // PLAY MUSIC
        mGame.getMusicManager().playMusicIfMusicIsEnable(Assets.getInstance().mMusic);

        // TITLE
        title = new Label(Strings.getString("appName"), LabelUtils.getLabelStyleWithThisFont(
                Assets.getInstance().font_title));
        title.setColor(Color.WHITE);
        title.setWrap(true);
        title.setWidth(Settings.GAME_RESOLUTION_X);
        title.setAlignment(Align.center);
        // Placed from the top edge: full resolution height minus the title's own height minus a
        // fixed margin of 106.67 units. With wrap on and width set to the full resolution,
        // Align.center centres the text across the screen.
        title.setY(Settings.GAME_RESOLUTION_Y - title.getHeight() - 106.666664f);
        mStageUI.addActor(title);

        // LABEL ONE PLAYER
        labelOnePlayer = createLabelMenu(Strings.getString("onePlayer"),
                360f,
                title.getY() - title.getHeight() / 1.8f,
                new ListenerMenuClicked() {
                    @Override
                    public void onClick(InputEvent event) {
                        // The mode is stored in the static ParametersGame.gameType before
                        // launchScreen, whose switch only happens after its 0.12s delay.
                        ParametersGame.gameType = ParametersGame.GameType.ONE_PLAYER;
                        launchScreen(GameScreen.class);
                    }
                }
        );
        // LABEL TWO PLAYER
        float ratioPaddingBetweenElements = 0.6f; // ratio : padding between 2 elements
        // createLabelMenu centres a label on the y it is given, while getY returns the bottom
        // edge. Each centre is therefore the previous bottom minus 0.6 of the previous height: a
        // label centred at 600 with height 80 has its bottom at 560, so the next one is centred at
        // 512.
        Label labelTwoPlayer = createLabelMenu(Strings.getString("twoPlayers"),
                360f,
                labelOnePlayer.getY() - labelOnePlayer.getHeight() * ratioPaddingBetweenElements,
                new ListenerMenuClicked() {
                    @Override
                    public void onClick(InputEvent event) {
                        ParametersGame.gameType = ParametersGame.GameType.TWO_PLAYER;
                        launchScreen(GameScreen.class);
                    }
                }
        );

        // LABEL MULTIPLAYER
        Label labelMultiplayer = createLabelMenu(Strings.getString("online"),
                360f,
                labelTwoPlayer.getY() - labelTwoPlayer.getHeight() * ratioPaddingBetweenElements,
                new ListenerMenuClicked() {
                    @Override
                    public void onClick(InputEvent event) {
                        // gameType is set to ONLINE even on the branch that only starts sign-in
                        // and launches nothing.
                        ParametersGame.gameType = ParametersGame.GameType.ONLINE;


                        // When not signed in, this tap only shows a toast and requests sign-in.
                        // The multiplayer menu opens on a later tap once the sign-in check returns
                        // true.
                        boolean signedInAndroid = mGame.mActionResolver.signInOutActions(ActionResolver.SignInOutActions.IS_SIGNED_IN);
                        if (!signedInAndroid) {
                            showToast(Strings.getString("connecting"), 0.5f);
                            mGame.mActionResolver.signInOutActions(ActionResolver.SignInOutActions.SIGN_IN);
                        } else {
                            launchScreen(MenuMultiplayerScreen.class);
                        }
                    }
                }
        );

        // LABEL OPTIONS
        createLabelMenu(Strings.getString("options"),
                360f,
                labelMultiplayer.getY() - labelMultiplayer.getHeight() * ratioPaddingBetweenElements,
                new ListenerMenuClicked() {
                    @Override
                    public void onClick(InputEvent event) {
                        launchScreen(OptionsScreen.class);
                    }
                }
        );

        // BUTTONS : change colors, sound on/off, music on/off
        float buttonsTopSize = 65.454544f;
        // Top gap is a third of the top button size (65.45 / 3 ≈ 21.8). Bottom gap is half the
        // bottom button size (102.86 / 2 ≈ 51.4).
        float paddingRightButtonTop = (buttonsTopSize / 3);
        float buttonsBottomSize = 102.85714f;
        float paddingRightButtonBottom = buttonsBottomSize / 2;

        // Change colors
        int radius = (int) buttonsTopSize;
        // The colour button is two stacked buttons in a Group: a round disc filled with the next
        // colour, with the full-size empty frame added after it, on top. The frame carries the
        // real click action; the disc's callback does nothing.
        final Group group = new Group();
        // The radius is the top size truncated to 65. The fill is index 1 of getNextColors(),
        // which is the set that changeColorGame moves to through changeToNextColors.
        Texture texture = TextureUtils.generateRoundTexture(ColorsBoardAndBackground.getNextColors()[1], radius);
        final ButtonLight btnColors = createButtonForTable(texture, buttonsTopSize * 0.9f, new ListenerMenuClicked() {
            @Override
            public void onClick(InputEvent event) {
            }
        });
        final ButtonLight btnColors2 = createButtonForTable(AssetsFinder.getInstance().getTexture("image/button_empty.png"),
                buttonsTopSize,
                new ListenerMenuClicked() {

                    @Override
                    public void onClick(InputEvent event) {
                        // The frame's own touchDown only scales the frame, so the disc under it is
                        // scaled here as well.
                        EffectManager.runScaleButtonEffect(btnColors);

                        // changeColorGame switches the colours, saves the parameters and calls
                        // resetScreen on this screen.
                        changeColorGame(getScreen());
                    }
                });
        group.addActor(btnColors);
        group.addActor(btnColors2);

        // A Group does no layout, so it is sized by hand for its Table cell. The disc, 0.9 of the
        // frame's size, is then centred inside the frame: (65.45 − 58.91) / 2 ≈ 3.27 on both axes.
        group.setSize(buttonsTopSize, buttonsTopSize);
        btnColors.setPosition((btnColors2.getWidth() - btnColors.getWidth()) / 2, (btnColors2.getHeight() - btnColors.getHeight()) / 2);

        // Sound on/off
        ButtonLight btnSound = createButtonForTable(
                PreferencesGame.isSoundActive() ? Assets.getInstance().mSoundOn : Assets.getInstance().mSoundOff,
                buttonsTopSize,
                new ListenerMenuClicked() {
                    @Override
                    public void onClick(InputEvent event) {
                        // The button touched is passed as the event target, so the helper can
                        // update its toggle state and icon.
                        toggleSound((ButtonLight) event.getTarget());
                    }
                });
        // The toggle state follows the stored preference, just as the icon chosen above does.
        btnSound.setToggleActive(PreferencesGame.isSoundActive());

        // Music on/off
        ButtonLight btnMusic = createButtonForTable(
                PreferencesGame.isMusicActive() ? Assets.getInstance().mMusicOn : Assets.getInstance().mMusicOff,
                buttonsTopSize,
                new ListenerMenuClicked() {
                    @Override
                    public void onClick(InputEvent event) {
                        toggleMusic(mGame, (ButtonLight) event.getTarget());
                    }
                });
        btnMusic.setToggleActive(PreferencesGame.isMusicActive());

        // Add buton to the table
        Table tableButtonsTop = new Table();
        tableButtonsTop.add(group).padRight(paddingRightButtonTop);
        tableButtonsTop.add(btnSound).padRight(paddingRightButtonTop);
        tableButtonsTop.add(btnMusic);
        // pack sizes the table to its three cells before that width and height place it in the
        // top-right corner, inset by paddingRightButtonTop on both axes.
        tableButtonsTop.pack();
        tableButtonsTop.setPosition(
                Settings.GAME_RESOLUTION_X - tableButtonsTop.getWidth() - paddingRightButtonTop,
                Settings.GAME_RESOLUTION_Y - tableButtonsTop.getHeight() - paddingRightButtonTop);
        mStageUI.addActor(tableButtonsTop);

        if (canDisplayMessageChangeColor) {
            // LABEL : CHANGE COLOR
            final Label labelChangeColorHere = new Label(Strings.getString("changeGameColor"), LabelUtils.getLabelStyleWithThisFont(Assets.getInstance().font_options));
            // Placed left of the top row: 1.08 times its own width to the left of the table's x,
            // and raised by a fifth of its height above the table's y.
            labelChangeColorHere.setPosition(
                    tableButtonsTop.getX() - labelChangeColorHere.getWidth() * 1.08f,
                    tableButtonsTop.getY() + labelChangeColorHere.getHeight() * 0.2f
            );
            mStageUI.addActor(labelChangeColorHere);
            // Blinks three times, then is hidden rather than removed from the stage.
            labelChangeColorHere.addAction(Actions.sequence(ActionsUtils.getBlinkXTimes(2f, 0.25f, 3), Actions.run(new Runnable() {
                @Override
                public void run() {
                    labelChangeColorHere.setVisible(false);
                }
            })));

            // The disc and the frame get the same zoom sequence, three times, so the two stay
            // aligned while they pulse.
            btnColors.addAction(ActionsUtils.getActionXTimes(3, ActionsUtils.getTemporaryZoomEffect(1.2f, 2)));
            btnColors2.addAction(ActionsUtils.getActionXTimes(3, ActionsUtils.getTemporaryZoomEffect(1.2f, 2)));

            // Cleared here, so later instances skip this whole block.
            canDisplayMessageChangeColor = false;
        }

        // BUTTONS : achievements - leaderboards - statistics - rate - TaltaFen
        ButtonLight btnAchievements = createButtonForTable(Assets.getInstance().mBtnAchievements, buttonsBottomSize,
                new ListenerMenuClicked() {
                    @Override
                    public void onClick(InputEvent event) {
                        // Same order as the Online label: if not signed in, request sign-in;
                        // otherwise open the achievements view with no extra arguments.
                        if (!mGame.mActionResolver.signInOutActions(ActionResolver.SignInOutActions.IS_SIGNED_IN))
                            mGame.mActionResolver.signInOutActions(ActionResolver.SignInOutActions.SIGN_IN);
                        else
                            mGame.mActionResolver.gamesServiceBasicActions(ActionResolver.GamesServicesBasicActionsType.SHOW_ACHIEVEMENTS_INTENT, null, null);
                    }
                });

        ButtonLight btnLeaderboards = createButtonForTable(Assets.getInstance().mBtnLeaderboards, buttonsBottomSize,
                new ListenerMenuClicked() {
                    @Override
                    public void onClick(InputEvent event) {
                        // Leaderboards follow the same sign-in-first rule as achievements.
                        if (!mGame.mActionResolver.signInOutActions(ActionResolver.SignInOutActions.IS_SIGNED_IN))
                            mGame.mActionResolver.signInOutActions(ActionResolver.SignInOutActions.SIGN_IN);
                        else
                            mGame.mActionResolver.gamesServiceBasicActions(ActionResolver.GamesServicesBasicActionsType.SHOW_LEADERBOARDS_INTENT, null, null);
                    }
                });

        ButtonLight btnRate = createButtonForTable(Assets.getInstance().mBtnStar, buttonsBottomSize,
                new ListenerMenuClicked() {
                    @Override
                    public void onClick(InputEvent event) {
                        Url.openURL(Url.getAppLink());
                    }
                });

        ButtonLight btnTaltaFen = createButtonForTable(Assets.getInstance().mBtnTaltaFen, buttonsBottomSize,
                new ListenerMenuClicked() {
                    @Override
                    public void onClick(InputEvent event) {
                        DialogSocials.show(getScreen(),
                                true, true, true, false);
                    }
                });

        ButtonLight btnStats = createButtonForTable(Assets.getInstance().mBtnStats, buttonsBottomSize,
                new ListenerMenuClicked() {
                    @Override
                    public void onClick(InputEvent event) {
                        launchScreen(StatisticsScreen.class);
                    }
                });

        // Add buton to the table
        Table tableButtonsBottom = new Table();
        // Every cell gets right padding and the first also gets left padding, so each of the five
        // buttons has about 51.4 units of space on both sides.
        tableButtonsBottom.add(btnAchievements).padRight(paddingRightButtonBottom).padLeft(paddingRightButtonBottom);
        tableButtonsBottom.add(btnLeaderboards).padRight(paddingRightButtonBottom);
        tableButtonsBottom.add(btnStats).padRight(paddingRightButtonBottom);
        tableButtonsBottom.add(btnRate).padRight(paddingRightButtonBottom);
        tableButtonsBottom.add(btnTaltaFen).padRight(paddingRightButtonBottom);
        // The table is not packed, so its size stays zero. The cells are laid out centred on (360,
        // 182.86), which is the horizontal middle used by the menu labels.
        tableButtonsBottom.setPosition(
                360f,
                182.85715f
        );
        mStageUI.addActor(tableButtonsBottom);
    }

    /**
     * Makes a square ButtonLight of side size. On press it runs the scale effect; on click it
     * plays the sound and runs the callback. Its origin is set to the centre so that scaling grows
     * from the middle rather than from the bottom-left corner.
     */
    private ButtonLight createButtonForTable(Texture texture, float size, final ListenerMenuClicked listenerMenuClicked) {
        final ButtonLight btn = new ButtonLight(size, size, texture, true);
        btn.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runScaleButtonEffect(btn);

                // super.touchDown is kept so ClickListener records the press; without it clicked
                // would not fire on release.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.playClickSound();

                listenerMenuClicked.onClick(event);
            }
        });
        UtilsOrigin.setActorsOrigin(UtilsOrigin.Origin.CENTER, btn);

        return btn;
    }

    /**
     * Short form that always asks ScreenManager to reset the target screen.
     */
    public static void launchScreen(final Class screenClass) {
        launchScreen(screenClass, true);
    }

    public static void launchScreen(final Class screenClass, final boolean resetScreen) {
        // The switch is queued as an action on MyGame.mStageOverAllStages and runs after 0.12s;
        // each call queues its own switch.
        MyGame.mStageOverAllStages.addAction(Actions.sequence(
                Actions.delay(DURATION_WAIT_BEFORE_LAUNCH_SCREEN,
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if (transitionEffect)
                                    ScreenManager.getInstance().show(screenClass, resetScreen, TRANSITIONS_SCREEN);
                                else
                                    ScreenManager.getInstance().show(screenClass, resetScreen, new Class[0]);
                            }
                        }))));
    }


    /**
     * The original scheme is detected by comparing index 1 of the board colours to
     * originalCaseColorDark with ==, which is reference identity for objects. In that case the
     * original background is drawn fully opaque.
     */
    public static void setBackground(ScreenBase screen) {

        // Original game
        if (ColorsBoardAndBackground.getBoardColors()[1] == ColorsBoardAndBackground.originalCaseColorDark) {
            screen.setBackground(Assets.getInstance().mBackgroundMainMenuOriginal);
            screen.backgroundSprite.setAlpha(1);
        } else // Other color
        {
            screen.setBackground(Assets.getInstance().mBackgroundMainMenu);

            // For other schemes, index 1 fills the background colour and index 0 tints the
            // background sprite, drawn at 60% opacity over it.
            screen.setBackgroundColor(ColorsBoardAndBackground.getBoardColors()[1]);
            screen.backgroundSprite.setColor(ColorsBoardAndBackground.getBoardColors()[0]);
            screen.backgroundSprite.setAlpha(0.6f);
        }
    }

    /* EFFECT WHEN CLICK */
    public static void effectWhenClick(Actor actor) {
        // Adds a new grow-and-shrink sequence to the actor each time it is called.
        actor.addAction(getEffectWhenClick());
    }

    public static SequenceAction getEffectWhenClick() {
        // Returns a new sequence on every call: scale to 1.2 over 0.15s, then back to 1 over
        // 0.15s. A fresh instance is needed because each actor runs its own copy.
        return Actions.sequence(Actions.scaleTo(1.2f, 1.2f, DURATION_ZOOM_OUT_AND_IN_CLICK_BUTTONS / 2), Actions.scaleTo(1, 1, DURATION_ZOOM_OUT_AND_IN_CLICK_BUTTONS / 2));
    }

    /**
     * Centres the label on (x, y), adds it to mStageUI, and wraps it in a Container through
     * LabelUtils. The press effect scales that container, not the label itself.
     */
    private Label createLabelMenu(String message, float x, float y, final ListenerMenuClicked listenerMenuClicked) {
        Label label = new Label(message, LabelUtils.getLabelStyleWithThisFont(Assets.getInstance().font_menu));
        label.setPosition(x - label.getWidth() / 2, y - label.getHeight() / 2);
        mStageUI.addActor(label);

        final Container container = LabelUtils.setLabelInContainer(label);

        label.addListener(new ClickTouchListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                effectWhenClick(container);

                // Returns true without calling super, so this listener takes the touch after
                // running the effect.
                return true;
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.playClickSound();

                listenerMenuClicked.onClick(event);
            }
        });

        return label;
    }


    public static void toggleMusic(MyGame game, ButtonLight btnToggle) {
        // The new state is the stored one inverted. It is saved before the music call, so
        // playMusicIfMusicIsEnable sees the updated preference.
        boolean musicActive = !PreferencesGame.isMusicActive();

        PreferencesGame.setMusicActive(musicActive);
        // Play music or pause music
        if (musicActive)
            game.getMusicManager().playMusicIfMusicIsEnable(Assets.getInstance().mMusic);
        else
            game.getMusicManager().pauseMusic(Assets.getInstance().mMusic);

        // The toggle state and the icon are updated after the music change so that both match the
        // saved value.
        btnToggle.setToggleActive(musicActive);
        if (musicActive)
            btnToggle.setTextureRegion(new TextureRegion(Assets.getInstance().mMusicOn), true);
        else
            btnToggle.setTextureRegion(new TextureRegion(Assets.getInstance().mMusicOff), true);
    }

    public static void toggleSound(ButtonLight btnToggle) {
        // Unlike toggleMusic, this only flips and saves the flag and updates the button; no sound
        // is started or stopped here.
        boolean soundActive = !PreferencesGame.isSoundActive();

        PreferencesGame.setSoundActive(soundActive);
        btnToggle.setToggleActive(soundActive);
        if (soundActive)
            btnToggle.setTextureRegion(new TextureRegion(Assets.getInstance().mSoundOn), true);
        else
            btnToggle.setTextureRegion(new TextureRegion(Assets.getInstance().mSoundOff), true);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // An open social dialog takes the back press first. Otherwise the first press arms canExit
        // and shows a 2s toast, and any later press on this instance exits, since canExit is never
        // cleared here.
        if (DialogSocials.isShowing()) {
            DialogSocials.hide();
        } else if (!canExit) {
            canExit = true;
            showToast(Strings.getString("pressAgainToExit"), 2f);
        } else {
            mGame.exitGame();
        }
    }


    /**
     * Every menu element is an actor on mStageUI, so nothing is drawn here.
     */
    @Override
    public void draw(SpriteBatch sb, ShapeRenderer sr, float delta) {

    }


    @Override
    public void onKeyPressed(int keyCode) {
    }


    @Override
    public void hide() {
        super.hide();
    }

    public static void changeColorGame(ScreenBase screen) {
        // The colours change first, then the parameters are saved, then the given screen is reset,
        // so the reset runs after both.
        ColorsBoardAndBackground.changeToNextColors();
        ParametersGame.save();
        screen.resetScreen();
    }

}
