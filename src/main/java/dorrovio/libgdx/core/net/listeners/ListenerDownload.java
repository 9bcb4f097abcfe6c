/*
 * Download callbacks, each given a length: start, failure and finish.
 */
package dorrovio.libgdx.core.net.listeners;

public interface ListenerDownload {
    void onStart(long fileLength);

    void onFail(long length);

    void onFinish(long length);
}
