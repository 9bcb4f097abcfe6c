/*
 * Callback pair: a url and int when unavailable, a message when available.
 */
package dorrovio.libgdx.core.net.listeners;

public interface ListenerAvailable {

    void onNotAvailable(String url, int i);

    void onAvailable(String messageToDisplay);
}
