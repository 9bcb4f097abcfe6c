/*
 * Stand-in for the phone: starts the game in an LWJGL3 desktop window (portrait), with the assets folder
 * as the working folder, and an ActionResolver that answers as a device without Google services or ads.
 */
package com.taltafen.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.taltafen.core.game.MyGame;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.helpers.ActionResolver;
import dorrovio.libgdx.core.utils.MyLog;

public class DesktopLauncher {
    public static final String PACKAGE_NAME = "com.taltafen.checkers.dames";

    /** Never signed in; ads, sharing and multiplayer actions do nothing. */
    public static class DesktopActionResolver implements ActionResolver {
        @Override
        public Object doAction(String actionType, Object parameter) {
            return null;
        }

        @Override
        public boolean signInOutActions(SignInOutActions mSignInOutActions) {
            return false;
        }

        @Override
        public boolean adsActions(AdsActionsType mAdsActionsType, Object parameter) {
            return false;
        }

        @Override
        public boolean gamesServiceBasicActions(GamesServicesBasicActionsType mGamesServicesType, String gameServicePrefObjName, Object extra) {
            return false;
        }

        @Override
        public boolean gamesServiceMultiplayerActions(GamesServicesMultiplayerActionsType mGamesServicesMultiplayerActionsType, String roomId, Object parameter) {
            return false;
        }

        @Override
        public void dialog(DialogType mDialogType, String titleText, String message) {
            MyLog.debug(mDialogType + ": " + titleText + " - " + message);
        }

        @Override
        public Object submitData(String dataId, Object extra) {
            return null;
        }

        @Override
        public boolean isSomethingTrue(String somethingId) {
            return false;
        }
    }

    public static Lwjgl3ApplicationConfiguration configuration() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Checkers");
        config.setWindowedMode(360, 640);
        return config;
    }

    /** Fills Url as the Android start does with the app's own values. */
    public static void initAppInfos() {
        Url.setStoreSelected(Url.STORES.GOOGLE);
        Url.setPackageName(PACKAGE_NAME);
    }

    public static void main(String[] args) {
        initAppInfos();
        new Lwjgl3Application(new MyGame(new DesktopActionResolver()), configuration());
    }
}
