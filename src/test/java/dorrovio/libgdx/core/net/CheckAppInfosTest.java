/*
 * Runs CheckAppInfos, QueryTools, SSL and AdsTools against the local StudioWebServer, whose app
 * infos the tests edit and restore. updateNeeded wraps one update check. It waits up to 10 s for
 * the callback, then waits for the check's date to be stored, so that a later check inside the
 * window reuses the stored answer. The other tests read app infos and messages and run a raw
 * select. They also switch host verification for the studio address and point the website property
 * at a closed port to reach the network-error branch.
 */
package dorrovio.libgdx.core.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.taltafen.core.game.MyGame;
import com.taltafen.desktop.DesktopGame;
import com.taltafen.server.StudioWebServer;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import dorrovio.libgdx.core.ads.AdsTools;
import dorrovio.libgdx.core.ads.listeners.ListenerRemoveAdForFree;
import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.net.listeners.ListenerGetAppInfos;
import dorrovio.libgdx.core.net.listeners.ListenerMessages;
import dorrovio.libgdx.core.net.listeners.ListenerQueryTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The update check, app infos and messages, the raw query, the studio hosts' certificate switch, and the answers the code turns away, against the web server stand-in. */
public class CheckAppInfosTest {
    private static MyGame game;

    @BeforeClass
    public static void start() throws Exception {
        StudioWebServer.start();
        game = DesktopGame.start();
    }

    private static Boolean updateNeeded() throws Exception {
        BlockingQueue<Boolean> result = new LinkedBlockingQueue<Boolean>();
        game.checkOnServerIfNeedUpdate(result::add);
        Boolean needed = result.poll(10, TimeUnit.SECONDS);
        // the check's date is stored after the callback
        DesktopGame.waitUntil("the check's date stored", () -> !CheckAppInfos.getInstance().canCheckUpdate());
        return needed;
    }

    @Test
    public void updateCheckComparesVersionCodesAndKeepsTheAnswerFifteenMinutes() throws Exception {
        CheckAppInfos check = CheckAppInfos.getInstance();
        // The update check stores its answer and date here. The whole map is copied so that
        // finally can restore it exactly.
        Preferences prefs = Gdx.app.getPreferences(Url.PACKAGE_NAME + "checkAppInfosPreferences");
        Map<String, ?> saved = new HashMap<String, Object>(prefs.get());
        Map<String, String> app = StudioWebServer.appInfos(Url.PACKAGE_NAME);
        String version = app.get("versionCode"), message = app.get("message");
        int local = check.getVersionCode();
        try {
            // Zeroing this stored date lets the next check ask the server instead of reusing an
            // answer.
            prefs.putLong("resultDateAllAdsPositions", 0).flush();
            app.put("versionCode", "" + local);
            // Escaped quotes in the message must survive both the server answer and the stored
            // infos.
            app.put("message", "Say \"hello\"");
            assertEquals(Boolean.FALSE, updateNeeded());
            assertEquals("Say \"hello\"", check.getSavedAppInfos().get("message"));
            // The server now has a newer version, but FALSE is still expected because the check
            // just made is reused inside the window.
            app.put("versionCode", "" + (local + 1));
            assertEquals(Boolean.FALSE, updateNeeded());

            // Clearing the date again lets the check reach the server. With a version one above
            // the local code, TRUE is expected.
            prefs.putLong("resultDateAllAdsPositions", 0).flush();
            app.put("versionCode", "" + (local + 1));
            assertEquals(Boolean.TRUE, updateNeeded());
            assertTrue(check.isUpdateNeeded());

            final BlockingQueue<Object> answers = new LinkedBlockingQueue<Object>();
            // Both callbacks feed one queue, so an error string shows up as a failed comparison
            // instead of a timeout.
            check.getAppInfos("com.taltafen.chess", new ListenerGetAppInfos() {
                public void onError(String error) { answers.add(error); }
                public void onSucces(HashMap<String, String> infos) { answers.add(infos.get("versionCode")); }
            });
            assertEquals("57", answers.poll(10, TimeUnit.SECONDS));
            check.getMessages("2", new ListenerMessages() {
                public void onSucces(ArrayList<HashMap<String, String>> messages) { answers.add(messages); }
                public void onError(String error) { answers.add(error); }
            });
            List<?> messages = (List<?>) answers.poll(10, TimeUnit.SECONDS);
            assertEquals(2, messages.size());
            assertEquals("Play online with your friends.", ((Map<?, ?>) messages.get(0)).get("message"));
        } finally {
            app.put("versionCode", version);
            app.put("message", message);
            prefs.clear();
            prefs.put(saved);
            prefs.flush();
        }
    }

