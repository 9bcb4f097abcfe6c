/*
 * Sets up the game at start: it loads saved parameters, prepares the dialogs, configures the
 * shared loading screen and its callbacks, then shows the loading screen followed by the main
 * menu. Once every asset is loaded, a callback registers the music and sound effects with the
 * singleton managers returned by getSoundsManager and getMusicManager. Multiplayer and
 * rewarded-video events from the platform layer are routed to the current GameScreen, which
 * getGameScreen finds and which is null while another screen is showing. Each of the three action
 * handlers returns false.
 */
package com.taltafen.core.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.taltafen.core.assets.Assets;
import com.taltafen.core.configuration.ParametersGame;
import com.taltafen.core.screens.GameScreen;
import com.taltafen.core.screens.MainMenuScreen;
import com.taltafen.core.screens.dialogs.DialogManager;

import dorrovio.libgdx.core.assets.AssetsFinder;
import dorrovio.libgdx.core.game.GameDorrovio;
import dorrovio.libgdx.core.helpers.ActionResolver;
import dorrovio.libgdx.core.screens.LoadingScreen;
import dorrovio.libgdx.core.screens.ScreenManager;
import dorrovio.libgdx.core.sounds.MusicManager;
import dorrovio.libgdx.core.sounds.SoundsManager;

/**
 * Base Game class
 */
public class MyGame extends GameDorrovio {
    /**
     * Keeps the resolver in mActionResolver as well as passing it to the superclass constructor.
     */
    public MyGame(ActionResolver actionResolver) {
        super(actionResolver);
        mActionResolver = actionResolver;
    }

    public MyGame() {
        super();
    }

    @Override
    public void create() {
        // ParametersGame.load() follows the base setup and comes before any screen is configured,
        // so the saved settings are in place for everything created afterwards.
        super.create();
        ParametersGame.load();

        // custom user dialogs
        DialogManager.getInstance().init(this);

        // custom loading screen
        AssetsFinder.FILES_OR_EXTENSIONS_TO_NOT_LOAD.add("uiskin.json");
        // Enables debug-level logging for the whole application.
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        // The loading screen closes by itself without waiting for a touch, stays for at least 2
        // seconds, fades out over 0.5 seconds and has a white background.
        LoadingScreen.setNeedToTouch(false);
        LoadingScreen.setMinDurationLoading(2f);
        LoadingScreen.setFadeOutTime(0.5f);
        LoadingScreen.setBackgroundColorLoadingScreen(Color.WHITE);
        // Runs during loading; here it only fetches the shared AssetManager and prints a message,
        // so any custom loading would go through that same manager.
        LoadingScreen.setLoaderForYourCustomStuff(new LoadingScreen.ListenerLoader() {
            @Override
            public void load() {
                AssetsFinder.getInstance().getAssetManager();
                System.out.println("load ur custom stuff here, using the same AssetManager");
            }
        });
        // Called after every asset is loaded, which is why the Assets fields are read only here:
        // one music track and four sound effects (click, two move sounds, chat) are registered.
        LoadingScreen.setListenerAssetsLoader(new LoadingScreen.ListenerAssetsLoader() {
            @Override
            public void allAssetsAreLoaded() {
                System.out.println("everything is loaded, set your assets here");
                getMusicManager().addMusic(Assets.getInstance().mMusic);
                getSoundsManager().addSound(Assets.getInstance().clickFx);
                getSoundsManager().addSound(Assets.getInstance().moveFx);
                getSoundsManager().addSound(Assets.getInstance().moveFx2);
                getSoundsManager().addSound(Assets.getInstance().chatFx);
            }
        });
        // Runs just before the next screen appears and turns off continuous rendering, so libGDX
        // draws frames only on events or when rendering is requested.
        LoadingScreen.setListenerCanLaunchNextScreen(new LoadingScreen.ListenerCanLaunchNextScreen() {
            @Override
            public void canLaunchNextScreen() {
                // here can do stuff before user see the next screen !
                Gdx.graphics.setContinuousRendering(false);
            }
        });
        // launch the loading screen that will preload all stuff
        // then it will show the next screen in param
        ScreenManager.getInstance().showLoadingScreenThenShow(MainMenuScreen.class);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    // you can override it to set stuff before exit, example: save data in the game !
    public void exitGame() {
        super.exitGame();
    }

    @Override
    public void render() {
        super.render();
    }

    /**
     * Forwards each multiplayer event to the current GameScreen; if no GameScreen is showing, the
     * event is dropped.
     */
    @Override
    public boolean actionsMultiplayer(ActionMultiplayerType type, Object params) {
        switch (type) {
            case PEER_JOINED:
                // The payload becomes text through "" + params, so a null params arrives as "null"
                // instead of throwing.
                if (getGameScreen() != null)
                    getGameScreen().gameWorld.onSecondPlayerJoinedTheGame("" + params);
                return false;
            case PEER_LEFT:
                if (getGameScreen() != null)
                    getGameScreen().gameWorld.onSecondPlayerLeftTheGame();
                break;
            case ROOM_CONNECTED:
                if (getGameScreen() != null)
                    getGameScreen().gameWorld.onRoomConnected();
                break;
            // user closes waitingActivity without choosing hes opponent
            case CANCEL_INVITATIONS_INBOX:
            // The three cancel events fall through to one shared handler.
            case CANCEL_WAITING_ROOM:
            case CANCEL_INVITE_PLAYERS:
                if (getGameScreen() != null)
                    getGameScreen().gameWorld.onYouCanceledWaitingRoomOrSelectPlayerorInvitationInbox();
                break;
            case RECEIVED_DATA:
                // For RECEIVED_DATA, params must be a byte[]; any other type throws
                // ClassCastException at the cast.
                if (getGameScreen() != null)
                    getGameScreen().gameWorld.onMultiplayerMessageReceived((byte[]) params);
                break;
            // On a room error the screen itself leaves the room and goes back to the multiplayer
            // menu, instead of the game world handling it.
            case ROOM_ERROR_SO_WE_LEAVE:
                if (getGameScreen() != null)
                    getGameScreen().leaveRoomAndGoBackToMenuMultiplayer();
                break;
        }
        return false;
    }

    /**
     * Actions play video
     */
    @Override
    public boolean actionsRewardedVideo(ActionRewardedVideoType actionRewardedVideo, Object params) {
        // Only REWARDED is handled: a finished video gives the player an extra undo on the game
        // screen. Other values do nothing.
        switch (actionRewardedVideo) {
            case REWARDED:
                getGameScreen().addUndoBecauseVideoReward();
                break;
        }
        return false;
    }

    @Override
    // here you can catch sign in out notifications
    public boolean actionsSignInOut(ActionSignInOutType signInOutActions, Object additionalMessage) {
        // Sign-in and sign-out notifications are ignored.
        return false;
    }

    /**
     * Both managers are singletons, so the sounds registered in the load callback are the same
     * ones that playClickSound plays.
     */
    @Override
    public SoundsManager getSoundsManager() {
        return SoundsManager.getInstance();
    }

    @Override
    public MusicManager getMusicManager() {
        return MusicManager.getInstance();
    }

    public GameScreen getGameScreen() {
        // Returns the active screen only when it is a GameScreen, otherwise null; the multiplayer
        // handler checks for null before each use.
        return getScreenBase() instanceof GameScreen ? (GameScreen) getScreenBase() : null;
    }

    /**
     * Plays the click effect that was registered after asset loading.
     */
    public void playClickSound() {
        getSoundsManager().play(Assets.getInstance().clickFx);
    }
}
