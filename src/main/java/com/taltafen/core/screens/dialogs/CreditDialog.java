/*
 * Builds a full-screen panel of titled paragraphs that slides over the options screen's UI stage,
 * and slides it in and out. The constructor runs setUp once to create the labels, a scrolling
 * table, a group holding the overlay and the table, and a close button. The stage must already
 * exist at that point, because the group takes its size from it. showCreditDialog slides the group
 * up from below and adds the close button once the slide ends; hideCreditDialog removes the button
 * at once and slides the group back down before detaching it.
 */
package com.taltafen.core.screens.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.taltafen.core.assets.Assets;
import com.taltafen.core.configuration.ColorsBoardAndBackground;
import com.taltafen.core.screens.OptionsScreen;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;

import dorrovio.libgdx.core.assets.AssetsDefault;
import dorrovio.libgdx.core.assets.Strings;

public class CreditDialog {
    boolean isCreditDialogShownUp;
    private Table table;
    private Group group;
    private ButtonLight btnBack;
    private OptionsScreen optionsScreen;

    /**
     * These heading and body strings are looked up once, when the class is initialized, so every
     * panel built later reuses the same text.
     */
    private final static String Mode = Strings.getString("gameMode");
    private final static String Online = Strings.getString("online");
    private final static String Board = Strings.getString("boardSize");
    private final static String Level = Strings.getString("gameLevel");
    private final static String Rule = Strings.getString("gameRule");
    private final static String Move = Strings.getString("firstMove");

    private final static String Mode_Text = Strings.getString("modeText");
    private final static String Online_Text = Strings.getString("onlineText");
    private final static String Board_Text = Strings.getString("boardText");
    private final static String Level_Text = Strings.getString("levelText");
    private final static String Rule_Text = Strings.getString("ruleText");
    private final static String Move_Text = Strings.getString("moveText");


    public CreditDialog(OptionsScreen optionsScreen)
    {
        this.optionsScreen = optionsScreen;
        setUp();
    }

