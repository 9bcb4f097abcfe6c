/*
 * Exercises the library's persisted data on the desktop backend: per-user game stats and
 * achievements, the Success registry and its points, encrypted preferences, and two conversion
 * helpers. Each test starts the desktop game first so Gdx.app and its preferences exist.
 * Preferences outlive a test, so whatever a test writes is removed or put back in finally.
 */
package dorrovio.libgdx.core;

import com.badlogic.gdx.Gdx;
import com.taltafen.desktop.DesktopGame;

import org.junit.Test;

import java.util.Map;
import java.util.TimeZone;

import dorrovio.libgdx.core.convert.TypesVar;
import dorrovio.libgdx.core.crypt.Encrypt;
import dorrovio.libgdx.core.crypt.Hash;
import dorrovio.libgdx.core.crypt.SecurePreferences;
import dorrovio.libgdx.core.user.User;
import dorrovio.libgdx.core.user.UserGamer;
import dorrovio.libgdx.core.user.success.Success;
import dorrovio.libgdx.core.user.success.Successes;

import static org.junit.Assert.*;

/** User stats and local achievements, the Success registry; secure preferences; conversions. */
public class LibraryDataTest {

    @Test
    public void userStatsAndAchievementsArePersisted() throws Exception {
        DesktopGame.start();
        // Clearing first makes every counter start from zero.
        User.getUserPrefs("libtest").clear();
        try {
            UserGamer user = new UserGamer("libtest");
            user.incrementGamesStartedOnline();
            // An online game marks online play for the session but not plain play.
            assertTrue(user.hasPlayedOnlineDuringThisSession() && !user.hasPlayedDuringThisSession());
            user.incrementRowDefeats();
            // A win resets the defeat streak: after one row defeat, wins and row wins both become
            // 1 and ROW_DEFEATS reads 0.
            assertEquals(1, user.incrementWins());
            assertEquals(1, user.incrementRowWins());
            // getValue returns an Object, here a Long, so it is unboxed before the compare.
            assertEquals(0, (long) (Long) user.getValue(UserGamer.ROW_DEFEATS, -1L));
            assertEquals(1, user.incrementDefeats());
            // The defeat likewise resets row wins to 0.
            assertEquals(0, user.getRowWins());
            // incrementCoins returns the new total.
            assertEquals(12, user.incrementCoins(12));
            assertTrue(user.unlockAchievement("first"));
            // unlockAchievement returns true only the first time.
            assertFalse(user.unlockAchievement("first"));
            // Steps of 6 toward a goal of 10: the first call reaches 6 and returns false, the
            // second reaches 12 and returns true.
            assertFalse(user.incrementAchievement("ten", 6, 10));
            assertTrue(user.incrementAchievement("ten", 6, 10));
            // A new object for the same id reads the values back, so they were stored, not just
            // held in memory.
            UserGamer again = new UserGamer("libtest");
            assertEquals(1, again.getWins());
            assertEquals(12, again.getCoins());
            assertTrue(again.isAchievementUnlocked("first") && again.isAchievementUnlocked("ten"));
            assertFalse(again.isAchievementUnlocked("other"));
        } finally {
            User.getUserPrefs("libtest").clear();
        }
    }

    @Test
    public void successesGiveTheirPointsOnceUnlessRepeatable() throws Exception {
        DesktopGame.start();
        UserGamer user = UserGamer.getInstance();
        // Success points are kept between runs, so the test checks the gain from this starting
        // value.
        long points = user.getSuccessPoints();
        Successes successes = new Successes();
        successes.add(new Success("libOnce").define("Once", "only once", 1, 10));
        // The false argument lets libAgain be achieved more than once.
        successes.add(new Success("libAgain", false).define("Again", "each time", 2, 5));
        try {
            assertFalse(successes.isAchieved("libOnce"));
            assertTrue(successes.achieve("libOnce"));
            // A second achieve of a one-time success returns false and adds no points.
            assertFalse(successes.achieve("libOnce"));
            assertTrue(successes.achieve("libAgain"));
            assertTrue(successes.achieve("libAgain"));
            assertFalse(successes.achieve("unknown"));
            // libOnce once and libAgain twice add 20 points in all.
            assertEquals(points + 20, user.getSuccessPoints());
            // A new Success with the same id reads its stored count of 2.
            Success stored = new Success("libAgain");
            assertEquals(2, stored.count);
            assertTrue(stored.isAchieved() && successes.isAchieved("libOnce"));
        } finally {
            // Adding back the difference restores the starting total.
            user.increment(UserGamer.SUCCESS, points - user.getSuccessPoints());
            SecurePreferences prefs = User.getUserPrefs(User.ID_DEFAULT_USER);
            for (String id : new String[]{"libOnce", "libAgain"}) {
                // A success is stored under these two prefixes plus its id, so removing both lets
                // the test start fresh next time.
                prefs.removeKey("SUCCESS_KEY_DATE" + id);
                prefs.removeKey("SUCCESS_KEY_COUNT" + id);
            }
        }
    }

    @Test
    public void securePreferencesReadBackWhatIsStoredEncrypted() throws Exception {
        DesktopGame.start();
        SecurePreferences prefs = new SecurePreferences("libtest_secure", Encrypt.getDefaultBasicKey(), true);
        prefs.clear();
        try {
            prefs.putString("nickname", "Alice");
            prefs.putString("city", "Z\u00fcrich");
            prefs.putInt("level", 7);
            prefs.putLong("time", 123456789012L);
            prefs.putEasy("sound", true);
            // A second instance on the same name reads what the first wrote.
            SecurePreferences other = new SecurePreferences("libtest_secure", Encrypt.getDefaultBasicKey(), true);
            assertEquals("Alice", other.getString("nickname", null));
            assertEquals("an accented letter", "Z\u00fcrich", other.getString("city", null));
            assertEquals(7, other.getInt("level", 0));
            // With a Long default, getEasy reads the long back.
            assertEquals(123456789012L, other.getEasy("time", 0L));
            assertTrue(other.getBoolean("sound", false));
            assertEquals("none", other.getString("missing", "none"));
            Map<String, ?> stored = Gdx.app.getPreferences("libtest_secure").get();
            // The five puts left exactly five stored entries.
            assertEquals(5, stored.size());
            for (Map.Entry<String, ?> entry : stored.entrySet()) {
                // Keys and values are both stored as lower-case hex in whole 32-digit blocks, so
                // no name or value appears as plain text.
                assertTrue(entry.getKey(), entry.getKey().matches("([0-9a-f]{32})+"));
                assertTrue(entry.getValue().toString(), entry.getValue().toString().matches("([0-9a-f]{32})+"));
            }
            prefs.removeKey("nickname");
            assertFalse(prefs.containsKey("nickname"));
            Encrypt encrypt = new Encrypt("another key");
            // Two different keys give different ciphertext for the same text.
            assertNotEquals(encrypt.encryptMessage("Alice"), new Encrypt().encryptMessage("Alice"));
            assertEquals("Alice", encrypt.decryptMessage(encrypt.encryptMessage("Alice")));
            // sha256String returns the digest as lower-case hex.
            assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Hash.sha256String("abc"));
        } finally {
            prefs.clear();
        }
    }

    @Test
    public void typesVarFindsValuesAndFormatsDurationsInAnyTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // A zone with a half-hour offset would show up if formatting used local time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // 62345 ms is 1 minute, 2 seconds and 345 ms, formatted as 1:02:345.
            assertEquals("1:02:345", TypesVar.formatScoreInTime(62345));
            assertTrue(TypesVar.isInArray(new int[]{5, 1, 3}, 5));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
