/*
 * Runs a remote select by sending the comma-joined field names, the table name and the condition
 * text as GET arguments to the query URL. The JSON reply is parsed into a list of row maps, which
 * is handed to the listener on the request thread.
 */
package dorrovio.libgdx.core.net;

import java.util.ArrayList;
import java.util.HashMap;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.net.listeners.ListenerQueryTools;
import dorrovio.libgdx.core.net.listeners.http.ListenerHttpStringResult;
import dorrovio.libgdx.core.utils.MyLog;

public class QueryTools {

    public void selectFromDatabase(final ArrayList<String> fieldsToSelectArray,
                                                final String table,
                                                final String conditionsAndLimit,
                                                final ListenerQueryTools listener)
    {
        String fieldsToSelect = "";
        HashMap<String,String> map = new HashMap<>();

        // Commas go only between names: [id, name] gives "id,name", an empty list gives "", and a
        // null list throws NullPointerException.
        for(int i=0; i<fieldsToSelectArray.size(); i++){
            if (i == fieldsToSelectArray.size() - 1) {
                fieldsToSelect += fieldsToSelectArray.get(i);
            } else {
                fieldsToSelect += fieldsToSelectArray.get(i) + ",";
            }
        }

        map.put("fieldsToSelect", fieldsToSelect);
        map.put("table",          table);
        map.put("conditionsAndLimit", conditionsAndLimit);

        HttpRequestHelper.GETAndGetResponseToString(Url.RUN_QUERY(), map,
            new ListenerHttpStringResult() {

                @Override
                public void onSuccess(final String result)
                {
                    MyLog.info("selectFromDatabase result : "+result);
                    // An exception in parsing or in listener.onSuccess itself ends in
                    // listener.onError, so a listener that throws sees both callbacks.
                    try{
                        ArrayList<HashMap<String, String>> listResults = JsonHelper.jsonToHashMapList(result);
                        if (listener!=null) { listener.onSuccess(listResults); }
                    }catch(Exception e){
                        MyLog.error("selectFromDatabase result : "+result+" - Error : "+e.toString());
                        if (listener!=null) { listener.onError(); }
                    }
                }

                @Override
                public void onError(String error, int statusCode)
                {
                    // The HTTP error text and status code are not passed on; the listener only
                    // learns that the query failed.
                    if (listener!=null) { listener.onError(); }
                }
            }
        );
    }
}
