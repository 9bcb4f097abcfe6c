/*
 * Runs as a started service that calls myLoopMethod over and over, either on its own thread or by
 * reposting a runnable to a Handler. On Android O and later it first moves to the foreground with
 * a low-importance notification. USE_THREAD_INSTEAD_OF_HANDLER picks the mode in onCreate. start
 * and stop are the entry points: on O and later start uses startForegroundService, which onCreate
 * answers with startForeground, and stop leads to onDestroy, which removes pending posts and
 * interrupts the thread.
 */
package dorrovio.android.service.encoursdecreation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import dorrovio.android.R;
import dorrovio.android.libgdx.core.utils.MyLog;

public class ServiceNew extends Service {

    /**
     * Static and not final, so every instance shares it. The runnable reads it again on each turn,
     * so turning it off while running moves a thread loop over to handler reposting.
     */
    public static boolean USE_THREAD_INSTEAD_OF_HANDLER = true;
    // The channel of the foreground notification (Android O and later).
    public static final String CHANNEL_ID = "services";

    /**
     * Built with the looper of the thread that creates the service; in handler mode myLoopMethod
     * runs on that thread.
     */
    protected Handler handler = new Handler();
    protected Runnable runnable;
    protected Thread thread;
    
    @Override
    public void onCreate(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
            this.startForeground(1,new Notification.Builder(this, CHANNEL_ID).setSmallIcon(R.drawable.notif).build());
        }
        runnable = new Runnable() {
            public void run() {
            // The thread mode loops until interrupted; the handler mode makes one call per turn of
            // the main looper and posts itself again (onDestroy removes it).
            while(!Thread.interrupted() && USE_THREAD_INSTEAD_OF_HANDLER) {
                myLoopMethod();
            }
            if(!USE_THREAD_INSTEAD_OF_HANDLER) {
                myLoopMethod();
                handler.post(this);
            }

            }};
        if(USE_THREAD_INSTEAD_OF_HANDLER) {
            thread = new Thread(runnable);
            thread.start();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Empty here, so each turn does nothing unless a subclass overrides it.
     */
    public void myLoopMethod(){

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLog.debug("");
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        MyLog.debug("");
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    public static void start(Context context, Class serviceClass) {
        MyLog.debug("");
        Intent intent = new Intent(context,serviceClass);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stop(Context context, Class serviceClass) {
        MyLog.debug("");
        Intent intent = new Intent(context,serviceClass);
        context.stopService(intent);
    }

    @Override
    public void onDestroy(){
        MyLog.debug("");
        handler.removeCallbacks(runnable);
        if(thread != null) {
            // The loop only sees this interrupt between calls to myLoopMethod; sleep() sets the
            // flag again when it catches the interruption.
            thread.interrupt();
        }
    }

    public void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

}
