/*
 * Lazily creates and caches the default UI resources shared by the app: a skin, two FreeType fonts
 * at size 36, label styles built on those fonts, textures read from fixed internal paths, and a
 * black overlay texture. Each getter builds its resource on the first call, keeps it in a field
 * and records it in the disposables list; later calls return the cached object. dispose() releases
 * everything recorded and clears the singleton, so the next getInstance() starts with empty
 * caches. Fonts are made by AssetsFinder._generateFont, which reads the font file directly instead
 * of going through an asset manager.
 */
package dorrovio.libgdx.core.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.Locale;

import dorrovio.libgdx.core.actor.ActorUtils;
import dorrovio.libgdx.core.utils.MyLog;
import dorrovio.libgdx.core.utils.TextureUtils;

public class AssetsDefault{
    private Skin defaultSkin;
    private BitmapFont defaultBitmapFont;

    private BitmapFont robotoBitmapFont;

    private Label.LabelStyle defaultLabelStyle;
    private Label.LabelStyle robotoLabelStyle;

    private Texture taltaFenLogo;
    private Texture taltaFenLogoForDialog;
    private Texture twitterLogo;
    private Texture googlePlusLogo;
    private Texture signInButton;
    private Texture signOutButton;
    private Texture facebookLogo;
    private Texture backButtonTexture;
    private Texture mLoadingScreen;
    private Texture mOverlay;

    private static AssetsDefault INSTANCE;
    /**
     * Holds every Disposable this instance created. Each getter adds only inside its null branch,
     * so each resource appears once. Label styles and Image actors are never added here.
     */
    private ArrayList<Disposable> disposables = new ArrayList<>();

