/*
 * Single callback invoked once something becomes ready for use.
 */
package dorrovio.android.views.listeners;

public interface ListenerWhenReady {
    void onReady();
}
