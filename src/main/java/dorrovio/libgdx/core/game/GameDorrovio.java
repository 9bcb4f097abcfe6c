/*
 * Base libGDX game that sets up the shared drawing helpers, the screen manager and one overlay
 * stage drawn on top of whatever screen is active. create builds the sprite batch, the shape
 * renderer and, if it does not exist yet, the overlay stage with its FPS label, and then records a
 * newly installed version. Each frame, render clears the screen with BACKGROUND_GAME, lets Game
 * draw the current screen, draws the overlay, then polls the screenshot keys. dispose releases the
 * same resources plus the asset singletons. Subclasses supply the platform callbacks, while update
 * checks and ad positions go through singleton helpers and reach the caller through small
 * listeners.
 */
package dorrovio.libgdx.core.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.taltafen.core.assets.Assets;

import java.util.HashMap;

import dorrovio.libgdx.core.actor.label.FpsLabel;
import dorrovio.libgdx.core.actor.label.ToastLabel;
import dorrovio.libgdx.core.ads.AdsTools;
import dorrovio.libgdx.core.ads.AdsToolsValues;
import dorrovio.libgdx.core.ads.listeners.ListenerAdsAllInfos;
import dorrovio.libgdx.core.assets.AssetsDefault;
import dorrovio.libgdx.core.assets.AssetsFinder;
import dorrovio.libgdx.core.helpers.ActionResolver;
import dorrovio.libgdx.core.net.CheckAppInfos;
import dorrovio.libgdx.core.net.listeners.ListenerCheckUpdate;
import dorrovio.libgdx.core.particles.ParticleCache;
import dorrovio.libgdx.core.screens.ScreenBase;
import dorrovio.libgdx.core.screens.ScreenManager;
import dorrovio.libgdx.core.sounds.MusicManager;
import dorrovio.libgdx.core.sounds.SoundsManager;
import dorrovio.libgdx.core.user.UserGamer;
import dorrovio.libgdx.core.utils.MyLog;
import dorrovio.libgdx.core.utils.Screenshot;
import dorrovio.libgdx.core.utils.ThreadTools;
import dorrovio.libgdx.core.utils.listeners.ListenerOnMainThread;

public abstract class GameDorrovio extends Game {


    /**
     * Static, so it outlives a game instance: create builds it only while it is null, and
     * disposeStageOverAllStages resets it. Toasts and the FPS label live here.
     */
    public static Stage mStageOverAllStages;
    public ShapeRenderer mShapeRenderer;
    public SpriteBatch mSpriteBatch;

    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    public ActionResolver mActionResolver;
    /**
     * Read once, when create builds the overlay stage, to set the FPS label's starting visibility.
     */
    private static boolean SHOW_FPS = false;
    /**
     * Only r, g and b are used; render always clears with alpha 1.0.
     */
    public static Color BACKGROUND_GAME = Color.WHITE;

    public GameDorrovio(ActionResolver actionResolver) {
        super();
        mActionResolver = actionResolver;
    }

    public GameDorrovio() {
        super();
    }

    public static UserGamer getUserGamer() {
        return UserGamer.getInstance();
    }

    /**
     * Assigned only in the same branch that creates the overlay stage, so it is set only when this
     * instance built that stage.
     */
    FpsLabel mLabelFPS;

    public void showFPS(boolean visible) {
        mLabelFPS.setVisible(visible);
    }
    @Override
    public void create() {

        Gdx.app.setLogLevel(Application.LOG_DEBUG);

        // instance support stuff
        mSpriteBatch = new SpriteBatch();
        mShapeRenderer = new ShapeRenderer();

        // screens manager
        ScreenManager.getInstance().initialize(this);

        new Image();

        if (mStageOverAllStages == null) {
            // FitViewport keeps the 720 by 1280 virtual size in proportion and adds bars on
            // screens with another aspect ratio.
            mStageOverAllStages = new Stage(new FitViewport(720.0f, 1280.0f));
            mLabelFPS = new FpsLabel();
            mLabelFPS.setVisible(SHOW_FPS);
            mStageOverAllStages.addActor(mLabelFPS);
        }

        // The stored version code is rewritten only when CheckAppInfos reports that a different
        // version code is installed.
        if (CheckAppInfos.getInstance().isNewVersionCodeInstalled()) {
            CheckAppInfos.getInstance().updateLastInstalledVersionCode();
        }
    }


    @Override
    public void dispose() {
        // Game.dispose hides the current screen before the managers and resources below are
        // released.
        super.dispose();
        MyLog.debug("");
        ScreenManager.getInstance().dispose();

        mSpriteBatch.dispose();

        mShapeRenderer.dispose();

        // Goes through the static helper so the field becomes null, and a later create then builds
        // a new stage.
        disposeStageOverAllStages();


        // we dispose assets
        if (Assets.isInstantiated()) {
            Assets.getInstance().dispose();
        }


        AssetsFinder.getInstance().dispose();

        AssetsDefault.getInstance().dispose();
        ParticleCache.dispose();

    }


    public ScreenBase getScreenBase() {
        // Returns null when no screen is set, and throws ClassCastException if the current screen
        // is not a ScreenBase.
        return (ScreenBase) super.getScreen();
    }

    public void exitGame() {
        MyLog.debug("");
        Gdx.app.exit();
    }


