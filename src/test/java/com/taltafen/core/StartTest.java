package com.taltafen.core;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.taltafen.core.assets.Assets;
import com.taltafen.core.game.MyGame;
import com.taltafen.core.screens.MainMenuScreen;
import com.taltafen.desktop.DesktopGame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import dorrovio.libgdx.core.assets.AssetsFinder;
import dorrovio.libgdx.core.assets.Strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** G1: the loading screen loads every asset, then the main menu shows its entries. */
public class StartTest {

    @Test
    public void startShowsTheMainMenuWithItsAssetsLoaded() throws Exception {
        final MyGame game = DesktopGame.start();
        assertTrue(DesktopGame.screen() instanceof MainMenuScreen);
        List<String> texts = DesktopGame.onGame(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                assertEquals(1f, AssetsFinder.getInstance().getAssetManager().getProgress(), 0f);
                assertNotNull(Assets.getInstance().mBoard20);
                List<String> texts = new ArrayList<String>();
                for (Actor actor : game.getScreenBase().mStageUI.getActors()) {
                    if (actor instanceof Label) texts.add(((Label) actor).getText().toString());
                }
                return texts;
            }
        });
        for (String key : new String[]{"appName", "onePlayer", "twoPlayers", "online", "options"}) {
            assertTrue(key + " in " + texts, texts.contains(Strings.getString(key)));
        }
    }
}
