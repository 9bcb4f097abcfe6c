/*
 * Shows a logo and a progress bar while AssetsFinder loads, then fades out and opens a configured
 * next screen. Every option is a static field set by the static setters, and the constructor reads
 * the colors and logo only when they are null, so the setters must run before the screen is built.
 * The constructor calls AssetsFinder.load, the custom loader and ParticleCache.load. show decides
 * when canLaunchNextScreen turns true. Then render (only when NEED_TO_TOUCH is false) or any tap
 * on the full-screen touch zone passes checkIfCanLaunchNextScreen and calls launchNextScreen,
 * which acts once. draw paints the bar from the AssetManager progress and fades it during launch.
 */
package dorrovio.libgdx.core.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import dorrovio.libgdx.core.actor.ActionsUtils;
import dorrovio.libgdx.core.assets.AssetsDefault;
import dorrovio.libgdx.core.assets.AssetsFinder;
import dorrovio.libgdx.core.assets.Strings;
import dorrovio.libgdx.core.color.ColorsList;
import dorrovio.libgdx.core.game.GameDorrovio;
import dorrovio.libgdx.core.particles.ParticleCache;
import dorrovio.libgdx.core.utils.MyLog;
import dorrovio.libgdx.core.utils.OSFunctions;

/**
 * Basic screen that will load stuff for you. Define your logo, messages, loading bar color, etc. Set the first screen to launch
 * with setScreenToLaunch and done!
 */
public class LoadingScreen extends ScreenBase {

    /**
     * Public mutable layout values in the 720-wide stage space. The logo values are read in the
     * constructor, and the label value when the label is first added.
     */
    public static float X_POSITION_LOGO = 36f;
    public static float Y_POSITION_LOGO = 640f;
    public static float Y_POSITION_TOUCH_TO_START = 320f;
    /**
     * cpy gives these fields private copies rather than aliasing the shared libGDX Color
     * constants.
     */
    private static Color COLOR_MESSAGE_TOUCH_TO_START = Color.LIGHT_GRAY.cpy();
    private static Color BACKGROUND_COLOR = Color.WHITE.cpy();
    /**
     * Seconds the screen must stay. At 0, show allows launching at once; otherwise the flag is
     * raised this value minus the fade time after show.
     */
    private static float MIN_DURATION_LOADING = 0.f;
    /**
     * Fade duration in seconds. It is used by the stage fade-out and the bar alpha step in draw,
     * and it is subtracted from the minimum duration.
     */
    private static float TIME_SCREEN_FADE_OUT = 0.5f;
    /**
     * When true, render never launches, so only a tap on the touch zone moves on, and the blinking
     * label appears once launching is allowed.
     */
    private static boolean NEED_TO_TOUCH = false;
    /**
     * Bar geometry: the full bar spans x 36 to 684, leaving 36 units on each side of the 720
     * width.
     */
    public static final float BAR_HEIGHT = 12.799999f;
    public static final float BAR_WIDTH = 648f;
    public static final float X_POSITION_LOADING_BAR = 36f;
    public static final float Y_POSITION_LOADING_BAR = 533.33333333f;
    /**
     * Read once when the class initialises, so Strings must be ready by then;
     * setMessageTouchToStart replaces it.
     */
    private static String MESSAGE_TOUCH_TO_START = Strings.getString("touchToStart");
    Label touchToStart;
    /**
     * Becomes true in show, either directly or after the delay. Launching needs both this flag and
     * loaded assets.
     */
    boolean canLaunchNextScreen = false;
    /**
     * Static configuration persists across instances. dispose nulls the colors, logo, custom
     * loader and class target, while the instance target, constructor types and launch listener
     * stay set.
     */
    private static ListenerLoader LISTENER_TO_LOAD_YOUR_CUSTOM_ASSETS;
    private static Color BAR_COLOR_WHEN_LOADED, BAR_COLOR_HINT;
    private static Texture YOUR_LOGO_TEXTURE;
    private static Class SCREEN_CLASS_TO_LAUNCH_WHEN_LOADED;
    private static ScreenBase SCREEN_SCREENBASE_TO_LAUNCH;
    /**
     * Called once when assets are first seen loaded, then nulled so it does not fire again until
     * it is set anew.
     */
    private static ListenerAssetsLoader LISTENER_ASSETS_LOADER;
    private static ListenerCanLaunchNextScreen LISTENER_CAN_LAUNCH_NEXT_SCREEN;
    private static Class[] CONSTRUCTOR_SCREEN_TO_LAUNCH_WHEN_LOADED_CLASS;
    /**
     * Guards launchNextScreen so the fade and screen switch are queued only once, even though
     * render keeps calling it every frame.
     */
    private boolean launched = false;
    /**
     * Set when launching; it lets draw start fading the bar together with the stage fade-out.
     */
    boolean canHideProgress = false;

