package dorrovio.libgdx.core.net.listeners;

import java.util.HashMap;

/**
 * Result callback: an error string on error, or a key/value map on success.
 */
public interface ListenerGetAppInfos {
    public void onError(String error);

    public void onSucces(HashMap<String, String> appInfos);
}
