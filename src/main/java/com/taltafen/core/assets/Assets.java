/*
 * Builds and holds the game's textures, music, sounds, FreeType fonts and UI skin through one
 * lazily created shared instance. Every asset field is filled by its initializer when the instance
 * is constructed, in declaration order, so building the instance loads everything at once. Files
 * go through the shared AssetsFinder, and fonts are generated from one typeface file with
 * different sizes, colors and borders. The skin is built last among the UI pieces because it binds
 * the already generated skin font. Callers reach it through getInstance, and dispose drops the
 * shared reference so a later call builds a fresh set.
 */
package com.taltafen.core.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import dorrovio.libgdx.core.assets.AssetsFinder;
import dorrovio.libgdx.core.utils.TextureUtils;

public class Assets {

    /**
     * Shared instance created on the first getInstance call; null before that and again after
     * dispose.
     */
    private static Assets INSTANCE;

    /** images **/
    public Texture helpButton = getAssetsFinder().getTexture("image/button_help_thin.png");
    public Texture mBtnAchievements = getAssetsFinder().getTexture("image/button_achievements.png");
    public Texture mBtnLeaderboards = getAssetsFinder().getTexture("image/button_trophy.png");
    public Texture mBtnStar = getAssetsFinder().getTexture("image/button_star.png");
    public Texture mBtnTaltaFen = getAssetsFinder().getTexture("image/button_taltafen_color.png");

    /** music **/
    public Music mMusic = getAssetsFinder().getMusic("music/cheerful_kid.mp3");

    /** fonts **/
    public static final int FONT_TITLE_SIZE = 180;
    public static final int FONT_MENU = 102;
    public static final int FONT_CREDITS = 36;
    public static final int FONT_OPTIONS = 34;
    public static final int FONT_SKIN = 34;
    public static final int FONT_SCORE = 80;
    public static final int FONT_TIMER = 40;

    /**
     * These must stay above the skin field, because initializers run top to bottom and loadSkin
     * reads font_skin while the instance is being built.
     */
    public BitmapFont font_credits = getFontCredits();
    public BitmapFont font_options = getFontOptions();
    public BitmapFont font_timer = getFontTimer();
    public BitmapFont font_skin = getFontSkin();
    public BitmapFont font_title = getFontTitle();
    public BitmapFont font_menu = getFontMenu();
    public BitmapFont font_score = getFontScore();

    /** textures **/
    public Texture mBoard20 = getAssetsFinder().getTexture("image/board20x20.png");
    public Texture mBoardShadow = getAssetsFinder().getTexture("image/board_shadow.png");
    /**
     * A plain white texture generated from a color rather than loaded from a file.
     */
    public Texture mWhite = TextureUtils.generateTexture(Color.WHITE);

    public Texture mBackgroundMainMenu = getAssetsFinder().getTexture("background/main-menu.jpg");
    public Texture mBackgroundMainMenuOriginal = getAssetsFinder().getTexture("background/main-menu-original.jpg");

    public Texture mBtnStats = getAssetsFinder().getTexture("image/button_stats.png");
    /**
     * During construction the skin field is still null, so loadSkin builds the skin here; later
     * calls return this same object.
     */
    public Skin skin = loadSkin();

    /** sound effects **/
    public Sound moveFx = getAssetsFinder().getSound("sound/move.mp3");
    public Sound moveFx2 = getAssetsFinder().getSound("sound/move_slide_1_long.mp3");
    public Sound clickFx = getAssetsFinder().getSound("sound/click.mp3");
    public Sound chatFx = getAssetsFinder().getSound("sound/chat.mp3");

    /** buttons textures **/
    public Texture mUndoCounterBack = getAssetsFinder().getTexture("image/player_back_unselected.png");
    public Texture mBack = getAssetsFinder().getTexture("image/button_back.png");
    public Texture mUndo = getAssetsFinder().getTexture("image/button_undo.png");
    public Texture mReset = getAssetsFinder().getTexture("image/button_reset.png");

    public Texture mCadreOptionsScreen = getAssetsFinder().getTexture("image/options_cadre_background.png");
    public Texture mCadreStatisticsScreen = getAssetsFinder().getTexture("image/statistics_cadre_background.png");

    public Texture mSoundOn = getAssetsFinder().getTexture("image/button_sound_on.png");
    public Texture mSoundOff = getAssetsFinder().getTexture("image/button_sound_off.png");
    public Texture mMusicOn = getAssetsFinder().getTexture("image/button_music_on.png");
    public Texture mMusicOff = getAssetsFinder().getTexture("image/button_music_off.png");
    public Texture mCloseButton = getAssetsFinder().getTexture("image/button_close.png");

