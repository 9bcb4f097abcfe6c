/*
 * Runs view work on the main thread from any caller. runOnUIThread is the single entry point, and
 * the two view helpers wrap their change in a listener and pass it through it.
 */
package dorrovio.android.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import dorrovio.android.utils.listeners.ListenerOnUIThread;

/**
 * Runs view work on the Android main thread from any thread: inline when already there, else
 * posted to the main Looper.
 */
public class UiThreadTools {

    private static Handler mainHandler;

    public static void runOnUIThread(final ListenerOnUIThread listener) {
        // On the main thread the work runs at once, before the call returns; from any other thread
        // it runs later, after the caller has moved on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.runOnUIThread();
            return;
        }
        // The handler is created on first use under the class lock, so two threads arriving
        // together still share a single handler.
        synchronized (UiThreadTools.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.runOnUIThread();
            }
        });
    }

    public static void setVisibility(final View view, final int visibility) {
        // A null view is ignored rather than posted.
        if (view == null) {
            return;
        }
        runOnUIThread(new ListenerOnUIThread() {
            @Override
            public void runOnUIThread() {
                view.setVisibility(visibility);
            }
        });
    }

    public static void setImage(final ImageView view, final Bitmap bitmap) {
        if (view == null) {
            return;
        }
        runOnUIThread(new ListenerOnUIThread() {
            @Override
            public void runOnUIThread() {
                view.setImageBitmap(bitmap);
            }
        });
    }
}
