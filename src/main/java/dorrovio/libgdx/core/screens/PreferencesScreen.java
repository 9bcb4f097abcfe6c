/*
 * Builds a scrollable list of on/off settings, one row per key in SETTINGS_TO_SHOW. Each row's
 * title, summary and default are read from the default-preferences XML through Strings, and each
 * checkbox writes its state to PreferencesGameBase as soon as it changes. While the screen is
 * shown, continuous rendering is off, and hide restores it; the constructor requests one frame.
 * The three generated fonts belong to the screen and are disposed with it, and back disposes the
 * screen before returning to the previous one.
 */
package dorrovio.libgdx.core.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import dorrovio.libgdx.core.assets.AssetsDefault;
import dorrovio.libgdx.core.assets.Strings;
import dorrovio.libgdx.core.color.ColorsList;
import dorrovio.libgdx.core.configuration.PreferencesGameBase;
import dorrovio.libgdx.core.game.GameDorrovio;

/**
 * Show a preferences screen for preferences declared in defaultPreferences.xml. Values are applied as soon as a checkbox changes.
 */
public class PreferencesScreen extends ScreenBase {

    private Skin mSkin;
    private Label.LabelStyle mLabelStyleTitle, mLabelStyleName, mLabelStyleSummary;
    /**
     * Padding around the title; the title's left padding is 4.5 times this value, which is 108.
     */
    private int mPadding = 24;
    /**
     * The LinkedHashSet keeps insertion order, which becomes row order, and drops duplicate keys.
     * The set is read only in the constructor.
     */
    private static Set<String> SETTINGS_TO_SHOW = new LinkedHashSet<String>() {
        {
            add(PreferencesGameBase.SOUND);
            add(PreferencesGameBase.MUSIC);
            add(PreferencesGameBase.VIBRATE);
        }
    };
    
    
    /**
     * Will replace the default settings already set.
     * @param pKeys : keys form defaultPreferences.xml file.
     */
    public static void enableSettings(String... pKeys) {
        // Replaces the whole set. For example, enableSettings(a, b, a) yields rows a then b, and
        // calling it with no arguments gives an empty list. It must run before the screen is
        // built.
        ArrayList<String> list = new ArrayList<>();
        for(String key:pKeys)
            list.add(key);
        SETTINGS_TO_SHOW = new LinkedHashSet<>(list);
    }

    public PreferencesScreen(GameDorrovio game) {
        super(game);
        setBackgroundColor(Color.BLACK);

        mLabelStyleTitle = new Label.LabelStyle();
        mLabelStyleName = new Label.LabelStyle();
        mLabelStyleSummary = new Label.LabelStyle();

        // Three fonts generated at sizes 60, 51 and 40 for the title, name and summary; this
        // screen disposes them.
        mLabelStyleTitle.font = AssetsDefault.getInstance().generateDefaulRobotoFont(60);
        mLabelStyleName.font = AssetsDefault.getInstance().generateDefaulRobotoFont(51);
        mLabelStyleSummary.font = AssetsDefault.getInstance().generateDefaulRobotoFont(40);

        mSkin = AssetsDefault.getInstance().getDefaultSkin();

        Table containerTable = new Table(mSkin);
        containerTable.setFillParent(true);
        mStageUI.addActor(containerTable);

        Label labelSettings = new Label(Strings.getString("settings"), mLabelStyleTitle);
        labelSettings.setColor(ColorsList.teal_100);
        containerTable.add(labelSettings).fillX().expandX().pad(mPadding).padLeft(mPadding * 4.5f);
        containerTable.row();

        final Table containerSettings = new Table();
        // Adds 60 units of space below the last row inside the scroll pane.
        containerSettings.padBottom(60);
        ScrollPane scroll = new ScrollPane(containerSettings);

        // Game settings
        for (String settingKey : SETTINGS_TO_SHOW) {
            // One row per key, each stretching across the full width.
            containerSettings.add(addRowSetting(settingKey)).expandX().fill();
            containerSettings.left().top();
            containerSettings.row();
        }

        scroll.setFillParent(false);
        containerTable.add(scroll).expand().fill();
        containerTable.row().space(10).padBottom(mPadding);
        addBackButton(null, 18, 1190, 72, 72);

        // Continuous rendering is turned off in show, so one frame is requested to get the built
        // UI drawn.
        Gdx.graphics.requestRendering();
    }

    private Table addRowSetting(String settingKey) {
        final Table row = new Table();
        row.setName(settingKey);

        // For key k the XML entries are k_title, k_summary and k_defaultSetting. parseBoolean
        // yields true only for "true" in any letter case, so a missing or other value gives false.
        String titleSetting = Strings.getStringFromDefaultPreferencesXML(settingKey+"_title");
        String summarySetting = Strings.getStringFromDefaultPreferencesXML(settingKey+"_summary");
        // The default ("true" or "false") applies until the key is stored, as in PreferencesGameBase.
        boolean defaultSetting = Boolean.parseBoolean(Strings.getStringFromDefaultPreferencesXML(settingKey+"_defaultSetting"));
        
        VerticalGroup group = new VerticalGroup();

        Label labelSettingName = new Label(titleSetting, mLabelStyleName);
        // Every part of the row carries the key as its name; the checkbox listener reads the name
        // back to know which preference to write.
        labelSettingName.setName(settingKey);
        labelSettingName.setColor(Color.WHITE);
        labelSettingName.setAlignment(Align.topLeft);
        labelSettingName.setWrap(true);

        Label labelSettingDescription = new Label(summarySetting, mLabelStyleSummary);
        labelSettingDescription.setColor(Color.LIGHT_GRAY);
        labelSettingDescription.setName(settingKey);
        labelSettingDescription.setAlignment(Align.left);
        labelSettingDescription.setWrap(true);

        group.addActor(labelSettingName);
        group.addActor(labelSettingDescription);
        group.expand();
        group.columnLeft();
        group.pad(10);
        group.fill();
        group.setName(settingKey);

        row.add(group).expandX().fill();

        final CheckBox checkBox = new CheckBox("", mSkin);
        checkBox.setName(settingKey);
        checkBox.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Writes on every change event, including programmatic ones.
                PreferencesGameBase.setActive(checkBox.getName(), checkBox.isChecked());
            }
        });

        // Set after the listener exists. libGDX's setChecked fires a change event only when the
        // state changes, and the box starts unchecked, so a true value, including a true default
        // for an unset key, is written back to PreferencesGameBase when the row is built.
        checkBox.setChecked(PreferencesGameBase.isActive(settingKey, defaultSetting));
        // Fixed 144-unit column for the box; the text group takes the remaining width.
        row.add(checkBox).width(144f).fill();
        return row;
    }

    @Override
    public void show() {
        super.show();
        // Frames then draw only on input or requestRendering; hide restores continuous rendering
        // for the next screen.
        Gdx.graphics.setContinuousRendering(false);
    }

    @Override
    public void hide() {
        super.hide();
        Gdx.graphics.setContinuousRendering(true);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The fonts were generated by this screen, so it frees them here.
        mLabelStyleTitle.font.dispose();
        mLabelStyleName.font.dispose();
        mLabelStyleSummary.font.dispose();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Disposes before switching back, so this instance must not be shown again.
        ScreenManager.getInstance().dispose(this);
        ScreenManager.getInstance().showPreviousScreen();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void draw(SpriteBatch sb, ShapeRenderer sr, float delta) {
        sb.begin();
        sb.end();
        sr.begin(ShapeRenderer.ShapeType.Filled);
        sr.end();
    }

    @Override
    public void onKeyPressed(int keyCode) {

    }

}
