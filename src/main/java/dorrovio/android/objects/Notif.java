/*
 * Builds one Android notification and posts it, with a bar that fills over a set number of seconds
 * when a progress time is given. The setters only fill a shared Notification.Builder and a few
 * fields, and nothing appears until show runs. show creates the channel on API 26 and later if it
 * is missing, posts under mId, and for a positive progress time starts a thread that reposts the
 * same builder once a second. Every tap, delete and button target goes through pendingIntent,
 * which turns a Class, a URL String or anything else into an activity intent. The static methods
 * keep the last recorded push id in private preferences, apart from any instance.
 */
package dorrovio.android.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import dorrovio.android.views.ImageTools;

/**
 * A notification on a channel of its own (created on API 26+): texts, icons, big styles, buttons, a progress
 * bar that fills over its time in seconds, and intents that open a class (with the data as extras) or a URL.
 * The push notifications shown are remembered by id.
 */
public class Notif {

    /**
     * Preferences file that holds only the last push id, read and written by the three static push
     * methods.
     */
    private static final String PREFS = "notifPreferences";
    private static final String LAST_PUSH_ID = "idLastPushNotificationDisplayed";
    /**
     * Shared by every instance and increased before each PendingIntent is made, so successive
     * PendingIntents get different request codes.
     */
    private static int requestCode;

    private final Context mContext;
    private final String mChannelId;
    private final Notification.Builder mBuilder;
    /**
     * Id passed to every notify call; it stays 0 unless setId is called, and posting again under
     * the same id replaces what is shown.
     */
    private int mId;
    private boolean mOnTop;
    /**
     * These four fields are read only inside show, so setProgress must be called before show for
     * the bar to move.
     */
    private int mProgressTime;
    private String mTextWhenFinish;
    private boolean mCancelableWhenFinish;
    private PendingIntent mIntentWhenFinish;

