/*
 * HTTP callback: an InputStream on success, the url and response code on error.
 */
package dorrovio.libgdx.core.net.listeners.http;

import java.io.InputStream;

public interface ListenerInputStream {
    public void onSuccess(InputStream inputStream);

    public void onError(String url, int responseCode);
}
