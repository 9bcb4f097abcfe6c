/*
 * Checks the library's core Android helpers under Robolectric: compatible resource reads,
 * encrypted preferences and the Encrypt cipher, date, score and type conversions, and the success
 * system with its points. For the whole class the JVM's default time zone is moved to one with a
 * half-hour offset, and the earlier zone is put back after the last test. This way the date
 * conversions run where local time is not a whole number of hours away from UTC.
 */
package dorrovio.android.libgdx.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import dorrovio.android.R;
import dorrovio.android.app.MApplication;
import dorrovio.android.libgdx.core.convert.ByteTools;
import dorrovio.android.libgdx.core.convert.MyTime;
import dorrovio.android.libgdx.core.convert.TypesVar;
import dorrovio.android.libgdx.core.crypt.Encrypt;
import dorrovio.android.libgdx.core.crypt.SecurePreferences;
import dorrovio.android.libgdx.core.user.success.Success;
import dorrovio.android.libgdx.core.user.success.Successes;
import dorrovio.android.utils.ApiTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The helper library's Android core parts, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCoreTest {
    /**
     * Captured when the class loads, before halfHourZone runs, so it holds the zone that was in
     * effect before this class.
     */
    private static final java.util.TimeZone ZONE = java.util.TimeZone.getDefault();

    /** A device in a half-hour time zone from the start. */
    @BeforeClass
    public static void halfHourZone() {
        // UTC+5:30 all year.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @AfterClass
    public static void zoneBack() {
        // The default zone belongs to the whole JVM, so other test classes in the same run would
        // otherwise inherit the changed zone.
        java.util.TimeZone.setDefault(ZONE);
    }

    /** Compatible resource reads. */
    @Test
    public void apiTools() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Converts the intrinsic width in pixels back to dp. For example, 48 px at 320 dpi gives
        // 48 * 160 / 320 = 24.
        assertEquals(24, ApiTools.getDrawableCompatible(a, R.drawable.notif).getIntrinsicWidth() * 160 / a.getResources().getDisplayMetrics().densityDpi);
        // A resource id of 0 gives null instead of an exception.
        assertNull(ApiTools.getDrawableCompatible(a, 0));
        assertEquals(0xFF2E7D32, ApiTools.getColorCompatible(a, R.color.notif));
    }

    /** Values and keys stored encrypted, read back by type, listed, removed; Encrypt round trip. */
    @Test
    public void securePreferencesAndEncrypt() {
        Context ctx = RuntimeEnvironment.getApplication();
        SecurePreferences prefs = new SecurePreferences(ctx, "secure", Encrypt.getDefaultBasicKey(ctx), true);
        prefs.putString("name", "Zoé");
        prefs.putInt("level", 3);
        prefs.putLong("time", 1234567890123L);
        prefs.putBoolean("sound", true);
        // A second instance over the same file reads the values back, which shows they were
        // written to storage and not only held in the first object.
        SecurePreferences again = new SecurePreferences(ctx, "secure", Encrypt.getDefaultBasicKey(ctx), true);
        assertEquals("Zoé", again.getString("name", null));
        assertEquals(3, again.getInt("level", 0));
        assertEquals(1234567890123L, again.getLong("time", 0));
        assertTrue(again.getBoolean("sound", false));
        // "name" holds a string, so reading it as an int returns the default 7.
        assertEquals(7, again.getInt("name", 7));
        // getAll returns the decrypted values as strings, so the int 3 comes back as "3".
        assertEquals("3", again.getAll().get("level"));
        // The raw file, read as plain preferences, shows neither the key nor the value in clear
        // text.
        String file = ctx.getSharedPreferences("secure", 0).getAll().toString();
        assertFalse(file.contains("name") || file.contains("Zoé"));
        again.removeKey("level");
        assertFalse(again.containsKey("level"));

        Encrypt encrypt = new Encrypt();
        String hex = encrypt.encryptMessage("checkers");
        // 32 hex characters stand for 16 bytes of ciphertext for the 8-character message.
        assertEquals(32, hex.length());
        assertEquals("checkers", encrypt.decryptMessage(hex));
        // Non-ASCII text and a space survive the round trip.
        assertEquals("Zoé gagne", encrypt.decryptMessage(encrypt.encryptMessage("Zoé gagne")));
    }

    /** Dates, scores and types converted; bitmap bytes. */
    @Test
    public void conversions() {
        long ms = MyTime.getMillisecondsFromDate("2024-02-29 10:30", "yyyy-MM-dd HH:mm");
        // Parsing and formatting both use the default zone, so the calendar day stays the same
        // even with the half-hour offset.
        assertEquals("29/02/2024", MyTime.getDateFromMs(ms, "dd/MM/yyyy"));
        // An invalid month gives 0 instead of rolling over into the next year.
        assertEquals(0, MyTime.getMillisecondsFromDate("2024-13-01 10:30", "yyyy-MM-dd HH:mm"));
        // "1:02:345" is 1 × 60000 + 2 × 1000 + 345 = 62345 ms. The line below formats that number
        // back into the same string.
        assertEquals(62345, TypesVar.formatScoreInMs("1:02:345"));
        assertEquals("1:02:345", TypesVar.formatScoreInTime(62345));
        assertTrue(TypesVar.isInArray(new int[]{5, 1, 3}, 5));
        // isLong accepts 12345678901, which is larger than the biggest int, 2147483647.
        assertTrue(TypesVar.isInt(" 12 ".trim()) && !TypesVar.isInt("douze") && TypesVar.isLong("12345678901"));
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(4, 3, android.graphics.Bitmap.Config.ARGB_8888);
        // A bitmap survives the Base64 round trip with its width intact.
        assertEquals(4, ByteTools.base64ToBitmap(ByteTools.bitmapToBase64(bmp)).getWidth());
    }

    /** Successes of the current user: achieved once (unique) or each time, points added, reset. */
    @Test
    public void successesOfTheCurrentUser() {
        Context ctx = RuntimeEnvironment.getApplication();
        Successes all = new Successes(ctx);
        // A success made without the flag can be achieved only once. The one below is made with
        // false and can be achieved again each time. In define, the last argument is the points:
        // 10 for "win" and 1 for "play".
        all.add(new Success(ctx, "win").define("Win", "Win a game", 1, 10));
        all.add(new Success(ctx, "play", false).define("Play", "Play a game", 2, 1));
        assertFalse(all.isAchieved("win"));
        assertTrue(all.achieve("win"));
        // A second achieve of a one-time success returns false.
        assertFalse(all.achieve("win"));
        assertTrue(all.achieve("play") && all.achieve("play"));
        // An id that was never added returns false.
        assertFalse(all.achieve("unknown"));
        // A new Success object with the same id reads the achieved state from storage.
        assertTrue(new Success(ctx, "win").isAchieved());
        // 10 for "win" plus 1 for each of the two "play" achievements gives 12 points.
        assertEquals(12, MApplication.getCurrentUser(ctx).getSuccessPoints());
        all.get("win").removeAchieved();
        assertFalse(all.isAchieved("win"));
        // Each repeatable success keeps its own count under "SUCCESS_KEY_COUNT" followed by its
        // id, here 2.
        assertEquals(2, MApplication.getCurrentUser(ctx).mPrefs.getLong("SUCCESS_KEY_COUNTplay", 0));
    }
}
