/*
 * Runs the library's network jobs against StudioWebServer inside Robolectric: auto-promotion and
 * similar-app ads, push notifications, DownloadManager downloads, image loading, the HTML-reading
 * web view and ad ids. Before each test the server is started, and the library's static singletons
 * are set to null by reflection, so each test builds new instances instead of reusing one that
 * holds an earlier test's state. Background jobs report through listeners into the events list by
 * way of the synchronized add. waitFor polls that list and idles the main looper, because
 * callbacks posted to the main thread only run while it is idled. The Browser shadow and browse()
 * together do a web engine's part for WebViewTools.
 */
package dorrovio.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Environment;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.taltafen.server.StudioWebServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import dorrovio.android.autopromotion.AutoPromotionAndSimilarAppActivity;
import dorrovio.android.autopromotion.AutoPromotionAppInfos;
import dorrovio.android.autopromotion.AutoPromotionTools;
import dorrovio.android.autopromotion.listeners.ListenerAutoPromotion;
import dorrovio.android.autopromotion.type.AutoPromotionAdsError;
import dorrovio.android.autopromotion.type.AutoPromotionAdsFormat;
import dorrovio.android.libgdx.core.ads.AdsToolsValues;
import dorrovio.android.libgdx.core.crypt.BaseId;
import dorrovio.android.libgdx.core.net.listeners.ListenerDownload;
import dorrovio.android.libgdx.core.net.listeners.PushNotiticationListener;
import dorrovio.android.objects.Notif;
import dorrovio.android.utils.listeners.ListenerWebViewTools;
import dorrovio.android.views.ImageTools;
import dorrovio.android.views.WebViewTools;
import dorrovio.libgdx.core.app.Url;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/** The helper library's server jobs, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryServerJobsTest {
    /**
     * The package name under which the server keeps the ad data read and changed in baseId.
     */
    private static final String GAME = StudioWebServer.GAME;
    private Application ctx;
    /**
     * Written from background callbacks, always through the synchronized add.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Called before every test, so each test starts with the server up no matter which test
        // runs first.
        StudioWebServer.start();
        ctx = RuntimeEnvironment.getApplication();
        // one app per process: the library's singletons start anew
        reset(AutoPromotionTools.class, "INSTANCE");
        reset(AutoPromotionAppInfos.class, "PREFS");
        reset(dorrovio.libgdx.core.ads.AdsToolsValues.class, "INSTANCE");
        // Emptied along with the singletons, so values stored by an earlier test do not carry
        // over.
        dorrovio.libgdx.core.crypt.SecurePreferences.SECURE_PREFS.clear();
    }

    /** The list fetched (then cached), installed apps and priority 0 dropped, the app loaded and shown, its counts kept per mode. */
    @Test
    public void autoPromotionAndSimilarApps() throws Exception {
        // The singleton was reset in start(), so this call builds a new values object. The
        // switches and the display limit are then set on it.
        dorrovio.libgdx.core.ads.AdsToolsValues values = AdsToolsValues.getInstance(ctx);
        values.setSimilarAppActive(true);
        values.setAutoPromotionActive(true);
        values.setMaxDisplaysAutoPromotion(1);
        PackageInfo reversi = new PackageInfo();
        reversi.packageName = "com.taltafen.reversi";
        // An installed package is left out of the similar apps, which is why chess is offered
        // instead of reversi.
        shadowOf(ctx.getPackageManager()).installPackage(reversi);
        AutoPromotionTools tools = AutoPromotionTools.getInstance(ctx);
        // A one-element array, so that the anonymous listener can hand the loaded app back to the
        // test.
        final AutoPromotionAppInfos[] loaded = new AutoPromotionAppInfos[1];
        ListenerAutoPromotion.Load load = new ListenerAutoPromotion.Load() {
            public void onLoaded(AutoPromotionAppInfos app, AutoPromotionAdsFormat format) {
                loaded[0] = app;
                // Each event holds the package, the format and the width of the image for that
                // format, for example "com.taltafen.chess IMAGE_FULLSCREEN 720".
                add(app.mAssociatedPackage + " " + format + " " + (format == AutoPromotionAdsFormat.ICON ? app.mImageIcon : app.mImageFullscreen).getWidth());
            }

            public void onError(String message, AutoPromotionAdsError error) {
                add(error.name());
            }
        };

        // similar apps: their list, chess (reversi is installed), shown full screen
        tools.getAutoPromotionOrSimilarApp(true, load, true, AutoPromotionAdsFormat.IMAGE_FULLSCREEN);
        // Loading runs in the background, so the test waits for the single callback.
        waitFor(() -> events.size() == 1);
        assertEquals("com.taltafen.chess IMAGE_FULLSCREEN 720", events.get(0));
        assertEquals(1, StudioWebServer.hits("tools/promotions/checkSimilarApps.php"));
        Intent shown = shadowOf(ctx).getNextStartedActivity();
        // The screen is built from the very intent the library started, so it receives the app it
        // was meant to show.
        ActivityController<AutoPromotionAndSimilarAppActivity> screen = Robolectric.buildActivity(AutoPromotionAndSimilarAppActivity.class, shown).setup();
        assertEquals("com.taltafen.chess", AutoPromotionTools.getLastSimilarAppLoaded(ctx).mAssociatedPackage);
        // Closing with back counts as one close, next to the one show, in the similar-app counts.
        screen.get().onBackPressed();
        // A new info object for the same package is enough to look up the stored counts.
        AutoPromotionAppInfos chess = new AutoPromotionAppInfos(ctx, "com.taltafen.chess");
        assertEquals(1, tools.getSimilarAppShownCount(chess));
        assertEquals(1, tools.getSimilarAppClosedCount(chess));
        assertTrue(tools.isSimilarAppAlreadyDisplayed(chess));
        // The similar-app counts live in their own preference file.
        assertFalse(ctx.getSharedPreferences(AutoPromotionTools.PREFS_SIMILAR_APPS, Context.MODE_PRIVATE).getAll().isEmpty());

        // auto-promotion: its own list, counts and limits; priority 0 (reversi, no more installed) dropped; a tap opens the store
        shadowOf(ctx.getPackageManager()).removePackage("com.taltafen.reversi");
        // Two formats are asked for, so two callbacks follow, one per format, and the total
        // reaches 3 events.
        tools.getAutoPromotionApp(load, true, AutoPromotionAdsFormat.IMAGE_FULLSCREEN, AutoPromotionAdsFormat.ICON);
        waitFor(() -> events.size() == 3);
        assertTrue(events.contains("com.taltafen.chess ICON 96") && events.contains("com.taltafen.chess IMAGE_FULLSCREEN 720"));
        assertEquals(1, StudioWebServer.hits("tools/promotions/checkAutoPromotion.php"));
        assertEquals(0, tools.getSimilarAppShownCount(chess));
        screen = Robolectric.buildActivity(AutoPromotionAndSimilarAppActivity.class, shadowOf(ctx).getNextStartedActivity()).setup();
        // The screen's layout is a FrameLayout inside the content view, and its first child takes
        // the tap.
        FrameLayout root = (FrameLayout) ((FrameLayout) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
        Intent store = shadowOf(screen.get()).getNextStartedActivity();
        // The store link carries an encoded referrer. startsWith lets further parameters follow
        // it.
        assertTrue(store.getDataString().startsWith(Url.MARKET_APP_HTTP("com.taltafen.chess") + "&referrer=utm_source%3Dsimilar_app"));
        // After sending the user to the store, the screen finishes itself.
        assertTrue(screen.get().isFinishing());

        // shown once = the auto-promotion display limit: not shown again
        while (shadowOf(ctx).getNextStartedActivity() != null) ;
        // The app has already been shown once, which equals the limit of 1, so no screen is
        // started.
        tools.showAutoPromotionActivity(loaded[0], AutoPromotionAdsFormat.IMAGE_FULLSCREEN);
        assertNull(shadowOf(ctx).getNextStartedActivity());
        // within the cache window the stored list is used
        tools.getAutoPromotionApp(load, false, AutoPromotionAdsFormat.ICON);
        waitFor(() -> events.size() == 4);
        // The hit count stays at 1, which shows the list came from the cache and not from the
        // server.
        assertEquals(1, StudioWebServer.hits("tools/promotions/checkAutoPromotion.php"));
        // a display limit of 0: no limit
        values.setMaxDisplaysAutoPromotion(0);
        tools.showAutoPromotionActivity(loaded[0], AutoPromotionAdsFormat.IMAGE_FULLSCREEN);
        assertNotNull(shadowOf(ctx).getNextStartedActivity());

        values.setAutoPromotionActive(false);
        tools.getAutoPromotionApp(load, true, AutoPromotionAdsFormat.ICON);
        // With auto-promotion off, the error arrives during the call itself, so no wait is needed
        // before reading the fifth event.
        assertEquals("SERVICE_NOT_ACTIVATED", events.get(4));
    }

    /** The newest push after the last shown id, built with its style, button, progress and intents, shown once. */
    @Test
    public void pushNotification() throws Exception {
        final PushNotification push = new PushNotification(ctx);
        final Notif[] ready = new Notif[1];
        PushNotiticationListener listener = new PushNotiticationListener() {
            // Called with the newest push whose id follows the last one displayed; its id is
            // recorded as an event.
            public void onReady(Notif notification) {
                ready[0] = notification;
                add("ready " + notification.getId());
            }

            public void onError(String error) {
                add("error");
            }
        };
        push.getLastPushNotification(listener);
        waitFor(() -> events.size() == 1);
        assertEquals("ready 1", events.get(0));
        // Builds and posts the notification under its own id, 1.
        push.showPushNotification();
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(manager).getNotification(1);
        assertEquals("Checkers", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The big-text style, subtext, "Play" action and a progress bar with maximum 1 all come
        // from the server's push data.
        assertEquals("Play on 8x8, 10x10 and 12x12 boards.", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("New", n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals("Play", n.actions[0].title.toString());
        assertEquals(1, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertNotNull(n.contentIntent);
        // Showing the push also creates its notification channel.
        assertNotNull(manager.getNotificationChannel(PushNotification.CHANNEL_ID_PUSH_NOTIFICATION));
        // While the progress bar runs, the notification is not ongoing.
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        // once the progress ends: its text, and its cancel flag ("cancelable" false)
        waitFor(() -> shadowOf(manager).getNotification(1).extras.getInt(Notification.EXTRA_PROGRESS_MAX) == 0);
        n = shadowOf(manager).getNotification(1);
        // The same notification id is updated with the finish text once the progress ends.
        assertEquals("Your boards are ready.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Notification.FLAG_ONGOING_EVENT, n.flags & Notification.FLAG_ONGOING_EVENT);

        // After the notification is cleared, showing it again posts nothing, because id 1 is
        // stored as the last push displayed.
        manager.cancelAll();
        push.showPushNotification();
        assertEquals(0, shadowOf(manager).size());
        assertEquals("1", Notif.getIdLastPushNotificationDisplayed(ctx));
        // The hit count before a new fetch, used to know when the next request has reached the
        // server.
        int hits = StudioWebServer.hits("tools/notifications/getLastPushNotification.php");
        // A new instance asks again. No push is newer than the stored id, so no callback is
        // expected.
        new PushNotification(ctx).getLastPushNotification(listener);
        waitFor(() -> StudioWebServer.hits("tools/notifications/getLastPushNotification.php") == hits + 1 && events.size() == 1);
        // Leaves time for a late callback and runs anything posted, so the count check below would
        // catch a second answer.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no second answer", 1, events.size());
    }

    /** A download enqueued in the DownloadManager, then finish or fail as the manager reports it. */
    @Test
    public void download() {
        ListenerDownload listener = new ListenerDownload() {
            public void onStart(long id) {
                add("start " + id);
            }

            public void onFinish(long id) {
                add("finish " + id);
            }

            public void onFail(long id) {
                add("fail " + id);
            }
        };
        DownloadFile download = new DownloadFile(ctx, listener);
        String url = Url.GET_DEFAULT_ICON("com.taltafen.chess");
        // The returned id is the DownloadManager's, and onStart receives it before download
        // returns.
        long id = download.download(url, Environment.DIRECTORY_DOWNLOADS, "chess.png", "Chess", "icon");
        assertEquals("start " + id, events.get(0));
        DownloadManager manager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(url, shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());
        // The shadow request is marked as successful before the completion broadcast, so the
        // listener reads the status it reports.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        ctx.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("finish " + id, events.get(1));
        // A second completion broadcast for the same id adds no event.
        ctx.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
        // A separate DownloadFile with its own id. Index 2 holds its start event, so the failure
        // lands at index 3.
        long other = new DownloadFile(ctx, listener).download(url, Environment.DIRECTORY_DOWNLOADS, "chess2.png", "Chess", "icon");
        shadowOf(shadowOf(manager).getRequest(other)).setStatus(DownloadManager.STATUS_FAILED);
        ctx.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, other));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail " + other, events.get(3));
        assertEquals(4, events.size());
        // With a null listener, completion is still received but reports to no one, and the
        // broadcast must not throw.
        long quiet = new DownloadFile(ctx, null).download(url, Environment.DIRECTORY_DOWNLOADS, "chess3.png", "Chess", "icon");
        ctx.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, quiet));
        shadowOf(Looper.getMainLooper()).idle();
        // An empty URL enqueues nothing and returns 0 as the id.
        assertEquals(0, download.download("", Environment.DIRECTORY_DOWNLOADS, "x", "x", "x"));
    }

    /** Bitmaps from the server and the assets, resized, with margins, through Base64 and a file. */
    @Test
    public void imageTools() throws Exception {
        Bitmap icon = ImageTools.getBitmapFromUrl(Url.GET_DEFAULT_ICON("com.taltafen.chess"));
        assertEquals(96, icon.getWidth());
        // A package the server does not know gives null instead of a bitmap.
        assertNull(ImageTools.getBitmapFromUrl(Url.GET_DEFAULT_ICON("no.such.app")));
        // The listener form runs in the background, and an empty URL reports "empty bitmap"
        // through onError.
        ImageTools.getBitmapFromUrl("", new dorrovio.android.views.listeners.ListenerLoadBitmapFromWeb() {
            public void onBitmapLoaded(Bitmap bitmap) {
                add("loaded");
            }

            public void onError(String error) {
                add(error);
            }
        });
        waitFor(() -> events.contains("empty bitmap"));
        Drawable splash = ImageTools.getImageFromAssets(ctx, "default/image/Default-568h@2x.png");
        assertTrue(splash.getIntrinsicWidth() > 0);
        // Resizing makes the longest side 64 px and keeps the shape.
        Bitmap small = ImageTools.resizeBitmapInPx(ImageTools.convertDrawableToBitmap(splash), 64);
        assertEquals(64, Math.max(small.getWidth(), small.getHeight()));
        // The margins are added to the total size and split evenly: 20 adds 10 px on the left and
        // right, 10 adds 5 px at the top and bottom. So the icon's centre (48, 48) moves to (58,
        // 53), and the corner stays transparent.
        Bitmap framed = ImageTools.addMarginToBitmap(icon, 20, 10);
        assertEquals(116, framed.getWidth());
        assertEquals(106, framed.getHeight());
        assertEquals(icon.getPixel(48, 48), framed.getPixel(58, 53));
        assertEquals(0, framed.getPixel(2, 2));
        Bitmap back = ImageTools.base64ToBitmap(ImageTools.bitmapToBase64(icon));
        assertEquals(96, back.getHeight());
        File file = new File(ctx.getCacheDir(), "icon.jpg");
        // Saves the bitmap to the path, which is then read back from local storage.
        ImageTools.saveImage(icon, file.getPath());
        assertEquals(96, ImageTools.getBitmapFromLocal(file.getPath()).getWidth());
        // a picture within 200x100 keeps its shape, also when only one side is too long; a text is no picture
        for (int[] c : new int[][] {{400, 100, 200, 50}, {100, 400, 25, 100}}) {
            // 400x100 scaled by 0.5 fits 200x100 as 200x50. 100x400 scaled by 0.25 fits as 25x100.
            ImageTools.saveImage(Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888), file.getPath());
            Bitmap photo = ImageTools.decodeUri(ctx, Uri.fromFile(file), 200, 100);
            assertEquals(c[2] + "x" + c[3], photo.getWidth() + "x" + photo.getHeight());
        }
        java.nio.file.Files.writeString(file.toPath(), "no picture");
        // With invalid data no longer allowed, Robolectric's BitmapFactory returns null for bytes
        // that are not an image, so decodeUri gives null.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertNull(ImageTools.decodeUri(ctx, Uri.fromFile(file), 200, 100));
    }

    /** The page's HTML comes back through the web view; a page not found gives the error. */
    @Test
    @Config(shadows = Browser.class)
    public void webViewLoader() throws Exception {
        ListenerWebViewTools listener = new ListenerWebViewTools() {
            public void onLoaded(WebView webView, String url, String html) {
                add(html);
            }

            public void onError(String error) {
                add(error);
            }
        };
        // The loader creates its own web view, and browse() then plays the page load and passes
        // the HTML to it.
        WebViewTools.loadWebView(ctx, Url.GET_DEFAULT_WEBVIEW("com.taltafen.chess"), listener);
        browse();
        assertTrue(events.get(0).contains("<h1>Chess</h1>"));
        WebViewTools.loadWebView(ctx, Url.GET_DEFAULT_WEBVIEW("no.such.app"), listener);
        browse();
        // A page the server does not know gives a 404, which reaches the listener as this error
        // text.
        assertEquals("onReceivedHttpError, errorCode=404", events.get(1));
        // a sub-resource that fails is no page error; a certificate error cancels the load
        android.webkit.WebViewClient client = shadowOf(Browser.last).getWebViewClient();
        String page = Url.GET_DEFAULT_WEBVIEW("com.taltafen.chess");
        // Not a main-frame request, so the 404 for a sub-resource produces no event.
        client.onReceivedHttpError(Browser.last, request(page + "favicon.ico", false), new WebResourceResponse("image/x-icon", null, 404, "Not Found", null, null));
        client.onReceivedError(Browser.last, request(page + "logo.png", false), new WebResourceError() {
            public int getErrorCode() { return android.webkit.WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_RESET"; }
        });
        // Neither sub-resource failure added an event.
        assertEquals(2, events.size());
        boolean[] cancelled = {false};
        client.onReceivedSslError(Browser.last, new SslErrorHandler() {
            public void cancel() { cancelled[0] = true; }
        }, new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, page));
        assertTrue(cancelled[0]);
    }

    /**
     * A dynamic proxy for the WebResourceRequest interface. isForMainFrame returns the flag, and
     * every other method returns the parsed URL, which fits getUrl. A method with another return
     * type would throw ClassCastException.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? (Object) mainFrame : Uri.parse(url));
    }

    /** The ad type and the status from the server; ids by package and type, else the "apps" ids. */
    @Test
    public void baseId() throws Exception {
        // The server answers ad type 2 only for the call below. The finally puts 1 back even if
        // the wait times out.
        StudioWebServer.ads(GAME).put("adType", "2");
        try {
            BaseId.getAdTypeId(ctx, type -> add("type " + type));
            waitFor(() -> events.size() == 1);
        } finally {
            StudioWebServer.ads(GAME).put("adType", "1");
        }
        assertEquals("type 2", events.get(0));
        // Fetching the ad type only reports it to the callback; the stored value stays 0.
        assertEquals(0, AdsToolsValues.getInstance(ctx).getAdTypeId());
        BaseId.getStatus(ctx, status -> add("status " + status));
        waitFor(() -> events.size() == 2);
        assertEquals("status 1", events.get(1));
        // getStatus stores an ad type, and by then the server's adType is back to 1, which is the
        // value read here.
        assertEquals(1, AdsToolsValues.getInstance(ctx).getAdTypeId());
        // placeholder ids: ca-app-pub-0000000000000000/<1 interstitial, 3 banner><type><1 this app, 0 "apps">0000000
        assertEquals("ca-app-pub-0000000000000000/3110000000", BaseId.getBannerId(GAME));
        assertEquals("ca-app-pub-0000000000000000/3100000000", BaseId.getBannerId("com.other.app"));
        assertEquals("ca-app-pub-0000000000000000/1310000000", BaseId.getInterstitialId(GAME, 3));
        assertEquals("ca-app-pub-0000000000000000/1100000000", BaseId.getInterstitialId(GAME, 0));
    }

    /** Plays the browser for the hidden web view: fetches the page, reports it, and runs the HTML call-back. */
    private void browse() throws Exception {
        // Runs the loadUrl call that the loader posted to the main thread, so a web view and its
        // URL exist.
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = Browser.last;
        ShadowWebView web = shadowOf(view);
        String url = web.getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        int status = c.getResponseCode();
        // An error status is reported as a main-frame HTTP error, the way a real engine would, and
        // the HTML step is skipped.
        if (status >= 400) {
            WebResourceResponse response = new WebResourceResponse("text/html", "utf-8", status, "Not Found", null, null);
            web.getWebViewClient().onReceivedHttpError(view, request(url, true), response);
            return;
        }
        try (InputStream in = c.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Finishing the page makes the library load a javascript: URL that sends the HTML to
            // its HTMLOUT interface. This is checked, and then that interface is called directly
            // with the fetched HTML.
            web.getWebViewClient().onPageFinished(view, url);
            assertTrue(web.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML"));
            ((WebViewTools.MyJavaScriptInterface) web.getJavascriptInterface("HTMLOUT")).processHTML(html);
        }
    }

    /** Robolectric's web view, which loads nothing, keeping the last one asked to load a URL. */
    @Implements(WebView.class)
    public static class Browser extends ShadowWebView {
        /**
         * Static, so the test can reach a web view that only the library holds; each load
         * overwrites it.
         */
        static WebView last;
        /**
         * Robolectric injects the WebView that this shadow belongs to.
         */
        @RealObject
        WebView real;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The parent shadow records the URL, which keeps getLastLoadedUrl working for
            // browse().
            super.loadUrl(url);
            last = real;
        }
    }

    /**
     * Synchronized because background listeners and the test thread both append to the list.
     */
    private synchronized void add(String event) {
        events.add(event);
    }

    /**
     * Polls every 20 ms for up to 20 seconds and idles the main looper between checks. The final
     * assertion checks the condition once more, so a timeout fails with "timed out".
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !condition.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Sets a static field to null through reflection; setAccessible lets this reach private
     * fields, and the null receiver is valid because the field is static.
     */
    private static void reset(Class<?> c, String field) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
