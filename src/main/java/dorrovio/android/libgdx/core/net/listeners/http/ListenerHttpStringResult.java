package dorrovio.android.libgdx.core.net.listeners.http;

/**
 * Android name of dorrovio.libgdx.core.net.listeners.http.ListenerHttpStringResult.
 */
public interface ListenerHttpStringResult extends dorrovio.libgdx.core.net.listeners.http.ListenerHttpStringResult {
}
