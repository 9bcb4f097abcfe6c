/*
 * Checks the library's Android helpers under Robolectric: a generated beep written to a shadowed
 * AudioTrack, clipboard copy and paste, package checks, intents built from a string, and a
 * foreground service base class. That base class calls a loop method either on its own thread or
 * on the main looper. The beep and the threaded service run off the test thread, so the tests poll
 * with until() on the wall clock. The timers that end them are advanced on the main looper's clock
 * instead. The shadow and the two services record into static fields that the test reads.
 */
package dorrovio.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioTrack;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import dorrovio.android.activities.MainActivity;
import dorrovio.android.service.encoursdecreation.ServiceNew;
import dorrovio.android.sounds.Beep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

/** The library's beep, clipboard, package and intent tools and looping service, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class LibraryToolsTest {

    /** The audio track as a sound card would take it: 16-bit samples, a write blocks a little. */
    @Implements(AudioTrack.class)
    public static class ShadowPcmTrack extends ShadowAudioTrack {
        /**
         * Only the first buffer is copied, so later writes never replace the samples the test
         * checks.
         */
        static volatile short[] firstWrite;
        /**
         * The last track written to, read to check its play state.
         */
        static volatile AudioTrack track;
        @RealObject AudioTrack real;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) throws InterruptedException {
            // The copy covers size samples starting at offset, since the caller may reuse its
            // array.
            if (firstWrite == null) firstWrite = Arrays.copyOfRange(data, offset, offset + size);
            track = real;
            // A short sleep per write paces the playing thread as a real blocking write would.
            Thread.sleep(2);
            // Reporting every sample written tells the caller nothing is left to resend.
            return size;
        }
    }

    /** A sine tone of the given frequency on the track until its timer ends it at the given length. */
    @Test
    @Config(shadows = ShadowPcmTrack.class)
    public void beep() throws Exception {
        // Asks for 300 ms at 1000 Hz, as the timing and sine checks below show.
        Beep.beep(300, 1000f);
        // The tone is written from another thread, so this waits on the real clock for the first
        // write.
        until(() -> ShadowPcmTrack.firstWrite != null);
        short[] tone = ShadowPcmTrack.firstWrite;
        // The first write fills a whole buffer.
        assertEquals(Beep.BUFFER_SIZE, tone.length);
        // At 44100 Hz one 1000 Hz cycle spans 44.1 samples. Sample 11, for example, gives
        // 10000·sin(2π·1000·11/44100) = 10000·sin(1.567), about 10000. The 1.5 tolerance allows
        // for rounding to short.
        for (int i = 0; i < 100; i++)
            assertEquals(10000 * Math.sin(2 * Math.PI * 1000 * i / 44100), tone[i], 1.5);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, ShadowPcmTrack.track.getPlayState());

        // The stop timer runs on the main looper: at 299 ms the beep still runs, and the next
        // millisecond ends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertTrue(Beep.isBeepRunning);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(Beep.isBeepRunning);
        // The track itself is stopped on the playing thread a little later, hence the polling.
        until(() -> ShadowPcmTrack.track.getPlayState() == AudioTrack.PLAYSTATE_STOPPED);

        // a second beep while one plays: it plays its own length
        Beep.beep(300, 1000f);
        // The second beep starts 100 ms into the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Beep.beep(300, 1000f);
        // That puts the clock 399 ms from the first start. The first beep's 300 ms timer has
        // already passed, yet the flag stays up until the second beep's own 300 ms are over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertTrue(Beep.isBeepRunning);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(Beep.isBeepRunning);
    }

    /** Copy then paste gives the text back. */
    @Test
    public void clipboard() {
        CopyClipboard clipboard = new CopyClipboard(RuntimeEnvironment.getApplication());
        // past returns null while nothing has been copied.
        assertNull(clipboard.past());
        clipboard.copy("code", "X-42");
        assertEquals("X-42", clipboard.past());
    }

    /** Installed checks (listed, launchable) and an intent from a URL, a class or a package. */
    @Test
    public void packagesAndIntents() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Start");
        // The activity and its launcher filter make the package both listed and launchable in
        // Robolectric's package manager.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);

        assertTrue(PackagesInstalledAndIntentTools.isPackageInstalled(app, "com.example.game"));
        assertFalse(PackagesInstalledAndIntentTools.isPackageInstalled(app, "com.example.absent"));
        // Only the first check is tried with null, which gives false.
        assertFalse(PackagesInstalledAndIntentTools.isPackageInstalled(app, null));
        assertTrue(PackagesInstalledAndIntentTools.isPackageInstalled_2(app, "com.example.game"));
        assertFalse(PackagesInstalledAndIntentTools.isPackageInstalled_2(app, "com.example.absent"));

        // A URL string gives a view intent carrying that data.
        Intent url = PackagesInstalledAndIntentTools.getIntentFromClassOrUrlOrPackageString(app, "https://studio.example/apps/");
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://studio.example/apps/", url.getDataString());
        // A class name from this app gives an intent aimed at that class.
        assertEquals(MainActivity.class.getName(),
                PackagesInstalledAndIntentTools.getIntentFromClassOrUrlOrPackageString(app, MainActivity.class.getName()).getComponent().getClassName());
        // A package name gives the launch intent, resolved to the registered launcher activity.
        assertEquals(game, PackagesInstalledAndIntentTools.getIntentFromClassOrUrlOrPackageString(app, "com.example.game").getComponent());
        assertNull(PackagesInstalledAndIntentTools.getIntentFromClassOrUrlOrPackageString(app, "com.example.absent"));
        // An unknown package and an empty string both give null.
        assertNull(PackagesInstalledAndIntentTools.getIntentFromClassOrUrlOrPackageString(app, ""));
    }

    /**
     * Counts each loop in a static counter the test polls; the inherited sleep(1) paces the loop.
     */
    public static class CountingService extends ServiceNew {
        static final AtomicInteger LOOPS = new AtomicInteger();

        @Override
        public void myLoopMethod() {
            LOOPS.incrementAndGet();
            sleep(1);
        }
    }

    /** Started with start(ctx, Class) as a foreground service, the subclass loops (and sleeps) until stop. */
    @Test
    public void loopingService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start only sends the intent; Robolectric does not create the service, so the test builds
        // it from that intent.
        ServiceNew.start(app, CountingService.class);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CountingService.class.getName(), started.getComponent().getClassName());
        // startCommand runs onStartCommand, which puts the service in the foreground.
        ServiceController<CountingService> service = Robolectric.buildService(CountingService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The notification uses the base class's channel and carries the small icon that a
        // foreground notification needs.
        assertEquals(ServiceNew.CHANNEL_ID, notification.getChannelId());
        assertNotNull(notification.getSmallIcon());
        // A thousand loops show the loop keeps running on its own thread.
        until(() -> CountingService.LOOPS.get() >= 1000);

        // stop sends the stop request; destroy then runs onDestroy.
        ServiceNew.stop(app, CountingService.class);
        assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        service.destroy();
        // The loop counts as ended when the count stays the same across a 50 ms sleep, during
        // which a running loop with sleep(1) would add many.
        until(() -> {
            int loops = CountingService.LOOPS.get();
            Thread.sleep(50);
            return loops == CountingService.LOOPS.get();
        });

        // handler mode: one loop per turn of the main looper, none after destroy
        ServiceNew.USE_THREAD_INSTEAD_OF_HANDLER = false;
        // The flag is static, so finally sets it back for the tests that follow.
        try {
            // create() idles the main looper, which a looping handler never leaves idle: onCreate by hand
            ServiceController<MainLoopService> onMain = Robolectric.buildService(MainLoopService.class);
            // attach is private to the controller, so it is called by reflection; this binds the
            // service to a context without idling the looper.
            ReflectionHelpers.callInstanceMethod(onMain, "attach");
            // onCreate posts the first loop to the main looper.
            onMain.get().onCreate();
            // Each runOneTask runs one loop, which posts the next, so three tasks give three
            // loops.
            for (int i = 0; i < 3; i++)
                shadowOf(Looper.getMainLooper()).runOneTask();
            assertEquals(3, MainLoopService.loops);
            onMain.destroy();
            // After destroy, idling runs no further loop and the count stays at 3.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, MainLoopService.loops);
        } finally {
            ServiceNew.USE_THREAD_INSTEAD_OF_HANDLER = true;
        }
    }

    /**
     * The static count is read by the test. Past 100 loops it throws, ending a loop that would
     * otherwise keep posting while the looper idles.
     */
    public static class MainLoopService extends ServiceNew {
        static int loops;

        @Override
        public void myLoopMethod() {
            if (++loops > 100) throw new IllegalStateException("the main thread never comes back");
        }
    }

    /** Waits for the condition, at most 20 s on the clock. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // This uses the wall clock, not the looper clock, because the awaited work runs on real
        // threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            // Fails once 20 s pass without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