    /**
     * The second null check inside the lock means two threads that both pass the first check still
     * create only one instance.
     */
    public static AssetsDefault getInstance(){
        if(INSTANCE == null) {
            synchronized (AssetsDefault.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AssetsDefault();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The cached style points at the cached default font, so after dispose() it must not be
     * reused; dispose() drops the reference for that reason.
     */
    public Label.LabelStyle getDefaultStyle(){
        if(defaultLabelStyle == null){
            defaultLabelStyle = new Label.LabelStyle();
            defaultLabelStyle.font = getDefaultFont();
        }
        return defaultLabelStyle;
    }

    /**
     * Builds a new, uncached style on each call. The font is not recorded in disposables, so
     * whoever passed it in keeps ownership.
     */
    public Label.LabelStyle getLabelStyleWithGivenFont(BitmapFont font) {
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        return labelStyle;
    }

    public Label.LabelStyle getRobotoStyle(){
        if(robotoLabelStyle == null){
            robotoLabelStyle = new Label.LabelStyle();
            robotoLabelStyle.font = getRobotoFont();
        }
        return robotoLabelStyle;
    }

    public Skin getDefaultSkin(){
        if(defaultSkin == null){
            defaultSkin = new Skin(Gdx.files.internal("default/skin/uiskin.json"));
            disposables.add(defaultSkin);
        }
        return defaultSkin;
    }

    public BitmapFont getDefaultFont(){
        if (defaultBitmapFont == null) {
            // FreeType size is in pixels. The font is recorded for disposal only here; fonts from
            // generateDefaultFont are not.
            defaultBitmapFont = generateDefaultFont(36);
            disposables.add(defaultBitmapFont);
        }
        return defaultBitmapFont;
    }

    /**
     * Returns a new font on every call that this class never tracks, so the caller must dispose
     * it.
     */
    public BitmapFont generateDefaultFont(int size){
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.size = size;
        return generateDefaultFont(param);
    }

    /**
     * Reads the font file on each call through a temporary generator that _generateFont disposes
     * once the glyphs are built.
     */
    public BitmapFont generateDefaultFont(FreeTypeFontGenerator.FreeTypeFontParameter param){
        return AssetsFinder._generateFont("default/freetype/arial.ttf", param);
    }

    public BitmapFont getRobotoFont(){
        if (robotoBitmapFont == null) {
            robotoBitmapFont = generateDefaulRobotoFont(36);
            disposables.add(robotoBitmapFont);
        }
        return robotoBitmapFont;
    }

    /**
     * Same as generateDefaultFont, but uses the Roboto file. The result is likewise untracked.
     */
    public BitmapFont generateDefaulRobotoFont(int size){
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.size = size;
        return generateDefaulRobotoFont(param);
    }

    public BitmapFont generateDefaulRobotoFont(FreeTypeFontGenerator.FreeTypeFontParameter param){
        return AssetsFinder._generateFont("default/freetype/Roboto-Regular.ttf", param);
    }


    /**
     * A missing image file makes the Texture constructor throw before the field is set. The field
     * stays null, so the next call tries to load it again.
     */
    public Texture getTaltaFenLogo(){
        if(taltaFenLogo == null){
            taltaFenLogo = new Texture(Gdx.files.internal("default/image/logo_taltafen.fr.png"));
            disposables.add(taltaFenLogo);
        }
        return taltaFenLogo;
    }

    public Texture getTwitterLogo(){
        if(twitterLogo == null){
            twitterLogo = new Texture(Gdx.files.internal("default/image/twitter.png"));
            disposables.add(twitterLogo);
        }
        return twitterLogo;
    }

    public Texture getFacebookLogo(){
        if(facebookLogo == null){
            facebookLogo = new Texture(Gdx.files.internal("default/image/facebook.png"));
            disposables.add(facebookLogo);
        }
        return facebookLogo;
    }

    public Texture getGooglePlusLogo(){
        if(googlePlusLogo == null){
            googlePlusLogo = new Texture(Gdx.files.internal("default/image/google_plus.png"));
            disposables.add(googlePlusLogo);
        }
        return googlePlusLogo;
    }

    public Texture getTaltaFenLogoForDialog(){
        if(taltaFenLogoForDialog == null){
            taltaFenLogoForDialog = new Texture(Gdx.files.internal("default/image/taltafen.png"));
            disposables.add(taltaFenLogoForDialog);
        }
        return taltaFenLogoForDialog;
    }

    public Texture getLoadingScreen(){
        if(mLoadingScreen == null){
            mLoadingScreen = new Texture(Gdx.files.internal("default/image/loading_screen.png"));
            disposables.add(mLoadingScreen);
        }
        return mLoadingScreen;
    }

    /**
     * Disposes in creation order, then drops the label styles, whose fonts are now disposed.
     * Clearing INSTANCE makes getInstance() build a fresh object with new caches.
     */
    public void dispose(){
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }

        if(defaultLabelStyle != null){
            defaultLabelStyle = null;
        }
        if(robotoLabelStyle != null){
            robotoLabelStyle = null;
        }

        INSTANCE = null;
        MyLog.debug("AssetsDefault dispose");
    }

    public Texture getBackButtonTexture() {
        if(backButtonTexture == null){
            backButtonTexture = new Texture(Gdx.files.internal("default/image/ic_arrow_left_white_48dp.png"));
            disposables.add(backButtonTexture);
        }
        return backButtonTexture;
    }

    /**
     * The language is read only on the first call. "fr" picks the French image and any other
     * language picks the English one. A later locale change does not replace the cached texture.
     */
    public Texture getGoogleSignInButton() {
        if(signInButton == null){
            if("fr".equals(Locale.getDefault().getLanguage())){
                signInButton = new Texture(Gdx.files.internal("default/image/google_sign_in_fr.png"));
            } else {
                signInButton = new Texture(Gdx.files.internal("default/image/google_sign_in_en.png"));
            }
            disposables.add(signInButton);
        }
        return signInButton;
    }

    public Texture getGoogleSignOutButton() {
        if(signOutButton == null){
            if("fr".equals(Locale.getDefault().getLanguage())){
                signOutButton = new Texture(Gdx.files.internal("default/image/google_sign_out_fr.png"));
            } else {
                signOutButton = new Texture(Gdx.files.internal("default/image/google_sign_out_en.png"));
            }
            disposables.add(signOutButton);
        }
        return signOutButton;
    }

    /**
     * Each call returns a new Image actor over the single shared black texture, so many overlays
     * cost one texture. The size is fixed at 720 by 1280 whatever the actual viewport is.
     */
    public Image getOverlayImage(float alpha){
        Image overlay = new Image(getOverlayTexture());
        ActorUtils.setAlpha(overlay, alpha);
        overlay.setSize(720, 1280);
        return overlay;
    }

    /**
     * Built in memory from Color.BLACK instead of read from a file, and recorded for disposal like
     * the file textures.
     */
    public Texture getOverlayTexture(){
        if(mOverlay == null) {
            mOverlay = TextureUtils.generateTexture(Color.BLACK);
            disposables.add(mOverlay);
        }
        return mOverlay;
    }
}
