/*
 * Callback pair reporting a fetched Bitmap or an error message instead.
 */
package dorrovio.android.views.listeners;

import android.graphics.Bitmap;

public interface ListenerLoadBitmapFromWeb {
    void onBitmapLoaded(Bitmap bitmap);

    void onError(String error);
}