    /** PIECES **/
    public Texture pieceBlackKing = getAssetsFinder().getTexture("image/token_black_king.png");
    public Texture pieceWhiteKing = getAssetsFinder().getTexture("image/token_white_king.png");
    public Texture pieceBlack = getAssetsFinder().getTexture("image/token_black.png");
    public Texture pieceWhite = getAssetsFinder().getTexture("image/token_white.png");

    public Texture playerBackUnselected = getAssetsFinder().getTexture("image/player_back_unselected.png");
    public Texture playerBackSelected = getAssetsFinder().getTexture("image/player_back_selected.png");
    public Texture playerOne = getAssetsFinder().getTexture("image/player1.png");
    public Texture playerTwo = getAssetsFinder().getTexture("image/player2.png");
    public Texture playerPhone = getAssetsFinder().getTexture("image/player_phone.png");

    public Texture rectangleSelectedTexture = getAssetsFinder().getTexture("image/rectangle_selected.png");
    public Texture rectangleUnselectedTexture = getAssetsFinder().getTexture("image/rectangle_unselected.png");

    /************ FONTS **************/

    private BitmapFont getFontTitle() {
        // White title font with a 75% opaque black drop shadow. The offset scales with the size:
        // 180 / 20 = 9 pixels on both axes.
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.shadowOffsetX = Math.round(FONT_TITLE_SIZE/20f);
        param.shadowOffsetY = Math.round(FONT_TITLE_SIZE/20f);
        param.shadowColor = new Color(0f, 0f, 0f, 0.75f);
        param.size = FONT_TITLE_SIZE;
        param.color = Color.WHITE;

        return getAssetsFinder().generateFont("freetype/BebasNeue.otf", param);
    }

    private BitmapFont getFontMenu() {
        return getWhiteFontWithBorder(FONT_MENU, 2);
    }

    private BitmapFont getFontCredits() {
        return getWhiteFontWithBorder(FONT_CREDITS, 0);
    }

    private BitmapFont getFontSkin() {
        return getWhiteFontWithBorder(FONT_SKIN, 1);
    }

    public BitmapFont getFontScore() {
        return getWhiteFontWithBorder(FONT_SCORE, 2);
    }

    public BitmapFont getFontOptions() {
        return getWhiteFontWithBorder(FONT_OPTIONS, 1);
    }

    public BitmapFont getFontTimer() {
        return getWhiteFontWithBorder(FONT_TIMER, 1);
    }

    /**
     * Shared builder behind every font except the title. A border width of 0 leaves the border
     * settings at the parameter defaults, which is how the credits font gets no outline. The sizes
     * range from 34 for options up to 102 for the menu.
     */
    public BitmapFont getWhiteFontWithBorder(int fontSize, int borderWidth) {
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        if (borderWidth > 0) {
            param.borderColor = Color.BLACK;
            param.borderWidth = borderWidth;
        }
        param.size = fontSize;
        param.color = Color.WHITE;

        return getAssetsFinder().generateFont("freetype/BebasNeue.otf", param);
    }

    /*********** SKIN **************/

    public Skin loadSkin() {
        // Builds the skin only once. The font is registered under the name "font" before the atlas
        // regions and the JSON are loaded, so the JSON can refer to it by that name.
        if (skin == null) {
            skin = new Skin();

            // Bind the skin font under the name "font"
            skin.add("font", font_skin, BitmapFont.class);

            // Load Atlas as New Skin
            skin.addRegions(new TextureAtlas(Gdx.files.internal("skin/uiskin.atlas")));

            // Load JSON as New Skin
            skin.load(Gdx.files.internal("skin/uiskin.json"));
        }

        return skin;
    }

    /****************** SINGLETON **********************/

    public static Assets getInstance() {
        // Lazy creation: the first call pays for loading every asset listed above.
        if (INSTANCE == null) {
            INSTANCE = new Assets();
        }

        return INSTANCE;
    }

    public static boolean isInstantiated() {
        return INSTANCE != null;
    }

    /**
     * Only clears the static reference. The next getInstance call constructs a new instance and
     * loads every asset again.
     */
    public static void dispose() {
        INSTANCE = null;
    }

    public static AssetsFinder getAssetsFinder() {
        return AssetsFinder.getInstance();
    }
}