    public Notif(Context context, String channelId, String ticker, String title, String content) {
        // Only the application context is kept, so a Notif held by the progress thread does not
        // keep the passed Activity alive.
        mContext = context.getApplicationContext();
        mChannelId = channelId;
        // From API 26 the builder must name a channel; older versions take no channel at all.
        mBuilder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(mContext, channelId) : new Notification.Builder(mContext);
        // Every notification starts with the library's default small icon, which setIcon replaces
        // only for a non-zero resource.
        mBuilder.setTicker(ticker).setContentTitle(title).setContentText(content).setSmallIcon(ImageTools.DEFAULT_IMAGE);
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getIdLastPushNotificationDisplayed(Context ctx) {
        // Gives "0" when nothing has been stored yet.
        return String.valueOf(prefs(ctx).getInt(LAST_PUSH_ID, 0));
    }

    public static boolean isPushNotificationAlreadyDisplayed(Context ctx, int id) {
        // An id counts as displayed when it is not above the stored one: with 42 stored, 40 gives
        // true and 43 gives false, and with nothing stored only ids up to 0 count.
        return id <= prefs(ctx).getInt(LAST_PUSH_ID, 0);
    }

    public static void setPushNotificationDisplayed(Context ctx, int id) {
        // Overwrites whatever is stored, so storing a smaller id makes the ids above it count as
        // not displayed again.
        prefs(ctx).edit().putInt(LAST_PUSH_ID, id).apply();
    }

    public void setPushNotification(boolean pushNotification) {
        // A null category clears any category set earlier.
        mBuilder.setCategory(pushNotification ? Notification.CATEGORY_PROMO : null);
    }

    public void setId(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public void setCancelable(boolean cancelable) {
        // Not cancelable means ongoing, which the user cannot swipe away.
        mBuilder.setOngoing(!cancelable);
    }

    public void setAlertOnlyOnce() {
        mBuilder.setOnlyAlertOnce(true);
    }

    public void setAutoCancel(boolean autoCancel) {
        mBuilder.setAutoCancel(autoCancel);
    }

    public void setSubText(String subText) {
        mBuilder.setSubText(subText);
    }

    /** Heads-up: high priority, on a high-importance channel. */
    public void setOnTopOfScreen() {
        // mOnTop matters only when show creates the channel; a channel that already exists keeps
        // its importance.
        mOnTop = true;
        mBuilder.setPriority(Notification.PRIORITY_HIGH);
    }

    /** The small icon (0 keeps the default) and, when given, the large one. */
    public void setIcon(int resId, Bitmap largeIcon) {
        if (resId != 0)
            mBuilder.setSmallIcon(resId);
        if (largeIcon != null)
            mBuilder.setLargeIcon(largeIcon);
    }

    /** Blocking: call it off the UI thread. */
    public void setLargeIconFromWeb(String url) {
        setIcon(0, ImageTools.getBitmapFromUrl(url));
    }

    public void setContentIntent(Object classOrUrl, HashMap<String, String> data) {
        mBuilder.setContentIntent(pendingIntent(classOrUrl, data));
    }

    public void setDeleteIntent(Object classOrUrl, HashMap<String, String> data) {
        mBuilder.setDeleteIntent(pendingIntent(classOrUrl, data));
    }

    public void setBigText(String title, String description, String summary) {
        mBuilder.setStyle(new Notification.BigTextStyle().setBigContentTitle(title).bigText(description).setSummaryText(summary));
    }

    /** Blocking (the picture is fetched): call it off the UI thread. */
    public void setBigImage(String url, String title, String summary) {
        mBuilder.setStyle(new Notification.BigPictureStyle().bigPicture(ImageTools.getBitmapFromUrl(url)).setBigContentTitle(title).setSummaryText(summary));
    }

    public void setInbox(String title, String summary, String[] lines) {
        Notification.InboxStyle style = new Notification.InboxStyle().setBigContentTitle(title).setSummaryText(summary);
        for (String line : lines) {
            if (line != null)
                style.addLine(line);
        }
        mBuilder.setStyle(style);
    }

    /**
     * A bar that fills over progressTime seconds once shown; then the text becomes textWhenFinish, the
     * notification is cancelable or not, and a tap opens classOrUrl when given.
     */
    public void setProgress(int progressTime, String textWhenFinish, boolean cancelableWhenFinish, Object classOrUrl, HashMap<String, String> data) {
        mProgressTime = progressTime;
        mTextWhenFinish = textWhenFinish;
        mCancelableWhenFinish = cancelableWhenFinish;
        // With no target, mIntentWhenFinish stays null and the tap action set earlier is still in
        // place when the bar finishes.
        mIntentWhenFinish = classOrUrl != null ? pendingIntent(classOrUrl, data) : null;
        // The bar starts empty with progressTime as its maximum; it only moves once show starts
        // the ticking thread.
        mBuilder.setProgress(progressTime, 0, false);
    }

    public void addActionButton(Integer icon, String name, Object classOrUrl, HashMap<String, String> data) {
        // A null icon becomes resource id 0.
        mBuilder.addAction(icon != null ? icon : 0, name, pendingIntent(classOrUrl, data));
    }

    public void show() {
        final NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and later a notification posted to a missing channel is not shown, so the
        // channel is created first, named after its own id.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(mChannelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(mChannelId, mChannelId,
                    mOnTop ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT));
        }
        // First post; the thread below reposts under the same id, so each update replaces this
        // one.
        manager.notify(mId, mBuilder.build());
        if (mProgressTime > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // With progressTime 3, seconds 1 and 2 show the bar at 1/3 and 2/3, and second
                    // 3 removes the bar and applies the finish text, cancelability and tap target.
                    for (int second = 1; second <= mProgressTime; second++) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt stops the updates and leaves the last posted state on
                            // screen.
                            return;
                        }
                        if (second < mProgressTime)
                            mBuilder.setProgress(mProgressTime, second, false);
                        else {
                            // A maximum of 0 removes the bar; ongoing is set from the finish flag
                            // because setCancelable set it earlier.
                            mBuilder.setProgress(0, 0, false).setOngoing(!mCancelableWhenFinish);
                            if (mTextWhenFinish != null)
                                mBuilder.setContentText(mTextWhenFinish);
                            if (mIntentWhenFinish != null)
                                mBuilder.setContentIntent(mIntentWhenFinish);
                        }
                        manager.notify(mId, mBuilder.build());
                    }
                }
            }).start();
        }
    }

    /** A Class opens that activity with the data as extras, a String opens the URL, null opens nothing. */
    private PendingIntent pendingIntent(Object classOrUrl, HashMap<String, String> data) {
        Intent intent;
        // Anything that is neither a Class nor a String, null included, gives an empty intent.
        if (classOrUrl instanceof Class)
            intent = new Intent(mContext, (Class<?>) classOrUrl);
        else if (classOrUrl instanceof String)
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) classOrUrl));
        else
            intent = new Intent();
        // Each map entry becomes a String extra that the opened activity can read.
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet())
                intent.putExtra(entry.getKey(), entry.getValue());
        }
        // The activity is started from the notification, outside any task of the app, so it needs
        // a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PendingIntents that differ only in extras count as the same one, so with a shared
        // request code FLAG_UPDATE_CURRENT would overwrite the extras of earlier buttons;
        // IMMUTABLE is required from API 31.
        return PendingIntent.getActivity(mContext, ++requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
