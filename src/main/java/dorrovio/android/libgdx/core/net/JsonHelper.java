package dorrovio.android.libgdx.core.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import dorrovio.android.libgdx.core.utils.MyLog;

/**
 * dorrovio.libgdx.core.net.JsonHelper on Android's org.json: server answers to maps of strings (nested
 * objects and arrays come back as their JSON text; null or bad text gives an empty map, a text that is
 * no array gives a list of one map), and maps to JSON with their values escaped.
 */
public class JsonHelper {

    public static ArrayList<HashMap<String, String>> jsonToHashMapList(String result) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        if (result == null || result.isEmpty())
            return list;
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                list.add(object == null ? new HashMap<String, String>() : toMap(object, true));
            }
        } catch (JSONException e) {
            list.add(jsonToHashMap(result));
        }
        return list;
    }

    public static HashMap<String, String> jsonToHashMap(String result) {
        if (result != null && !result.isEmpty()) {
            try {
                return toMap(new JSONObject(result), false);
            } catch (JSONException e) {
                MyLog.error("jsonToHashMap error: " + e);
            }
        }
        return new HashMap<>();
    }

    public static String hashMapToJson(HashMap<String, String> hashMap) {
        return new JSONObject(hashMap).toString();
    }

    private static HashMap<String, String> toMap(JSONObject object, boolean dropNulls) {
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            String value = object.optString(key);
            if (!dropNulls || !"null".equals(value))
                map.put(key, value);
        }
        return map;
    }
}