    private void setUp()
    {
        BitmapFont myBitmapFontTitle = Assets.getInstance().font_credits;

        // Titles take the board's second color, except that gray is used when that entry is the
        // very Color.BLACK object; the test compares references, so an equal black built elsewhere
        // is kept as is.
        Color targetColor;
        if(ColorsBoardAndBackground.getBoardColors()[1] == Color.BLACK)
            targetColor = Color.GRAY;
        else
            targetColor = ColorsBoardAndBackground.getBoardColors()[1];

        // All twelve labels share one style; setColor tints only the title labels, so the body
        // labels stay untinted.
        LabelStyle labelStyle = new LabelStyle(myBitmapFontTitle, null);
        Label mode_title = new Label(Mode, labelStyle); mode_title.setAlignment(Align.center); mode_title.setWrap(true);
        Label mode_text = new Label(Mode_Text, labelStyle); mode_text.setAlignment(Align.center); mode_text.setWrap(true);
        mode_title.setColor(targetColor);

        Label online_title = new Label(Online, labelStyle); online_title.setAlignment(Align.center); online_title.setWrap(true);
        Label online_text = new Label(Online_Text, labelStyle); online_text.setAlignment(Align.center); online_text.setWrap(true);
        online_title.setColor(targetColor);

        Label board_title = new Label(Board, labelStyle); board_title.setAlignment(Align.center); board_title.setWrap(true);
        Label board_text = new Label(Board_Text, labelStyle); board_text.setAlignment(Align.center); board_text.setWrap(true);
        board_title.setColor(targetColor);

        Label level_title = new Label(Level, labelStyle); level_title.setAlignment(Align.center); level_title.setWrap(true);
        Label level_text = new Label(Level_Text, labelStyle); level_text.setAlignment(Align.center); level_text.setWrap(true);
        level_title.setColor(targetColor);

        Label move_title = new Label(Move, labelStyle); move_title.setAlignment(Align.center); move_title.setWrap(true);
        Label move_text = new Label(Move_Text, labelStyle); move_text.setAlignment(Align.center); move_text.setWrap(true);
        move_title.setColor(targetColor);

        Label rule_title = new Label(Rule, labelStyle); rule_title.setAlignment(Align.center); rule_title.setWrap(true);
        Label rule_text = new Label(Rule_Text, labelStyle); rule_text.setAlignment(Align.center); rule_text.setWrap(true);
        rule_title.setColor(targetColor);

        // Each title gets 40 units of padding on the top and sides but only 5 below, so it sits
        // close to its paragraph; body cells have no padding.
        Float pad = 40f;
        Table scrollTable = new Table();
        // A wrapping label has no preferred width: the cells give it the panel's
        scrollTable.defaults().growX();
        scrollTable.add(mode_title).pad(pad).padBottom(5).row();
        scrollTable.add(mode_text).row();
        scrollTable.add(online_title).pad(pad).padBottom(5).row();
        scrollTable.add(online_text).row();
        scrollTable.add(board_title).pad(pad).padBottom(5).row();
        scrollTable.add(board_text).row();
        scrollTable.add(level_title).pad(pad).padBottom(5).row();
        scrollTable.add(level_text).row();
        scrollTable.add(rule_title).pad(pad).padBottom(5).row();
        scrollTable.add(rule_text).row();
        scrollTable.add(move_title).pad(pad).padBottom(5).row();
        // The last paragraph gets 3 × 40 = 120 units below it, so the table extends past the end
        // of the text and its final lines can scroll up away from the bottom edge.
        scrollTable.add(move_text).padBottom(3 * pad).row();

        ScrollPane scroller = new ScrollPane(scrollTable);

        table = new Table();
        table.setFillParent(true);
        table.add(scroller).fill().expand();

        group = new Group();
        group.setSize(optionsScreen.mStageUI.getWidth(), optionsScreen.mStageUI.getHeight());
        // Starting one full height below the stage keeps the panel out of view until
        // showCreditDialog moves it to y = 0.
        group.setPosition(0, -group.getHeight());
        group.addActor(AssetsDefault.getInstance().getOverlayImage(0.75f));
        group.addActor(table);

        // The close button is added to the stage, not the group, so it does not slide; it sits 1.5
        // button widths from the right edge and 1.5 heights from the top, leaving half a button of
        // margin.
        btnBack = new ButtonLight(51, 51, Assets.getInstance().mCloseButton, true);
        btnBack.setPosition(optionsScreen.mStageUI.getWidth() - 1.5f * btnBack.getWidth(), optionsScreen.mStageUI.getHeight() - 1.5f * btnBack.getHeight());
        btnBack.addListener(new ClickListener() {
            @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { return super.touchDown(event, x, y, pointer, button); }

            @Override public void clicked(InputEvent event, float x, float y) {
                optionsScreen.getMyGame().playClickSound();
                hideCreditDialog();
            }
        });
    }

    public void showCreditDialog()
    {
        // This custom action attaches the close button and returns true, so it runs once and then
        // finishes.
        Action action = new Action() {

            @Override
            public boolean act(float delta) {

                optionsScreen.mStageUI.addActor(btnBack);
                return true;
            }
        };

        // Clearing first cancels a slide still running from an earlier hide, so the two moves
        // never compete.
        group.clearActions();
        group.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.3f, Interpolation.fade), Actions.after(action)));
        // Adding the group again moves it to the end of the stage's children, so it draws over
        // everything added before it.
        optionsScreen.mStageUI.addActor(group);

        isCreditDialogShownUp = true;
    }

    public void hideCreditDialog()
    {
        // The button is removed immediately, so it cannot be clicked again while the panel slides
        // down.
        btnBack.remove();

        group.clearActions();
        // After sliding back to one height below the stage the group detaches itself, and the next
        // show reuses the same group.
        group.addAction(Actions.sequence(Actions.moveTo(0, -group.getHeight(), 0.3f, Interpolation.fade), Actions.removeActor()));

        isCreditDialogShownUp = false;
    }
}