    @Test
    public void selectFromDatabaseGivesTheRowsTheServerSends() throws Exception {
        final BlockingQueue<Object> rows = new LinkedBlockingQueue<Object>();
        ListenerQueryTools listener = new ListenerQueryTools() {
            public void onSuccess(ArrayList<HashMap<String, String>> result) { rows.add(result); }
            public void onError() { rows.add("error"); }
        };
        // Only the listed fields of the matching row come back, as one map per row.
        new QueryTools().selectFromDatabase(new ArrayList<String>(Arrays.asList("package", "versionCode")), "apps",
                "WHERE package='com.taltafen.reversi' LIMIT 5", listener);
        HashMap<String, String> reversi = new HashMap<String, String>();
        reversi.put("package", "com.taltafen.reversi");
        reversi.put("versionCode", "23");
        assertEquals(Arrays.asList(reversi), rows.poll(10, TimeUnit.SECONDS));
        new QueryTools().selectFromDatabase(new ArrayList<String>(), "apps", "", listener); // no fields: 400
        assertEquals("error", rows.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void ignoringTheStudioCertificatesKeepsTheHostCheckForOtherHosts() {
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // With the switch on, the call replaces the JVM's default verifier. The assertions expect
        // it to accept only the host of the given address.
        Url.IGNORE_CERTIFICATE_TALTAFEN_SSL = true;
        try {
            SSL.ignoreCertificatIfIgnoreIsActivate("https://gamestudio.example/apps/");
            assertTrue(HttpsURLConnection.getDefaultHostnameVerifier().verify("gamestudio.example", null));
            assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("example.org", null));
        } finally {
            Url.IGNORE_CERTIFICATE_TALTAFEN_SSL = false;
            // The default verifier is global to the JVM, so the previous one is put back for other
            // tests.
            HttpsURLConnection.setDefaultHostnameVerifier(verifier);
        }
    }

    @Test
    public void anEmptyAnswerOrNoServerGivesTheErrorCallback() throws Exception {
        final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
        // The server has no infos for this package. An empty answer is expected to reach onError
        // with No result...
        CheckAppInfos.getInstance().getAppInfos("com.example.unknown", new ListenerGetAppInfos() {
            public void onError(String error) { answers.add(error); }
            public void onSucces(HashMap<String, String> infos) { answers.add("success " + infos); }
        });
        assertEquals("No result...", answers.poll(10, TimeUnit.SECONDS));

        String site = System.getProperty(Url.WEBSITE_PROPERTY);
        // Nothing is expected to accept connections on port 1 of the loopback address, so the
        // request fails and the listener gets onNetworkError.
        System.setProperty(Url.WEBSITE_PROPERTY, "http://127.0.0.1:1/");
        try {
            AdsTools.getRemoveAdForFreeRequest(new ListenerRemoveAdForFree() {
                public void onAdsRemoved() { answers.add("removed"); }
                public void onAdsAlreadyRemoved() { answers.add("already"); }
                public void onAdsNotRemovedYet() { answers.add("notYet"); }
                public void onNetworkError() { answers.add("networkError"); }
            });
            assertEquals("networkError", answers.poll(10, TimeUnit.SECONDS));
        } finally {
            // System.setProperty throws on a null value, so this restore requires the property to
            // have been set before the test.
            System.setProperty(Url.WEBSITE_PROPERTY, site);
        }
    }
}
