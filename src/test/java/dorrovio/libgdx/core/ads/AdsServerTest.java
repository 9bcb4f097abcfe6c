/*
 * Runs the game's ads code against the local StudioWebServer, whose per-package ads map and
 * remove-ads state the tests change and read. The first test sends a banner position and an
 * interstitial frequency through getAdsPositionsFromServer. It then checks the stored values, the
 * interstitial pacing and the reuse of a recent answer. The second test takes the free remove-ads
 * request through sent, granted, already granted and reset. Both use the server and game started
 * once per class, and both restore every value they change.
 */
package dorrovio.libgdx.core.ads;

import com.taltafen.core.game.MyGame;
import com.taltafen.desktop.DesktopGame;
import com.taltafen.server.StudioWebServer;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import dorrovio.libgdx.core.ads.listeners.ListenerRemoveAdForFree;
import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.crypt.Encrypt;
import dorrovio.libgdx.core.crypt.SecurePreferences;
import dorrovio.libgdx.core.user.UserGamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Remote ads settings and interstitial pacing, remove ads for free, against the web server stand-in. */
public class AdsServerTest {
    private static MyGame game;

    @BeforeClass
    public static void start() throws Exception {
        StudioWebServer.start();
        game = DesktopGame.start();
    }

    @Test
    public void adsSettingsFromTheServerAreStoredAndPaceInterstitials() throws Exception {
        AdsToolsValues values = AdsToolsValues.getInstance();
        // Opened with the same preference name and key that AdsTools uses, so the stored ad count
        // and result date can be read, forced and restored.
        SecurePreferences prefs = new SecurePreferences(AdsTools.ADS_PREF, Encrypt.getDefaultBasicKey(), true);
        int position = values.getAdViewPosition(), frequence = values.getInterstitialFrequence();
        int count = prefs.getInt(AdsTools.ADS_PREF_AD_COUNT, 1);
        long date = values.getAllAdsPositionsLastResultDate();
        Map<String, String> ads = StudioWebServer.ads(Url.PACKAGE_NAME);
        ads.put("adPosition", "0");
        ads.put("interstitialFrequence", "2");
        try {
            // A zero result date makes the stored answer look old, which forces the next call to
            // ask the server.
            prefs.putLong("resultDateAllAdsPositions", 0L);
            BlockingQueue<Boolean> bannerOn = new LinkedBlockingQueue<Boolean>();
            game.getAdsPositionsFromServer(bannerOn::add);
            // adPosition 0 is expected to report the banner as off.
            assertEquals(Boolean.FALSE, bannerOn.poll(10, TimeUnit.SECONDS));
            assertEquals(2, values.getInterstitialFrequence());
            boolean first = AdsTools.canDisplayInterstitial();
            // With a frequency of 2, the next four calls alternate, starting with the opposite of
            // the first answer. For example, true then false, true, false, true.
            for (int i = 1; i < 5; i++) assertEquals(i % 2 == 0 ? first : !first, AdsTools.canDisplayInterstitial());

            // within the 10 minutes the stored answer is given without asking the server
            DesktopGame.waitUntil("ads date stored", () -> !values.canUpdateAdsPositions()); // date stored after the callback
            // The hit count is read before the second request. An unchanged count, plus FALSE even
            // though adPosition is now 1, shows the stored answer was used.
            int hits = StudioWebServer.hits("tools/ads/checkAdsPositions.php");
            ads.put("adPosition", "1");
            game.getAdsPositionsFromServer(bannerOn::add);
            assertEquals(Boolean.FALSE, bannerOn.poll(10, TimeUnit.SECONDS));
            assertEquals(hits, StudioWebServer.hits("tools/ads/checkAdsPositions.php"));
        } finally {
            // The server map goes back to banner on and a frequency of 3, the values the other
            // tests expect.
            ads.put("adPosition", "1");
            ads.put("interstitialFrequence", "3");
            values.setAdViewPosition(position);
            values.setInterstitialFrequence(frequence);
            prefs.putInt(AdsTools.ADS_PREF_AD_COUNT, count);
            prefs.putLong("resultDateAllAdsPositions", date);
        }
    }

    @Test
    public void removeAdsForFreeIsSentGrantedAndReset() throws Exception {
        UserGamer user = MyGame.getUserGamer();
        boolean removed = user.isAdsRemoved();
        final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
        ListenerRemoveAdForFree listener = new ListenerRemoveAdForFree() {
            public void onAdsRemoved() { answers.add("removed"); }
            public void onAdsAlreadyRemoved() { answers.add("already"); }
            public void onAdsNotRemovedYet() { answers.add("notYet"); }
            public void onNetworkError() { answers.add("networkError"); }
        };
        try {
            AdsTools.sendRemoveAdForFreeRequest();
            // The request is sent in the background, so the server's state is polled before the
            // answer is read.
            waitForState("2");
            AdsTools.getRemoveAdForFreeRequest(listener);
            assertEquals("removed", answers.poll(10, TimeUnit.SECONDS));
            assertTrue(user.isAdsRemoved());
            // A second read after the grant is expected to take the already-removed branch.
            AdsTools.getRemoveAdForFreeRequest(listener);
            assertEquals("already", answers.poll(10, TimeUnit.SECONDS));

            AdsTools.resetRemoveAdForFreeRequest();
            waitForState("0");
            AdsTools.getRemoveAdForFreeRequest(listener);
            assertEquals("notYet", answers.poll(10, TimeUnit.SECONDS));
            // The flag is cleared after notYet has been delivered, so it is waited for rather than
            // checked at once.
            DesktopGame.waitUntil("ads flag cleared", () -> !user.isAdsRemoved()); // cleared after the callback
            assertFalse(user.isAdsRemoved());
        } finally {
            user.setAdsRemoved(removed);
        }
    }

    private static void waitForState(String state) throws Exception {
        // Polls the server's remove-ads state for this package and device until it equals the
        // given string.
        DesktopGame.waitUntil("remove-ads state " + state, () -> state.equals(StudioWebServer.removeAdsState(Url.PACKAGE_NAME, Url.DEVICE_ID)));
    }
}
