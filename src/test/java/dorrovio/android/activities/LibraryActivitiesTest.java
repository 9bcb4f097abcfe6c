/*
 * Exercises the library's activity, fragment, speech, sign-in and theme helpers inside
 * Robolectric's simulated Android runtime. Each test builds an activity through an
 * ActivityController, moves it through lifecycle steps, and then checks the window, action bar,
 * dialog, started-intent or toast state that Robolectric's shadows record. The class setup starts
 * StudioWebServer once, so that requests an activity makes while it is created get an answer.
 * activityHelper changes the server's app info map for its own update check and puts the earlier
 * values back in a finally block. The main looper is idled after calls that post work, so that the
 * work has run before the assertions.
 */
package dorrovio.android.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dorrovio.android.R;
import dorrovio.android.activities.listeners.ListenerConnectGMS;
import dorrovio.android.fragments.MFragment;
import dorrovio.android.googlegms.GoogleTools;
import dorrovio.android.libgdx.core.app.Url;
import dorrovio.android.libgdx.core.user.AccountTools;
import dorrovio.android.themes.OnTouchToOnClickListener;
import dorrovio.android.themes.ResolutionNew;
import dorrovio.android.themes.ThemesNew;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/** The helper library's activities and fragments, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class LibraryActivitiesTest {

    /** The demo activity asks the server for its ad type: the local stand-in answers. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs before any activity in this class is built, so requests issued during setup() find
        // the server listening.
        com.taltafen.server.StudioWebServer.start();
    }

    /** Flags, saved-state marker, volume keys, action bar, update popup (again on resume when mandatory), sessions, last seen. */
    @Test
    public void activityHelper() throws Exception {
        // The package name of this application is the key for the server's app info map.
        Context app = RuntimeEnvironment.getApplication();
        // the server answers version 102, mandatory, to the activity's own update check
        java.util.Map<String, String> infos = com.taltafen.server.StudioWebServer.appInfos(app.getPackageName());
        // A copy taken before the three overrides below; putAll of it in the finally writes the
        // earlier values back over them.
        java.util.Map<String, String> served = new java.util.HashMap<>(infos);
        infos.put("versionCode", "102");
        infos.put("mandatory", "1");
        infos.put("message", "New version");
        // setup() creates, starts, resumes and makes the activity visible, so it is already in the
        // running, shown state that the next assertion checks.
        ActivityController<MActivity> c = Robolectric.buildActivity(MActivity.class).setup();
        MActivity a = c.get();
        assertTrue(a.isRunning() && a.isVisible());
        // On a first creation there is no saved state, so the already-created marker is false.
        assertFalse(a.isActivityAlreadyCreated());
        assertEquals(AudioManager.STREAM_MUSIC, a.getVolumeControlStream());

        // The bar is hidden first, so the assertions after the looper idles show that setIcon or
        // setTitle makes it visible again.
        a.getSupportActionBar().hide();
        a.setIcon(R.drawable.notif);
        a.setTitle("Home");
        // Runs whatever the helpers posted to the main thread before the bar is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.getSupportActionBar().isShowing());
        // The expected title has a leading space in front of the text passed to setTitle, as this
        // assertion shows.
        assertEquals(" Home", a.getSupportActionBar().getTitle());

        try {
            // The check runs in the background against the server. The loop polls every 20 ms for
            // up to 20 seconds and idles the main looper each time, so that the dialog the result
            // posts can appear.
            a.checkUpdateAndDisplayAlertBox(null);
            for (long end = System.currentTimeMillis() + 20000; ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end; Thread.sleep(20))
                shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            // Runs even on a timeout or failure, so any later request sees the server's original
            // app info.
            infos.putAll(served);
        }
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The positive button opens this package's store page, which shows up as the data of the
        // next started intent.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Url.MARKET_APP(app.getPackageName()), shadowOf(a).getNextStartedActivity().getDataString());
        // Pausing and then resuming repeats the update check. Because the served update is
        // mandatory, a new dialog appears on resume.
        c.pause();
        assertFalse(a.isVisible());
        Thread.sleep(5);
        c.resume();
        // A different dialog instance shows that resume builds a new popup instead of reusing the
        // first one.
        assertNotSame(update, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Bundle out = new Bundle();
        // saveInstanceState writes the ALREADY_CREATED marker as true, so that a later creation
        // from this bundle would count as a re-creation.
        c.saveInstanceState(out);
        assertTrue(out.getBoolean(FunctionsActivity.ALREADY_CREATED));
        // The timestamp is taken just before teardown, so the last-seen time written during
        // destroy must be at or after it.
        long before = System.currentTimeMillis();
        c.pause().stop().destroy();
        assertFalse(a.isRunning());
        // The time between creation and destroy has been added to the current user's time played.
        assertTrue(a.getCurrentUser().getTimePlayed() > 0);
        assertTrue(AccountTools.getLastSeen() >= before);
    }

    /** The button fades and starts French number-only recognition; numbers one per line; errors toasted. */
    @Test
    public void demoVoiceRecognition() {
        Application app = RuntimeEnvironment.getApplication();
        // Recognition needs the microphone permission and at least one installed recognition
        // service. The component name here is arbitrary; the service is found through its intent
        // filter for RecognitionService.SERVICE_INTERFACE.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ComponentName service = new ComponentName("com.example.voice", "com.example.voice.Service");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = a.findViewById(R.id.btn1);
        // The click fades the button with an AlphaAnimation and starts a recognition session.
        button.performClick();
        assertTrue(button.getAnimation() instanceof AlphaAnimation);
        TextView listening = a.findViewById(R.id.txtListening), results = a.findViewById(R.id.txtResults);
        assertEquals("Start listening !", listening.getText().toString());
        // The recognizer that the activity created on the click; its shadow keeps the last intent
        // it was started with.
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("fr", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Bundle heard = new Bundle();
        // Of the three heard strings, "12" is kept, "douze" is dropped as not a number and " 7 "
        // is trimmed to 7. Each kept number is followed by a newline, which gives "12\n7\n".
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("12", "douze", " 7 ")));
        shadowOf(recognizer).triggerOnResults(heard);
        assertEquals("12\n7\n", results.getText().toString());
        // ERROR_INSUFFICIENT_PERMISSIONS is code 9. The toast shows the bare code, and the
        // listening label changes to "STOP".
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS);
        assertEquals("Error 9", ShadowToast.getTextOfLatestToast());
        assertEquals("STOP", listening.getText().toString());
        // a cancelled session: the next start listens again
        button.performClick();
        // The session is cancelled through the activity's voice field. The label is then cleared,
        // so the text asserted after the next click can only come from a new start.
        a.voice.cancel();
        listening.setText("");
        button.performClick();
        assertEquals("Start listening !", listening.getText().toString());
    }

    /**
     * An empty concrete subclass that gives Robolectric an activity class to build; all its
     * behaviour comes from MBaseGameActivity.
     */
    public static class GameActivity extends MBaseGameActivity {
    }

    /** Sign-in on creation, attempts counted up to the limit unless the last one succeeded, callbacks. */
    @Test
    public void gameActivitySignIn() {
        // Creating the activity starts a sign-in activity for a result, which is read back just
        // below.
        GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        // The callbacks append to a list, so both their order and their count are checked at the
        // end.
        a.setListenerConnectGMS(new ListenerConnectGMS() {
            @Override
            public void onSignInSuccess() { heard.add("in"); }

            @Override
            public void onSignFail() { heard.add("fail"); }
        });
        Intent signIn = shadowOf(a).getNextStartedActivityForResult().intent;
        // A cancelled result counts as a failed sign-in and calls onSignFail.
        shadowOf(a).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        // The instance and static forms both go through GoogleTools' attempt count. After these
        // calls the count stands at 4, and the last call is refused.
        assertTrue(a.connectGMS());
        assertTrue(MBaseGameActivity.connectGMS(a));
        assertFalse(a.connectGMS());
        assertEquals(4, GoogleTools.getConnectAttempts(a));
        // A successful result calls onSignInSuccess, sets the attempt count back to 0 and records
        // the last connection as a success.
        shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertEquals(List.of("fail", "in"), heard);
        assertEquals(0, GoogleTools.getConnectAttempts(a));
        assertTrue(GoogleTools.isLastConnectSuccess(a));
    }

    public static class PageFragment extends MFragment {
        /**
         * Kept so the test can check that getView() returns this exact view.
         */
        View page;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // mContentView has to be set before super.onCreateView runs, because the base method
            // returns it as the fragment's view.
            mContentView = page = new TextView(inflater.getContext());
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    /** An MFragment in an activity shows its own view, drives the action bar and follows the lifecycle. */
    @Test
    public void fragmentHelper() {
        ActivityController<MActivity> c = Robolectric.buildActivity(MActivity.class).setup();
        MActivity a = c.get();
        PageFragment f = new PageFragment();
        // commitNow attaches the fragment at once, so its view and its running and visible state
        // exist on the next line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertSame(f.page, f.getView());
        assertSame(a, f.getActivity_fromMFragment());
        assertTrue(f.isRunning() && f.isVisible_FromNavigationHelper());
        // As with the activity: the bar is hidden first, so the assertions below show that the
        // fragment's setIcon or setTitle makes it visible again, with the same leading space in
        // the title.
        a.getSupportActionBar().hide();
        f.setIcon(R.drawable.notif);
        f.setTitle("Page");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.getSupportActionBar().isShowing());
        assertEquals(" Page", a.getSupportActionBar().getTitle());
        // A paused host makes the fragment not visible, while it still counts as running until the
        // host is stopped and destroyed.
        c.pause();
        assertFalse(f.isVisible_FromNavigationHelper());
        c.stop().destroy();
        assertFalse(f.isRunning());
    }

    /** Full screen, portrait, immersive, tap-without-drag as a click, screen size. */
    @Test
    public void themesAndClicks() {
        Activity a = Robolectric.buildActivity(MActivity.class).setup().get();
        // One call sets the full-screen flag and locks the orientation to portrait.
        ThemesNew.setFullScreenPortaitActionBar(a, true, true);
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        // leaving full screen and coming back, through either form
        int full = WindowManager.LayoutParams.FLAG_FULLSCREEN, notFull = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        ThemesNew themes = new ThemesNew(a);
        themes.setFullScreen(false);
        // Masking both flags and expecting exactly one shows that each switch clears the opposite
        // flag when it sets its own.
        assertEquals(notFull, a.getWindow().getAttributes().flags & (full | notFull));
        ThemesNew.setFullScreen(a, true);
        assertEquals(full, a.getWindow().getAttributes().flags & (full | notFull));
        ThemesNew.setFullScreen(a, false);
        assertEquals(notFull, a.getWindow().getAttributes().flags & (full | notFull));
        themes.setFullScreen(true);
        assertEquals(full, a.getWindow().getAttributes().flags & (full | notFull));
        ThemesNew.hideNavigationBar(a);
        // Hiding the navigation bar sets the decor view's system UI visibility to exactly the
        // helper's immersive value.
        assertEquals(ThemesNew.getVisibilityForImmersive(), a.getWindow().getDecorView().getSystemUiVisibility());
        ThemesNew.setLuminosity(a, 0.3f);
        // The brightness is read from the window attributes held by the view root, where the
        // setting has been applied.
        assertEquals("the window's brightness", 0.3f, a.getWindow().getDecorView().getViewRootImpl().mWindowAttributes.screenBrightness, 0f);

        OnTouchToOnClickListener touch = new OnTouchToOnClickListener();
        int[] clicks = {0};
        View v = new View(a);
        // The sequence is a tap (down, up), a drag (down, move, up), a cancelled touch (down,
        // cancel) and another drag. Only the tap counts, so the callback runs once. A move at the
        // same point as the down still cancels the click.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP,
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            touch.onTouchInOnClick(v, MotionEvent.obtain(0, 0, action, 0, 0, 0), () -> clicks[0]++);
        assertEquals(1, clicks[0]);

        android.util.DisplayMetrics m = a.getResources().getDisplayMetrics();
        // The helper returns the width and height in pixels, in that order, taken from the display
        // metrics.
        assertArrayEquals(new int[] {m.widthPixels, m.heightPixels}, ResolutionNew.getResolutionInPx(a));
    }
}
