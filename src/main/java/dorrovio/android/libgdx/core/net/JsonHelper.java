package dorrovio.android.libgdx.core.net;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The core JsonHelper, with maps written to JSON with their values escaped (the saved promotion HTML has quotes).
 */
public class JsonHelper extends dorrovio.libgdx.core.net.JsonHelper {

    public static String hashMapToJson(HashMap<String, String> hashMap) {
        return new JSONObject(hashMap).toString();
    }
}
