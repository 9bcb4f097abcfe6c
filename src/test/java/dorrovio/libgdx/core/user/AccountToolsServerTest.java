/*
 * Starts StudioWebServer and the desktop game once for the class, then drives AccountTools against
 * them. One test sends the account three times (create, update, then to a path that answers 404)
 * and checks the stored user record, the listener answers and the pending-send flag. The other
 * test caps bonus videos at two and checks that a third is refused. Each test puts back what it
 * changed in a finally block.
 */
package dorrovio.libgdx.core.user;

import com.taltafen.desktop.DesktopGame;
import com.taltafen.server.StudioWebServer;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.user.listeners.ListenerCreateOrUpdateUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** AccountTools.send creates, then updates, the user on the web server stand-in and keeps the account flag; bonus videos. */
public class AccountToolsServerTest {

    @BeforeClass
    public static void start() throws Exception {
        StudioWebServer.start();
        DesktopGame.start();
    }

    @Test
    public void sendCreatesThenUpdatesTheUser() throws Exception {
        // Listener callbacks hand their answers to the test thread through this queue; poll gives
        // null after ten seconds, so a missing answer fails the next assertion.
        final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
        ListenerCreateOrUpdateUser listener = new ListenerCreateOrUpdateUser() {
            public void onError(String error) { answers.add("error " + error); }
            // Only the created case adds the bare id, so the first poll yields the new user's id
            // and later assertions compare against it.
            public void onUserCreated(String userId) { answers.add(userId); }
            public void onUserUpdated(String userId) { answers.add("updated " + userId); }
        };
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("mail", "first@example.org");
        // Sets the pending flag so the first send is needed, as asserted just below.
        AccountTools.scheduleSendAccount();
        try {
            assertTrue(AccountTools.isNeededToSendAccount());
            AccountTools.send(extra, listener);
            String id = answers.poll(10, TimeUnit.SECONDS);
            assertEquals("first@example.org", StudioWebServer.user(Url.PACKAGE_NAME, Url.DEVICE_ID).get("mail"));
            DesktopGame.waitUntil("account sent stored", () -> !AccountTools.isNeededToSendAccount()); // set after the callback
            assertFalse(AccountTools.isNeededToSendAccount());

            extra.put("mail", "second@example.org");
            AccountTools.send(extra, listener);
            // The same map is sent again with a new mail, so the server keeps the id and the
            // listener reports an update.
            assertEquals("updated " + id, answers.poll(10, TimeUnit.SECONDS));
            Map<String, String> user = StudioWebServer.user(Url.PACKAGE_NAME, Url.DEVICE_ID);
            assertEquals(id, user.get("userId"));
            assertEquals("second@example.org", user.get("mail"));
            assertEquals(AccountTools.isNewsletterActive() ? "1" : "0", user.get("newsletter"));

            // The third send fails, and the flag must turn back on so the account is sent again
            // later.
            System.setProperty(Url.WEBSITE_PROPERTY, StudioWebServer.start() + "gone/"); // answers 404
            AccountTools.send(extra, listener);
            assertEquals("error Http error : 404", answers.poll(10, TimeUnit.SECONDS));
            DesktopGame.waitUntil("account to send again", AccountTools::isNeededToSendAccount);
        } finally {
            // Runs even when an assertion fails, so later tests find the send scheduled again.
            StudioWebServer.start();
            AccountTools.scheduleSendAccount();
        }
    }

    @Test
    public void bonusVideosStopAtTheMaximum() {
        AccountTools.setMaxVideosByTimeByAccount(2, 1);
        AccountTools.getAccountPrefs().putInt(AccountTools.VIDEOS_WATCHED, 0);
        try {
            // Counts 0 and 1 are below the maximum of 2; after two increments the count reaches it
            // and the check after the loop fails.
            for (int video = 0; video < 2; video++) {
                assertTrue(AccountTools.canWatchVideoToGetBonusAccount());
                AccountTools.incrementWatchedVideosAccount();
            }
            assertFalse(AccountTools.canWatchVideoToGetBonusAccount());
        } finally {
            // Removes the four video keys so later runs see none of this test's limits or counts.
            for (String key : new String[]{AccountTools.VIDEOS_MAX, AccountTools.VIDEOS_TIME_BY_VIDEOS, AccountTools.VIDEOS_WATCHED,
                    AccountTools.VIDEOS_FIRST_TIME_WATCHED}) AccountTools.getAccountPrefs().removeKey(key);
        }
    }
}
