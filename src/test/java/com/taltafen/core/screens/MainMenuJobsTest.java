/*
 * Taps the main menu's buttons on the live desktop game and checks what each one does: statistics,
 * the colour palette (and the C key in a game), sound and music toggles, achievements and
 * leaderboards behind sign-in, and the rate and social links. Each test starts the game, asserts
 * the main menu, then changes only what it needs: stored statistics, preferences, the click sound,
 * Gdx.net or the signed-in flag. That change is undone in a finally block after returning to the
 * main menu. Outside effects are seen through recording proxies or through the call log read with
 * mark and callsSince.
 */
package com.taltafen.core.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.moribitotech.mtx.managers.SettingsManager;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.taltafen.core.assets.Assets;
import com.taltafen.core.configuration.ColorsBoardAndBackground;
import com.taltafen.core.configuration.ParametersGame;
import com.taltafen.core.configuration.PreferencesGame;
import com.taltafen.core.game.MyGame;
import com.taltafen.desktop.DesktopGame;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.assets.Strings;
import dorrovio.libgdx.core.dialog.DialogSocials;
import dorrovio.libgdx.core.sounds.SoundsManager;
import dorrovio.libgdx.core.user.UserGamer;

import static com.taltafen.core.screens.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The jobs of the main menu's buttons. */
public class MainMenuJobsTest {

    /**
     * The cast throws ClassCastException when another screen is current.
     */
    private static MainMenuScreen menu() throws Exception {
        return (MainMenuScreen) current();
    }

    private static void tapButton(final com.badlogic.gdx.graphics.Texture texture) throws Exception {
        DesktopGame.tap(on(() -> button(current().mStageUI, texture)));
    }

    /**
     * The order matters: the statistics test fills the first eight keys in order, and keepStats
     * saves all twelve, including the streak counters.
     */
    private static final String[] STATS = {UserGamer.WINS, UserGamer.DEFEATS, UserGamer.GAMES_PLAYED,
            UserGamer.GAMES_STARTED, UserGamer.WINS_ONLINE, UserGamer.DEFEATS_ONLINE, UserGamer.GAMES_PLAYED_ONLINE,
            UserGamer.GAMES_STARTED_ONLINE, UserGamer.ROW_WINS, UserGamer.ROW_DEFEATS, UserGamer.ROW_WINS_ONLINE,
            UserGamer.ROW_DEFEATS_ONLINE};

    private static Map<String, Object> keepStats() {
        Map<String, Object> kept = new HashMap<String, Object>();
        // Each value is read with a 0L default and kept as the stored object, so putStats can
        // write back exactly what was there.
        for (String key : STATS) kept.put(key, MyGame.getUserGamer().getValue(key, 0L));
        return kept;
    }

    private static void putStats(Map<String, Object> values) throws Exception {
        on(() -> {
            for (Map.Entry<String, Object> entry : values.entrySet()) MyGame.getUserGamer().setValue(entry.getKey(), entry.getValue());
            return null;
        });
    }

    @Test
    public void statisticsShowTheStoredTotalsAndOnlineFigures() throws Exception {
        DesktopGame.start();
        assertOnMainMenu();
        Map<String, Object> kept = keepStats();
        try {
            Map<String, Object> stats = new HashMap<String, Object>();
            // Wins 7, defeats 3, played 10, started 12 in total; wins 1, defeats 3, played 4,
            // started 5 online.
            long[] values = {7, 3, 10, 12, 1, 3, 4, 5};
            for (int i = 0; i < values.length; i++) stats.put(STATS[i], values[i]);
            putStats(stats);
            tapButton(Assets.getInstance().mBtnStats);
            final StatisticsScreen screen = waitScreen(StatisticsScreen.class, null);
            List<String> cells = on(() -> {
                List<String> texts = new ArrayList<String>();
                // The first Table under the root holds the grid, and its labels are read in order,
                // trimmed.
                Table table = DesktopGame.find(screen.mStageUI.getRoot(), Table.class).get(0);
                for (Label label : DesktopGame.find(table, Label.class)) texts.add(label.getText().toString().trim());
                return texts;
            });
            // The win percentage is wins over games finished: 7 / 10 gives "70 %" in total and 1 /
            // 4 gives "25 %" online.
            assertEquals(List.of(Strings.getString("statistics"), Strings.getString("total"), "-", Strings.getString("online"),
                    Strings.getString("wins"), "7", "-", "1",
                    "%  " + Strings.getString("wins"), "70 %", "-", "25 %",
                    Strings.getString("defeats"), "3", "-", "3",
                    Strings.getString("gamesStarted"), "12", "-", "5",
                    Strings.getString("gamesFinished"), "10", "-", "4"), cells);
            DesktopGame.tap(on(() -> label(screen.mStageUI, Strings.getString("ok"))));
            waitScreen(MainMenuScreen.class, null);
        } finally {
            // The screen goes back to the menu before the kept statistics are written back.
            backToMainMenu();
            putStats(kept);
        }
    }

