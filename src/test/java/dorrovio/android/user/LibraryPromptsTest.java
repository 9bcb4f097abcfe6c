/*
 * Drives the library's like-us and review prompts inside Robolectric activities. It checks the
 * dialogs they show, the intents they start and the listener calls they make. Both prompt objects
 * come from getInstance(activity), and each test calls it again from a second activity to see the
 * dialog built on the newer screen. The liked and reviewed marks persist between calls, so each
 * test runs its steps in a fixed order and later assertions rest on earlier clicks.
 */
package dorrovio.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dorrovio.android.R;
import dorrovio.android.libgdx.core.user.AccountTools;
import dorrovio.android.libgdx.core.user.listeners.ListenerSocialWebsites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The library's like-us and review prompts, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPromptsTest {

    /** One dialog with the rows asked for; a tap opens the page, calls the listener and marks it liked. */
    @Test
    public void likeUsPrompt() {
        // setup() takes the activity through create, start and resume, so a dialog can be shown on
        // it.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        HasLiked liked = HasLiked.getInstance(a);
        // The five flags follow the listener's order. Here only the first and fourth rows are on,
        // which is why the Twitter, Google Plus and TaltaFen rows are expected to be GONE.
        liked.likeUsOnSocialWebsites(true, false, false, true, false, new ListenerSocialWebsites() {
            public void onFacebook() { heard.add("facebook"); }
            public void onTwitter() { heard.add("twitter"); }
            public void onGooglePlus() { heard.add("googlePlus"); }
            public void onYoutube() { heard.add("youtube"); }
            public void onTaltaFen() { heard.add("taltaFen"); }
        });
        // The cast holds because the prompt builds a support AlertDialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        for (int id : new int[]{R.id.layoutTwitter, R.id.layoutGooglePlus, R.id.layoutTaltaFen})
            assertEquals(View.GONE, d.findViewById(id).getVisibility());

        // A row tap starts a view intent for its page. getNextStartedActivity pops that intent, so
        // each click is followed by exactly one read.
        d.findViewById(R.id.layoutYoutube).performClick();
        assertEquals("https://www.youtube.com/channel/UC0000000000000000000000", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals(List.of("youtube"), heard);
        // Tapping one of the two shown rows is not enough; the flag stays false.
        assertFalse(liked.hasLikedAllSocialWebsites());
        d.findViewById(R.id.layoutFacebook).performClick();
        assertEquals("http://www.facebook.com/ExampleStudio", shadowOf(a).getNextStartedActivity().getDataString());
        // Only the rows offered count: after the second tap the flag is true, though three rows
        // were never shown.
        assertTrue(liked.hasLikedAllSocialWebsites());
        // The tap is also recorded through AccountTools under the page address.
        assertTrue(AccountTools.isDone("http://www.facebook.com/ExampleStudio"));

        // asked again: the same dialog comes back
        d.dismiss();
        // On the same activity the earlier dialog is shown again, so this call's flags and its
        // null listener are not applied to its rows.
        liked.likeUsOnSocialWebsites(false, true, false, false, false, null);
        assertSame(d, ShadowDialog.getLatestDialog());
        assertTrue(d.isShowing());

        // asked from another screen: a dialog on that screen, with the rows asked for
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        HasLiked.getInstance(b).likeUsOnSocialWebsites(false, true, false, false, false, null);
        // The row's context being b shows the dialog was inflated on the new activity, not reused
        // from a.
        assertSame(b, ShadowDialog.getLatestDialog().findViewById(R.id.layoutTwitter).getContext());
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutTwitter).performClick();
        // The Twitter row, hidden in the first dialog, now opens its page, so this call's flags
        // took effect.
        assertEquals("http://twitter.com/ExampleStudio", shadowOf(b).getNextStartedActivity().getDataString());
    }

    /** Shown online and not yet reviewed; a rating or OK opens the store; after the wait "reviewed", stored at the next start. */
    @Test
    public void reviewPrompt() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default active network is kept so it can be restored after the offline case.
        NetworkInfo online = cm.getActiveNetworkInfo();
        List<String> heard = new ArrayList<>();
        HasReviewed review = HasReviewed.getInstance(a);
        review.setListener(() -> heard.add("reviewed"));

        // With no active network, startOrResume returns false and shows nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(review.startOrResume());
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Online and not yet reviewed, the prompt is shown and true is returned.
        assertTrue(review.startOrResume());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // android.R.id.message is AlertDialog's standard message view, filled here from
        // reviewMessage.
        assertEquals(a.getString(R.string.reviewMessage), ((TextView) d.findViewById(android.R.id.message)).getText().toString());

        ((RatingBar) d.findViewById(R.id.ratingBar)).setRating(5);
        // Setting a rating alone, with no button tap, opens this package's store page and closes
        // the dialog.
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(d.isShowing());
        // The listener is not called at once: after 9 s of main-looper time nothing is heard, and
        // it fires when the clock reaches 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("reviewed"), heard);
        // The listener call alone does not store the reviewed flag.
        assertFalse(AccountTools.hasReviewed(a));

        // the next start stores it; after that no prompt
        assertFalse(review.startOrResume());
        // That startOrResume returns false but writes the flag, so hasReviewed now reads true.
        assertTrue(AccountTools.hasReviewed(a));
        assertFalse(review.startOrResume());
        // No new dialog was built; the latest one is still the first.
        assertSame(d, ShadowDialog.getLatestDialog());

        // alertReview shows a dialog with its own texts and store link even after the reviewed
        // flag is stored.
        review.alertReview("Rate", "Please", "market://details?id=com.example.other", null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.other", shadowOf(a).getNextStartedActivity().getDataString());

        // from another screen: the dialog is built on that screen
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        // Null title and message still build a dialog.
        HasReviewed.getInstance(b).alertReview(null, null, "market://details?id=com.example.other", null);
        assertSame(b, ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar).getContext());
    }
}
