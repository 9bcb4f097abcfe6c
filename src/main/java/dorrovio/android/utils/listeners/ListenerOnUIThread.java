package dorrovio.android.utils.listeners;

/**
 * Work to run on the Android UI (main) thread.
 */
public interface ListenerOnUIThread {
    void runOnUIThread();
}
