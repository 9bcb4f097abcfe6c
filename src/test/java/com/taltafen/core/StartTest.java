/*
 * Starts the desktop game through DesktopGame and checks that the main menu is the current screen.
 * It then checks on the game's thread through DesktopGame.onGame that the asset manager reports
 * full progress, that the mBoard20 asset exists and that the menu stage shows a Label for each of
 * five string keys.
 */
package com.taltafen.core;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.taltafen.core.assets.Assets;
import com.taltafen.core.game.MyGame;
import com.taltafen.core.screens.MainMenuScreen;
import com.taltafen.desktop.DesktopGame;

import org.junit.Test;

import java.util.concurrent.Callable;

import dorrovio.libgdx.core.assets.AssetsFinder;
import dorrovio.libgdx.core.assets.Strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The loading screen loads every asset, then the main menu shows its entries. */
public class StartTest {

    @Test
    public void startShowsTheMainMenuWithItsAssetsLoaded() throws Exception {
        final MyGame game = DesktopGame.start();
        assertTrue(DesktopGame.screen() instanceof MainMenuScreen);
        // Assets and stage are read inside onGame, on the game's thread.
        DesktopGame.onGame(new Callable<Void>() {
            @Override
            public Void call() {
                assertEquals(1f, AssetsFinder.getInstance().getAssetManager().getProgress(), 0f);
                assertNotNull(Assets.getInstance().mBoard20);
                for (String key : new String[]{"appName", "onePlayer", "twoPlayers", "online", "options"}) {
                    // A key passes if any Label under the stage root shows its translated string;
                    // the key is the failure message.
                    assertTrue(key, DesktopGame.find(game.getScreenBase().mStageUI.getRoot(), Label.class).stream()
                            .anyMatch(label -> label.getText().toString().equals(Strings.getString(key))));
                }
                return null;
            }
        });
    }
}