    @Override
    public void render() {
        // Clearing and alpha blending are set up each frame before any drawing, so translucent
        // actors on both the screen and the overlay blend over the background.
        Gdx.gl.glClearColor(BACKGROUND_GAME.r, BACKGROUND_GAME.g, BACKGROUND_GAME.b, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        super.render();

        // This runs after super.render, so the overlay is drawn over the current screen.
        mStageOverAllStages.act();
        mStageOverAllStages.draw();
        // Because of the else-if chain, at most one screenshot kind runs per frame, and the first
        // pressed key in this order wins. While a key is held, the capture repeats every frame.
        if (Gdx.input.isKeyPressed(Screenshot.KEY_FOR_SCREENSHOT)) {
            Screenshot.takeScreenshots();
        } else if (Gdx.input.isKeyPressed(Screenshot.KEY_FOR_SCREENSHOT_ANDROID)) {
            Screenshot.takeScreenshotsForAndroid();
        } else if (Gdx.input.isKeyPressed(Screenshot.KEY_FOR_SCREENSHOT_IPHONE)) {
            Screenshot.takeScreenshotsForIphone();
        } else if (Gdx.input.isKeyPressed(Screenshot.KEY_FOR_SCREENSHOT_IPAD)) {
            Screenshot.takeScreenshotsForIpad();
        } else if (Gdx.input.isKeyPressed(Screenshot.KEY_FOR_SCREENSHOT_ALL)) {
            Screenshot.takeScreenshotsAll();
        }

    }

    public void showToast(final String text, final float duration) {
        // Adding the toast is posted to the main thread, so this method can be called from any
        // thread.
        ThreadTools.runOnMainThread(new ListenerOnMainThread() {
            @Override
            public void runOnMainThread() {
                MyLog.debug("text=" + text + ", duration=" + duration);
                new ToastLabel(text).show(mStageOverAllStages, duration);
            }
        });

    }


    /**
     * Calling it a second time does nothing, because the stage is already null.
     */
    public static void disposeStageOverAllStages() {
        MyLog.debug("");
        if (mStageOverAllStages != null) {
            mStageOverAllStages.dispose();
            mStageOverAllStages = null;
        }
    }

    public enum ActionSignInOutType {
        SIGN_IN,
        SIGN_OUT,
        SIGNED_IN_GAME_CENTER_IOS,
        SIGNED_IN_GOOGLE_PLAY_GAMES,
        SIGNED_IN_GOOGLE_PLAY_GAMES_MULTIPLAYER,
        SIGNED_OUT_GOOGLE_PLAY_GAMES
    }

    public abstract boolean actionsMultiplayer(ActionMultiplayerType action, Object param);

    public abstract boolean actionsRewardedVideo(ActionRewardedVideoType actionType, Object parameter);

    public abstract boolean actionsSignInOut(ActionSignInOutType actionType, Object object);

    /**
     * A cached positive result answers at once without asking the server. Otherwise the listener
     * gets true from onNeedToUpdate and false from onNoUpdateNeeded. The listener may be null.
     */
    public void checkOnServerIfNeedUpdate(final ListenerCheckUpdate.Lite listener) {
        if (CheckAppInfos.getInstance().isUpdateNeeded()) {
            if (listener != null) {
                listener.checkUpdateResult(true);
            }
        } else {
            CheckAppInfos.getInstance().checkUpdate(new ListenerCheckUpdate() {
                @Override
                public void onNeedToUpdate(int onlineVersionCode, String message,  boolean mandatory, String urlWebsiteBackup, HashMap<String, String> allAppInfos) {
                    MyLog.error(" JB onNeedToUpdate");
                    if (listener != null) {
                        listener.checkUpdateResult(true);
                    }
                }

                @Override
                public void onNoUpdateNeeded(HashMap<String, String> allAppInfos) {
                    MyLog.error(" JB onNoUpdateNeeded");
                    if (listener != null) {
                        listener.checkUpdateResult(false);
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    MyLog.error(" JB onError");
                }
            });
        }
    }

    /**
     * The map the server returns is not passed on; the listener only gets the ad-view flag that
     * AdsToolsValues holds once the data has been retrieved.
     */
    public void getAdsPositionsFromServer(final ListenerAdsAllInfos.Lite listener) {
        AdsTools.getAllAdsPositions(new ListenerAdsAllInfos() {


            @Override
            public void onAllDataRetrieved(HashMap<String, String> allAdsInfos) {
                if (listener != null) {
                    listener.adsInfosReceived(AdsToolsValues.getInstance().isAdViewActive());
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    public SoundsManager getSoundsManager() {
        return SoundsManager.getInstance();
    }

    public MusicManager getMusicManager() {
        return MusicManager.getInstance();
    }


    public enum ActionRewardedVideoType{
        /// video free
        VIDEO_LOADED,
        VIDEO_STARTED,
        VIDEO_CLOSED,
        VIDEO_CLOSED_BEFORE_END,
        /// video rewarded
        AD_OPENED,
        REWARDED,
        AD_LEFT_APPLICATION,

        VIDEO_FAILED_TO_LOAD,
    }

    public enum ActionMultiplayerType {
        PEER_JOINED, PEER_LEFT, ROOM_CONNECTED, CONNECTED_TO_ROOM, CANCEL_INVITATIONS_INBOX, CANCEL_WAITING_ROOM, CANCEL_INVITE_PLAYERS, RECEIVED_DATA, ROOM_ERROR_SO_WE_LEAVE
    }
}