    public LoadingScreen(GameDorrovio game) {
        super(game);
        // Loading is polled through AssetsFinder.isLoaded and the AssetManager progress in render
        // and draw.
        AssetsFinder.getInstance().load();
        // Defaults are filled only when null, so colors or a logo set earlier win. dispose nulls
        // them again, so the next instance gets fresh copies. draw writes the alpha of these
        // objects directly.
        if (BAR_COLOR_WHEN_LOADED == null)
            BAR_COLOR_WHEN_LOADED = ColorsList.light_green_300.cpy();
        if (BAR_COLOR_HINT == null)
            BAR_COLOR_HINT = ColorsList.light_green_100.cpy();
        if (YOUR_LOGO_TEXTURE == null)
            YOUR_LOGO_TEXTURE = AssetsDefault.getInstance().getTaltaFenLogo();
        Image logoTaltaFen = addImageToStageUI(YOUR_LOGO_TEXTURE, 0, Y_POSITION_LOGO, null, null, null);
        // Scales the logo to 80 percent of the 720 width and centres it. For example, a 400-wide
        // logo gets scale 1.44 and draws 576 wide, so x becomes (720 - 576) / 2 = 72.
        float scaleLogo = 720f / logoTaltaFen.getWidth() * 0.8f;
        logoTaltaFen.setScale(scaleLogo);
        logoTaltaFen.setX((720f - logoTaltaFen.getWidth() * scaleLogo) / 2.f);
        // Runs synchronously in the constructor, after AssetsFinder.load and before the particles
        // load.
        if (LISTENER_TO_LOAD_YOUR_CUSTOM_ASSETS != null)
            LISTENER_TO_LOAD_YOUR_CUSTOM_ASSETS.load();
        ParticleCache.load();

        // Actor covering the whole 720 by 1280 stage, so any tap anywhere reaches touchUp.
        Actor touchZone = new Actor();
        touchZone.setColor(Color.YELLOW);
        touchZone.setSize(720f, 1280f);
        touchZone.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Return true to keep events coming in touchUp
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // * See if finished loading...true ? launch next screen...

                if (checkIfCanLaunchNextScreen())
                    launchNextScreen();
            }
        });
        mStageUI.addActor(touchZone);
        // Index 1 keeps the zone above the label, which addLabelTouchToStart moves to index 0, so
        // taps over the message still hit the zone.
        touchZone.setZIndex(1);
        // Except on iOS, the whole UI starts transparent and fades in over 0.3 seconds.
        if (OSFunctions.getOS() != Application.ApplicationType.iOS) {
            mStageUI.getRoot().getColor().a = 0;
            mStageUI.getRoot().addAction(Actions.fadeIn(0.3f));
        }
    }

    /**
     * Set the text that will be displayed when ready (if setNeedToTouch(true)).
     * 
     * @param message
     * @param colorMessage
     */
    public static void setMessageTouchToStart(String message, Color colorMessage) {
        // Stored statically; it takes effect only if called before the label is first created.
        MESSAGE_TOUCH_TO_START = message;
        COLOR_MESSAGE_TOUCH_TO_START = colorMessage;
    }

    public static void setLoaderForYourCustomStuff(ListenerLoader loader) {
        // The loader is run from the constructor, so it must be set before the screen is built;
        // dispose clears it.
        LISTENER_TO_LOAD_YOUR_CUSTOM_ASSETS = loader;
    }

    public static interface ListenerLoader {
        public void load();
    }

    public static void setListenerAssetsLoader(ListenerAssetsLoader listenerAssetsLoader) {
        LoadingScreen.LISTENER_ASSETS_LOADER = listenerAssetsLoader;
    }

    public static interface ListenerAssetsLoader {
        public void allAssetsAreLoaded();
    }

    public static void setListenerCanLaunchNextScreen(ListenerCanLaunchNextScreen listenerCanLaunchNextScreen) {
        LoadingScreen.LISTENER_CAN_LAUNCH_NEXT_SCREEN = listenerCanLaunchNextScreen;
    }

    public static interface ListenerCanLaunchNextScreen {
        public void canLaunchNextScreen();
    }

    /**
     * Set your need for more time to be displayed...default is 0 seconds.
     * 
     * @param minDurationLoading : in seconds.
     */
    public static void setMinDurationLoading(float minDurationLoading) {
        MIN_DURATION_LOADING = minDurationLoading;
    }

    /**
     * Set the fade out time !
     * 
     * @param timeScreenFadeOut : time in seconds.
     */
    public static void setFadeOutTime(float timeScreenFadeOut) {
        // Also drives the bar fade step in draw. A value of 0 gives an infinite step, which the
        // guard there skips, so the bar alpha stays unchanged.
        TIME_SCREEN_FADE_OUT = timeScreenFadeOut;
    }

    /**
     * True if you need to touch the screen to go to the next screen, false to skip automatically when ready !
     * 
     * @param needToTouch
     */
    public static void setNeedToTouch(boolean needToTouch) {
        NEED_TO_TOUCH = needToTouch;
    }

    public static void setLogo(Texture logoTexture) {
        // Used by the constructor only while the logo field is null; dispose clears it afterwards.
        LoadingScreen.YOUR_LOGO_TEXTURE = logoTexture;
    }

    /**
     * Loading Bar 's color(s). If colors are the same, only one color will be displayed, not two.
     * 
     * @param loadedColor : color when loaded.
     * @param notLoadedColor : color to display when not loaded.
     */
    public static void setLoadingBarColors(Color loadedColor, Color notLoadedColor) {
        // Stored by reference, so draw lowers the alpha of these same objects while fading.
        LoadingScreen.BAR_COLOR_WHEN_LOADED = loadedColor;
        LoadingScreen.BAR_COLOR_HINT = notLoadedColor;
    }

    /**
     * Tell to the LoadingScreen the first screen to launch when assets are loaded !
     * 
     * @param screenClassToLaunchWhenLoaded
     * @param constructorScreenToLaunchWhenLoadedClass
     */
    public static void setScreenToLaunch(Class screenClassToLaunchWhenLoaded, Class... constructorScreenToLaunchWhenLoadedClass) {
        // Takes precedence over the instance overload when both are set. The varargs array is
        // passed to ScreenManager.show as given.
        LoadingScreen.SCREEN_CLASS_TO_LAUNCH_WHEN_LOADED = screenClassToLaunchWhenLoaded;
        LoadingScreen.CONSTRUCTOR_SCREEN_TO_LAUNCH_WHEN_LOADED_CLASS = constructorScreenToLaunchWhenLoadedClass;
    }

    /**
     * Tell to the LoadingScreen the first screen to launch when assets are loaded !
     * 
     * @param screenToLaunchWhenLoaded
     *            An instance of a ScreenBase to launch, instance to have ScreenBase's default constructor (that's why you need to create the instance
     *            vefore).
     */
    public static void setScreenToLaunch(ScreenBase screenToLaunchWhenLoaded) {
        // Used only when no class target is set; dispose does not clear it.
        LoadingScreen.SCREEN_SCREENBASE_TO_LAUNCH = screenToLaunchWhenLoaded;
    }

    public static void setBackgroundColorLoadingScreen(Color backgroundColor) {
        BACKGROUND_COLOR = backgroundColor;
    }

    private void addLabelTouchToStart() {
        // Built once; later calls do nothing, so the message and its color must be set before the
        // first call.
        if (touchToStart == null) {
            touchToStart = new Label(MESSAGE_TOUCH_TO_START, AssetsDefault.getInstance().getDefaultStyle());
            touchToStart.setWidth(720f);
            touchToStart.setWrap(true);
            touchToStart.setAlignment(Align.center);
            touchToStart.setColor(COLOR_MESSAGE_TOUCH_TO_START);
            touchToStart.setY(Y_POSITION_TOUCH_TO_START);
            touchToStart.addAction(ActionsUtils.getBlink(2, 0.5f, true));
            mStageUI.addActor(touchToStart);
            touchToStart.setZIndex(0);
        }
    }

    @Override
    public void show() {
        super.show();
        setBackgroundColor(BACKGROUND_COLOR);

        MyLog.error("MIN_DURATION_LOADING=" + MIN_DURATION_LOADING);
        // With a minimum duration, a stage action raises the flag after the minimum minus the fade
        // time. For example, a minimum of 2 and a fade of 0.5 give 1.5 seconds, and the 0.5-second
        // fade then ends near 2 seconds if assets are loaded by then. A minimum at or below the
        // fade time gives a delay that finishes on the first stage update.
        if (MIN_DURATION_LOADING > 0) {
            MyLog.error("MIN_DURATION_LOADING launched, canLaunchNextScreen=" + canLaunchNextScreen);
            boolean useTimer = false;
            if (useTimer)
            {
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        if (NEED_TO_TOUCH) {
                            addLabelTouchToStart();
                        }
                        canLaunchNextScreen = true;
                    }
                }, MIN_DURATION_LOADING - TIME_SCREEN_FADE_OUT).run();
            } else {
                mStageUI.addAction(Actions.delay(MIN_DURATION_LOADING - TIME_SCREEN_FADE_OUT, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (NEED_TO_TOUCH) {
                            addLabelTouchToStart();
                        }
                        canLaunchNextScreen = true;
                    }
                })));
            }
        } else
            canLaunchNextScreen = true;
        // Covers the immediate case; in the delayed case the stage action adds the label itself.
        if (NEED_TO_TOUCH && canLaunchNextScreen)
            addLabelTouchToStart();
    }

    private void launchNextScreen() {
        // Queues the stage fade-out, then notifies the launch listener and shows the class target,
        // or else the instance target. Finally it disposes this screen, which clears the statics.
        // If neither target is set, no screen switch happens.
        if (!launched) {
            canHideProgress = true;
            mStageUI.addAction(Actions.sequence(Actions.fadeOut(TIME_SCREEN_FADE_OUT), Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (LISTENER_CAN_LAUNCH_NEXT_SCREEN != null)
                        LISTENER_CAN_LAUNCH_NEXT_SCREEN.canLaunchNextScreen();
                    if (SCREEN_CLASS_TO_LAUNCH_WHEN_LOADED != null)
                        ScreenManager.getInstance().show(SCREEN_CLASS_TO_LAUNCH_WHEN_LOADED, CONSTRUCTOR_SCREEN_TO_LAUNCH_WHEN_LOADED_CLASS);
                    else if (SCREEN_SCREENBASE_TO_LAUNCH != null)
                        ScreenManager.getInstance().show(SCREEN_SCREENBASE_TO_LAUNCH);

                    // Runs after show was requested, so the class field is nulled only after
                    // ScreenManager has been given it.
                    LoadingScreen.this.dispose();
                }
            })));
            launched = true;
        }
    }

    /**
     * Polled every frame by render and on every tap. It fires allAssetsAreLoaded the first time
     * loading is seen complete, even before the minimum duration has passed.
     */
    private boolean checkIfCanLaunchNextScreen() {
        if (LISTENER_ASSETS_LOADER != null && AssetsFinder.getInstance().isLoaded()) {
            LISTENER_ASSETS_LOADER.allAssetsAreLoaded();
            LISTENER_ASSETS_LOADER = null;
        }
        return AssetsFinder.getInstance().isLoaded() && canLaunchNextScreen;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Automatic mode only; when NEED_TO_TOUCH is true, the touch zone's touchUp does the
        // launch.
        if (checkIfCanLaunchNextScreen() && !NEED_TO_TOUCH) {
            launchNextScreen();
        }

    }

    @Override
    public void dispose() {
        super.dispose();
        // Resets the configuration the constructor reads, so a later LoadingScreen starts from the
        // defaults unless the setters run again.
        LoadingScreen.BAR_COLOR_HINT = null;
        LoadingScreen.BAR_COLOR_WHEN_LOADED = null;
        YOUR_LOGO_TEXTURE = null;
        LISTENER_TO_LOAD_YOUR_CUSTOM_ASSETS = null;
        SCREEN_CLASS_TO_LAUNCH_WHEN_LOADED = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pressing back on the loading screen leaves the game.
        mGame.exitGame();
    }

    @Override
    public void onKeyPressed(int keyCode) {
    }

    @Override
    public void draw(SpriteBatch sb, ShapeRenderer sr, float delta) {
        // Blending lets the alpha fade of the bar show.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        sr.begin(ShapeRenderer.ShapeType.Filled);
        // The AssetManager progress, from 0 to 1, scales the foreground bar width; for example,
        // 0.5 fills 324 of the 648 units.
        float progress = AssetsFinder.getInstance().getAssetManager().getProgress();
        // Once loading is complete and the launch has begun, each frame lowers alpha by delta
        // divided by the fade time. With a fade of 0.5 and a delta of 1/60, the step is 1/30,
        // about 30 frames from 1. A step that would reach zero or below is skipped, so alpha stays
        // slightly above zero, and the loaded color copies that alpha.
        if (progress == 1 && BAR_COLOR_HINT.a >= 0.01 && canHideProgress) {
            float valueAlphaDecrease = 1f / (TIME_SCREEN_FADE_OUT / Gdx.graphics.getDeltaTime());
            if (BAR_COLOR_HINT.a - valueAlphaDecrease > 0)
                BAR_COLOR_HINT.a -= valueAlphaDecrease;
            BAR_COLOR_WHEN_LOADED.a = BAR_COLOR_HINT.a;
        }
        // The hint color draws the full track and the loaded color covers it up to the progress
        // width, so equal colors look like one bar.
        sr.setColor(BAR_COLOR_HINT);
        sr.rect(X_POSITION_LOADING_BAR, Y_POSITION_LOADING_BAR, BAR_WIDTH, BAR_HEIGHT);
        sr.setColor(BAR_COLOR_WHEN_LOADED);
        sr.rect(X_POSITION_LOADING_BAR, Y_POSITION_LOADING_BAR, progress * BAR_WIDTH, BAR_HEIGHT);
        sr.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

}
