/*
 * HTTP callback: result text on success, text plus response code on error.
 */
package dorrovio.libgdx.core.net.listeners.http;

public interface ListenerHttpStringResult {
    public void onSuccess(String result);

    public void onError(String result, int responseCode);
}
