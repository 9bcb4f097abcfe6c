/*
 * Converts between JSON text and flat string maps. A JSON array of objects becomes a list of maps
 * and a single object becomes one map, while the reverse methods write every value as a quoted
 * string. findAllKeys walks parsed maps and descends into values that are themselves JSON text. It
 * collects every key into a static set that persists across calls until resetKeys replaces it.
 */
package dorrovio.libgdx.core.net;

import com.google.gwt.thirdparty.json.JSONArray;
import com.google.gwt.thirdparty.json.JSONException;
import com.google.gwt.thirdparty.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.utils.MyLog;

public class JsonHelper {

    static final boolean LOG = Url.LOG_DEBUG;
    static final boolean LOG_ERROR = Url.LOG_ERROR;

    public static boolean isJSON(String stringJson)
    {
        boolean isJson = false;
        try {
            new JSONObject(stringJson);
            MyLog.debug("isJSON = true (" + stringJson+")");
            isJson = true;
        } catch (JSONException e) {
            isJson = isJSONArray(stringJson);
        }
        return isJson;
    }

    public static boolean isJSONArray(String stringJson)
    {
        boolean isJsonArray = false;
        try {
            new JSONArray(stringJson);
            MyLog.debug("isJSONArray = true (" + stringJson+")");
            isJsonArray = true;
        } catch (JSONException e) {
            MyLog.debug("isJSONArray = false (" + stringJson+")");
            isJsonArray = false;
        }
        return isJsonArray;
    }

    /**
     * Parses a JSON array into a list of maps, one per object.
     * If the text is not an array, it is parsed as a single object instead.
     */
    public static synchronized ArrayList<HashMap<String,String>> jsonToHashMapList(String result){

        // Synchronized on the class, so concurrent calls from request threads parse one at a time.
        // Null or empty text gives an empty list.
        ArrayList<HashMap<String,String>> listResults = new ArrayList<>();

        if(result!=null && !result.isEmpty()){
            try {
                JSONArray jArray = new JSONArray(result);

                // for each object, create a new hashmap of the fields and values
                for (int i=0; i < jArray.length(); i++)
                {
                    JSONObject jsonObject = jArray.getJSONObject(i);

                    HashMap<String, String> jsonHashMap = new HashMap<>();

                    if (jsonObject != null)
                    {
                        try {
                            if (jsonObject.names() != null)
                            {
                                for (int j=0; j < jsonObject.names().length(); j++) {
                                    String key = jsonObject.names().getString(j);
                                    String value = jsonObject.getString(jsonObject.names().getString(j));

                                    // Values whose text is "null" are left out. Each array element
                                    // still adds exactly one map, empty if none of its fields were
                                    // kept.
                                    if (value != null && !"null".equals(value)) {
                                        jsonHashMap.put(key, value);
                                    }
                                }
                            }

                        }catch (Exception e){
                            // Fields read before the failure stay, and the partial map is still
                            // added.
                            MyLog.error("jsonObject.names() loop error: "+e.toString());
                        }
                    }

                    listResults.add(jsonHashMap);
                }
            } catch (JSONException e) {
                // Text that is not an array, e.g. {"a":"1"}, falls back to a single-object parse
                // and gives the one-element list [{a=1}]. Text that parses as neither gives a list
                // holding one empty map.
                MyLog.error("jsonToHashMapList error: "+e.toString());
                MyLog.warning("jsonToHashMapList warning, trying to convert to jsonhashmap instead of jsonhashmaplist");
                HashMap<String,String> hashMap = jsonToHashMap(result);
                listResults.add(hashMap);
            }
        }

        return listResults;
    }

    /**
     * Unlike the list version, this keeps values whose text is "null". Null, empty or unparsable
     * text gives an empty map, and a failure inside the field loop keeps the fields read before
     * it.
     */
    public static HashMap<String,String> jsonToHashMap(String result){

        HashMap<String,String> jsonHashMap = new HashMap<>();

        if(result!=null && !result.isEmpty()){
            try{
                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject != null) {
                    try {
                        if (jsonObject.names() != null)
                        {
                            for (int j = 0; j < jsonObject.names().length(); j++) {
                                jsonHashMap.put(
                                        jsonObject.names().getString(j),
                                        jsonObject.getString(jsonObject.names().getString(j))
                                );
                            }
                        }
                    }catch (Exception e){
                        MyLog.error("jsonToHashMap jsonObject.names() loop error: "+e.toString());
                    }
                }
            }catch (JSONException e) {
                MyLog.error("jsonToHashMap error: "+e.toString()+ " jsonHashMap.size = "+ jsonHashMap.size());
            }
        }

        return jsonHashMap;
    }

    /**
     * Every value is written as a quoted string through String.valueOf: {a=1} gives {"a":"1"}, a
     * null value becomes "null" in quotes, and an empty map gives {}. A null map throws
     * NullPointerException.
     */
    public static String hashMapToJson(HashMap<String,String> hashMap)
    {
        String jsonString = "";

        for (Map.Entry<String, String> entrySetHashMap : hashMap.entrySet())
        {
            jsonString += JSONObject.quote(entrySetHashMap.getKey())+":"+JSONObject.quote(String.valueOf(entrySetHashMap.getValue()))+",";
        }
        // drop the trailing comma, if any
        if (!jsonString.isEmpty()) {
            jsonString = jsonString.substring(0, jsonString.length()-1);
        }
        jsonString = "{"+jsonString+"}";
        MyLog.debug(jsonString);

        return jsonString;
    }

    public static String hashMapListToJson(ArrayList<HashMap<String,String>> hashMapList)
    {
        String jsonString = "[";

        for (HashMap<String,String> hashMap : hashMapList)
        {
            // A length above 1 means something follows the opening bracket, so a comma goes before
            // every map but the first. Two maps give [{...},{...}], and an empty list gives [].
            if (jsonString.length() > 1) {
                jsonString += ",";
            }
            jsonString += hashMapToJson(hashMap);
        }
        jsonString += "]";
        MyLog.debug(jsonString);

        return jsonString;
    }


    /**
     * Shared by all findAllKeys calls and only emptied by resetKeys, so keys from earlier
     * documents stay unless it is reset first.
     */
    static Set<String> listAllKeys = new HashSet<>();

    public static void resetKeys() {
        listAllKeys = new HashSet<>();
    }

    /**
     * Adds each key and recurses into any value that parses as a JSON object or array; e.g.
     * {"a":"{\"b\":\"1\"}"} adds a and then b.
     */
    public static void findAllKeys(String stringJson)
    {
        ArrayList<HashMap<String, String>> resultHashMapList = jsonToHashMapList(stringJson);

        for (HashMap<String, String> resultHashMap : resultHashMapList)
        {
            for (Map.Entry<String, String> entry : resultHashMap.entrySet()) {

                listAllKeys.add(entry.getKey());

                if (isJSON(entry.getValue())) {
                    findAllKeys(entry.getValue());
                }
            }
        }
    }

}
