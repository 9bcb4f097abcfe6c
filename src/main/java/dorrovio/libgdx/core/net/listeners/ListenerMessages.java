package dorrovio.libgdx.core.net.listeners;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Result callback: a list of key/value maps on success, or an error string on error.
 */
public interface ListenerMessages {
   public void onSucces(ArrayList<HashMap<String,String >> messages);
    public void onError(String error);
}