    @Test
    public void colourButtonAndCKeyChangeToTheNextPaletteSavedAndShown() throws Exception {
        DesktopGame.start();
        assertOnMainMenu();
        // The palette index wraps with % count; for example, with 5 palettes and first 4, the next
        // index is 0.
        final int first = ParametersGame.numCurrentColor, count = ColorsBoardAndBackground.boardColorsList.size();
        try {
            MainMenuScreen old = menu();
            // The colour frame is the second button of the top row
            DesktopGame.tap(on(() -> DesktopGame.find(old.mStageUI.getRoot(), ButtonLight.class).get(1)));
            // Changing colour rebuilds the menu, so the test waits for a MainMenuScreen other than
            // the old one.
            MainMenuScreen menu = waitScreen(MainMenuScreen.class, old);
            assertEquals((first + 1) % count, ParametersGame.numCurrentColor);
            // The default of -1 makes the check fail if nothing was saved under "currentColor".
            assertEquals((first + 1) % count, SettingsManager.getIntegerPrefValue("currentColor", -1));
            // Entry [1] of a palette is the background colour, and it must be the very object the
            // menu uses.
            assertSame(ColorsBoardAndBackground.boardColorsList.get((first + 1) % count)[1], menu.backgroundColor);

            tapLabel("onePlayer");
            final GameScreen game = waitScreen(GameScreen.class, null);
            // The C key advances the palette again and rebuilds the game screen, so the index
            // moves to first + 2.
            on(() -> game.mInputMultiplexer.keyDown(Input.Keys.C));
            final GameScreen rebuilt = waitScreen(GameScreen.class, game);
            assertEquals((first + 2) % count, SettingsManager.getIntegerPrefValue("currentColor", -1));
            assertTrue(on(() -> DesktopGame.find(rebuilt.gameWorld, Image.class).stream().anyMatch(image ->
                    image.getColor().equals(ColorsBoardAndBackground.boardColorsList.get((first + 2) % count)[1]))));
            quitGame(rebuilt);
        } finally {
            backToMainMenu();
            final MainMenuScreen menu = menu();
            on(() -> {
                while (ParametersGame.numCurrentColor != first) ColorsBoardAndBackground.changeToNextColors();
                ParametersGame.save();
                menu.resetScreen();
                return null;
            });
            waitScreen(MainMenuScreen.class, menu);
        }
    }

