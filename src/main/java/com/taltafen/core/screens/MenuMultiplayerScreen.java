/*
 * Shows the online submenu: three tappable labels centred at x 360, stacked from y 896 downward,
 * and a back button at the bottom left. Quick match always launches GameScreen. Invitations and
 * invite-a-friend do so only on Android; elsewhere they stay dimmed to half alpha and a tap shows
 * a "not available" toast naming the OS. Each route stores its choice in the static
 * GameScreen.TYPE_MULTIPLAYER before calling MainMenuScreen.launchScreen. The background, the
 * click effect and every screen switch use MainMenuScreen's static helpers; going back saves
 * ParametersGame and returns to the main menu.
 */
package com.taltafen.core.screens;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.taltafen.core.assets.Assets;
import com.taltafen.core.configuration.ParametersGame;
import com.taltafen.core.game.MyGame;

import dorrovio.libgdx.core.actor.ActorUtils;
import dorrovio.libgdx.core.actor.ClickTouchListener;
import dorrovio.libgdx.core.actor.label.LabelUtils;
import dorrovio.libgdx.core.assets.Strings;
import dorrovio.libgdx.core.screens.ScreenBase;
import dorrovio.libgdx.core.utils.OSFunctions;

public class MenuMultiplayerScreen extends ScreenBase {
    public MyGame mGame;

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  ELEMENTS UI
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private interface ListenerMenuClicked {
        void onClick(InputEvent event);
    }

    /**
     * Kept as a field; the other two labels are locals, used only to chain positions and to dim
     * them.
     */
    private Label labelQuickMatch;


    public MenuMultiplayerScreen(MyGame game) {
        super(game);
        MainMenuScreen.setBackground(this);

        mGame = game;

        // LABEL QuickMatch
        labelQuickMatch = createLabelMenu(Strings.getString("quickMatch"),
                360f,
                896f,
                true,
                new ListenerMenuClicked() {
                    @Override
                    public void onClick(InputEvent event) {
                        // The static match type is set before launchScreen, whose switch runs
                        // after a 0.12s delay.
                        GameScreen.TYPE_MULTIPLAYER = GameScreen.TypeMultiplayer.QUICK_MATCH;
                        MainMenuScreen.launchScreen(GameScreen.class);
                    }
                }
        );

        // Each centre is the previous bottom minus a full label height. For labels 80 high, quick
        // match is centred at 896 with its bottom at 856, and the next label is centred at 776, so
        // centres are 1.5 heights (120 units) apart.
        float ratioPaddingBetweenElements = 1f;

        // LABEL Invitations
        Label labelInvitations = createLabelMenu(Strings.getString("invitations"),
                360f,
                labelQuickMatch.getY() - labelQuickMatch.getHeight() * ratioPaddingBetweenElements,
                OSFunctions.isAndroid(),
                new ListenerMenuClicked() {
                    @Override
                    public void onClick(InputEvent event) {

                        // Off Android the tap shows a 2s toast naming the OS and sets the target's
                        // alpha to 0.5, which it already has from the dimming below.
                        if (!OSFunctions.isAndroid()) {
                            showToast(Strings.getString("notAvailableOnX", OSFunctions.getOS() + ""), 2);
                            ActorUtils.setAlpha(event.getTarget(), 0.5f);
                        } else {
                            GameScreen.TYPE_MULTIPLAYER = GameScreen.TypeMultiplayer.SEE_INVITATIONS;
                            MainMenuScreen.launchScreen(GameScreen.class);
                        }

                    }
                }
        );

        // LABEL InviteAFriend
        Label labelInviteAFriend = createLabelMenu(Strings.getString("inviteAFriend"),
                360f,
                labelInvitations.getY() - labelInvitations.getHeight() * ratioPaddingBetweenElements,
                OSFunctions.isAndroid(),
                new ListenerMenuClicked() {
                    @Override
                    public void onClick(InputEvent event) {
                        if (!OSFunctions.isAndroid()) {
                            showToast(Strings.getString("notAvailableOnX", OSFunctions.getOS() + ""), 2);
                            ActorUtils.setAlpha(event.getTarget(), 0.5f);
                        } else {
                            GameScreen.TYPE_MULTIPLAYER = GameScreen.TypeMultiplayer.INVITE_FRIENDS;
                            MainMenuScreen.launchScreen(GameScreen.class);
                        }
                    }
                }
        );

        // Dimmed when built, so both labels look disabled before any tap.
        if (!OSFunctions.isAndroid()) {
            ActorUtils.setAlpha(labelInvitations, 0.5f);
            ActorUtils.setAlpha(labelInviteAFriend, 0.5f);
        }

        // BACK BUTTON
        float buttonSize = 90f;
        // The 90-unit button is offset by half its size so it is centred on (72, 182.86), the same
        // height as the main menu's bottom row.
        addBackButton(Assets.getInstance().mBack, 72f - buttonSize / 2, 182.85715f - buttonSize / 2, buttonSize, buttonSize, new ClickTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                mGame.playClickSound();

                // Calls onBackPressed, so the on-screen button and the device back key follow the
                // same path.
                onBackPressed();
            }
        });
    }

    /**
     * Same as MainMenuScreen's label builder, plus an effect flag. touchDown returns true whether
     * or not the effect runs.
     */
    private Label createLabelMenu(String message, float x, float y, final boolean effect, final ListenerMenuClicked listenerMenuClicked) {
        Label label = new Label(message, LabelUtils.getLabelStyleWithThisFont(Assets.getInstance().font_menu));
        label.setPosition(x - label.getWidth() / 2, y - label.getHeight() / 2);
        mStageUI.addActor(label);

        final Container container = LabelUtils.setLabelInContainer(label);

        label.addListener(new ClickTouchListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (effect)
                    MainMenuScreen.effectWhenClick(container);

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

    @Override
    public void hide() {
        super.hide();
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    //  METHODS TO OVERRIDE
    //
    /////////////////////////////////////////////////////////////////////////////
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // ParametersGame is saved before the main menu is queued, so the save happens before the
        // delayed switch.
        ParametersGame.save();

        MainMenuScreen.launchScreen(MainMenuScreen.class);
    }

    @Override
    public void draw(SpriteBatch sb, ShapeRenderer sr, float delta) {
    }

    @Override
    public void onKeyPressed(int keyCode) {

    }
}
