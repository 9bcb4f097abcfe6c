/*
 * Query callback: a list of string maps on success, nothing on error.
 */
package dorrovio.libgdx.core.net.listeners;

import java.util.ArrayList;
import java.util.HashMap;

public interface ListenerQueryTools {
    public void onSuccess(ArrayList<HashMap<String, String>> result);

    public void onError();
}