    @Test
    public void soundAndMusicTogglesOnTheMenuAndInTheGameAreSaved() throws Exception {
        DesktopGame.start();
        assertOnMainMenu();
        final boolean sound = PreferencesGame.isSoundActive(), music = PreferencesGame.isMusicActive();
        final List<String> played = new CopyOnWriteArrayList<String>();
        Sound recorder = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[]{Sound.class},
                (proxy, method, args) -> {
                    // Each call to play is recorded with its arguments, so the test can check both
                    // the count and the volume, pitch and pan.
                    if (method.getName().equals("play")) played.add(java.util.Arrays.toString(args));
                    return method.getReturnType() == long.class ? 0L : null;
                });
        final String click = Assets.getInstance().clickFx.toString();
        try {
            final MainMenuScreen before = menu();
            on(() -> {
                PreferencesGame.setSoundActive(true);
                PreferencesGame.setMusicActive(true);
                SoundsManager.getInstance().addSound(click, recorder);
                // The menu is rebuilt so its icons show both settings on before the taps.
                before.resetScreen();
                return null;
            });
            waitScreen(MainMenuScreen.class, before);
            // Clicks made during the rebuild are dropped, so the count starts at the first tap.
            played.clear();
            // Menu: sound off, then a tap plays no click; music off
            tapButton(Assets.getInstance().mSoundOn);
            assertFalse(PreferencesGame.isSoundActive());
            assertEquals(List.of("[1.0, 1.0, 0.0]"), played); // the click of that tap, at the centre
            tapButton(Assets.getInstance().mMusicOn);
            assertFalse(PreferencesGame.isMusicActive());
            // Sound is already off, so the music tap adds no click.
            assertEquals(1, played.size());
            on(() -> button(menu().mStageUI, Assets.getInstance().mSoundOff));
            on(() -> button(menu().mStageUI, Assets.getInstance().mMusicOff));

            // The game shows them off and turns them back on
            tapLabel("twoPlayers");
            final GameScreen game = waitScreen(GameScreen.class, null);
            // In the game both start off; these taps turn them back on.
            DesktopGame.tap(on(() -> button(game.mStageUI, Assets.getInstance().mSoundOff)));
            DesktopGame.tap(on(() -> button(game.mStageUI, Assets.getInstance().mMusicOff)));
            assertTrue(PreferencesGame.isSoundActive());
            assertTrue(PreferencesGame.isMusicActive());
            on(() -> button(game.mStageUI, Assets.getInstance().mSoundOn));
            // Only one more click is recorded across the two game taps.
            assertEquals(2, played.size());
            quitGame(game);
            on(() -> button(menu().mStageUI, Assets.getInstance().mMusicOn));
        } finally {
            backToMainMenu();
            on(() -> {
                // The real click sound and both saved settings are put back even if an assertion
                // fails.
                SoundsManager.getInstance().addSound(click, Assets.getInstance().clickFx);
                PreferencesGame.setSoundActive(sound);
                PreferencesGame.setMusicActive(music);
                return null;
            });
        }
    }

    @Test
    public void achievementsAndLeaderboardsReachTheResolverWhenSignedIn() throws Exception {
        DesktopGame.start();
        assertOnMainMenu();
        Runnable options = keepOptions();
        Map<String, Object> kept = keepStats();
        // The achievement's id is also the key under which the user data stores whether it is
        // unlocked.
        final String firstVictory = "achievement:achievement_first_victory";
        final Object unlocked = MyGame.getUserGamer().getValue(firstVictory, false);
        try {
            // The first tap comes while signed out and asks to sign in. After the flag is set,
            // each tap checks sign-in and then opens its intent, in this order.
            int mark = mark();
            tapButton(Assets.getInstance().mBtnAchievements);
            DesktopGame.signedIn = true;
            tapButton(Assets.getInstance().mBtnAchievements);
            tapButton(Assets.getInstance().mBtnLeaderboards);
            assertEquals(List.of("signInOut:IS_SIGNED_IN", "signInOut:SIGN_IN",
                    "signInOut:IS_SIGNED_IN", "services:SHOW_ACHIEVEMENTS_INTENT:null:null",
                    "signInOut:IS_SIGNED_IN", "services:SHOW_LEADERBOARDS_INTENT:null:null"), callsSince(mark));

            // A short game to its end (4x4, two players) unlocks, increments and submits
            on(() -> {
                // The win count and the unlock flag are set to known values before the game; the
                // finally block restores both.
                MyGame.getUserGamer().setValue(UserGamer.WINS, 1L);
                MyGame.getUserGamer().setValue(firstVictory, false);
                // A 4x4 board lets a two-player game end in five moves.
                ParametersGame.boardSize = 4;
                ParametersGame.mode = ParametersGame.Mode.STANDARD;
                ParametersGame.forceJump = true;
                ParametersGame.longMove = true;
                ParametersGame.playerFirst = true;
                ParametersGame.save();
                return null;
            });
            tapLabel("twoPlayers");
            GameScreen game = waitScreen(GameScreen.class, null);
            mark = mark();
            // Each row is from-row, from-col, to-row, to-col, with white and black alternating.
            int[][] moves = {{0, 0, 1, 1}, {3, 3, 2, 2}, {1, 1, 3, 3}, {1, 3, 2, 2}, {3, 3, 1, 1}};
            final int turns = on(() -> game.nbTurns), from = mark;
            for (int i = 0; i < moves.length; i++) {
                tapSquare(game, moves[i][0], moves[i][1]);
                tapSquare(game, moves[i][2], moves[i][3]);
                final int next = turns + i + 1;
                // The last move ends the game, so no turn is waited for after it; the wait below
                // is for the calls instead.
                if (i < moves.length - 1) DesktopGame.waitUntil("turn " + next, () -> game.nbTurns == next
                        && game.gameWorld.board.legalMoves != null);
            }
            DesktopGame.waitUntil("the unlock and the score sent", () -> callsSince(from).stream().anyMatch(
                    call -> call.startsWith("services:LEADERBOARD_SUBMIT_SCORE:")) && callsSince(from).contains(
                    "services:ACHIEVEMENT_UNLOCK:" + firstVictory + ":null"));
            List<String> calls = callsSince(mark);
            assertTrue(calls.toString(), calls.contains("services:ACHIEVEMENT_UNLOCK:" + firstVictory + ":null"));
            // Each of the three games-played achievements is incremented by 1.
            for (int games : new int[]{10, 50, 100}) {
                assertTrue(calls.contains("services:ACHIEVEMENT_INCREMENT:achievement:achievement_" + games + "_games:1"));
            }
            // The score submitted is the games-played count, read after the game ended.
            assertTrue(calls.contains("services:LEADERBOARD_SUBMIT_SCORE:leaderboard:leaderboard_most_active_players:"
                    + MyGame.getUserGamer().getGamesPlayed()));
            DesktopGame.tap(on(() -> textButton(game.mStageDialog, Strings.getString("no"))));
            waitScreen(MainMenuScreen.class, null);
        } finally {
            backToMainMenu();
            DesktopGame.signedIn = false;
            putStats(kept);
            on(() -> {
                MyGame.getUserGamer().setValue(firstVictory, unlocked);
                options.run();
                return null;
            });
        }
    }

    @Test
    public void rateAndSocialLinksOpenTheirAddresses() throws Exception {
        DesktopGame.start();
        assertOnMainMenu();
        final Net net = Gdx.net;
        final List<String> opened = new CopyOnWriteArrayList<String>();
        // Only openURI is recorded, and it returns the list's add result in place of the real
        // call. Every other call goes to the saved Net.
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class[]{Net.class},
                (proxy, method, args) -> method.getName().equals("openURI") ? opened.add((String) args[0]) : method.invoke(net, args));
        try {
            tapButton(Assets.getInstance().mBtnStar);
            assertEquals(List.of(Url.getAppLink()), opened);

            // The social links dialog (its button is in the bottom row) and its three buttons (no website one)
            for (int i = 0; i < 3; i++) {
                tapButton(Assets.getInstance().mBtnTaltaFen);
                DesktopGame.waitFor(0.4f);
                assertTrue(DialogSocials.isShowing());
                assertEquals(3, (int) on(() -> DesktopGame.find(menu().mStageDialog.getRoot(), Table.class).get(0).getChildren().size));
                final int index = i;
                DesktopGame.tap(on(() -> DesktopGame.find(menu().mStageDialog.getRoot(), Table.class).get(0).getChildren().get(index)));
                DesktopGame.waitUntil("the dialog closed", () -> !DialogSocials.isShowing() && !menu().mStageDialog.getRoot().hasActions());
            }
            // Four addresses: the rating link, then one for each social button.
            assertEquals(4, opened.size());
            assertTrue(opened.get(1).contains("fb.com"));
            assertTrue(opened.get(2).contains("twitter.com"));
            assertTrue(opened.get(3).contains("plus.google.com"));
            // A tap beside the buttons closes it
            tapButton(Assets.getInstance().mBtnTaltaFen);
            DesktopGame.waitFor(0.4f);
            // (20, 20) is away from the buttons, and a tap there must close the dialog without
            // opening an address.
            tapAt(menu().mStageDialog, 20, 20);
            DesktopGame.waitUntil("the dialog closed", () -> !DialogSocials.isShowing() && !menu().mStageDialog.getRoot().hasActions());
            assertEquals(4, opened.size());
        } finally {
            backToMainMenu();
            // The real Gdx.net is put back after the menu is restored, even when an assertion
            // fails.
            Gdx.net = net;
        }
    }
}
