/*
 * Callback holding work to run on the main thread.
 */
package dorrovio.libgdx.core.utils.listeners;

public interface ListenerOnMainThread {
    void runOnMainThread();
}
