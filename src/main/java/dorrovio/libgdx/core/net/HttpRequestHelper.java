/*
 * Sends HTTP requests on a new background thread and reports the result to a listener. REQUEST
 * builds the URL (with a query string for GET) and opens a plain or HTTPS connection. It applies
 * timeouts and headers, writes form-encoded arguments as the body for POST, and then passes on
 * either the response stream or an error. The GET, POST and DELETE methods and the
 * ...AndGetResponse variants forward to REQUEST. The ...ToString variants wrap the caller's string
 * listener so the body is read through inputStreamToString.
 */
package dorrovio.libgdx.core.net;

import com.taltafen.core.game.MyGame;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.convert.TypesVar;
import dorrovio.libgdx.core.net.listeners.http.ListenerHttpStringResult;
import dorrovio.libgdx.core.net.listeners.http.ListenerInputStream;
import dorrovio.libgdx.core.user.AccountTools;
import dorrovio.libgdx.core.utils.MyLog;
import dorrovio.libgdx.core.utils.OSFunctions;

public class HttpRequestHelper {

    /**
     * Used for URL-encoding arguments and for decoding response bodies, and also sent as a request
     * header named "charset".
     */
    private static String CHARSET = "UTF-8";
    /**
     * Both timeouts are read by setConnectionParams each time a connection is set up, so changing
     * these public values affects only requests opened afterwards.
     */
    public static int READ_TIME_OUT_MS = 5000;
    public static int CONNECT_TIME_OUT_MS = 5000;

    // UTF-8 byte order mark as the UTF-8 reader gives it
    private static String BOM = "\uFEFF";

    /**
     * Each constant's name is passed unchanged to setRequestMethod, so the name is the method sent
     * on the wire.
     */
    public enum TYPE{
        GET,
        POST,
        DELETE,
        HEAD,
        UPDATE
    }

    /**
     * Returns at once and does all network work on a new thread, so listener callbacks run on that
     * thread and not the caller's. A null or empty URL returns silently with no callback.
     */
    public static void REQUEST(final TYPE type, final HashMap<String,String> mapHeader, final HashMap<String,String> map, final String urlString, final ListenerInputStream listener)
    {
        if (urlString == null || urlString.isEmpty()) {
            return;
        }

        new Thread(new Runnable() { public void run() {

            // Stays 0 if an exception is thrown before a response code is read, so error callbacks
            // report 0 in that case.
            int statusCode = 0;

                InputStream is=null;
                checkIfWEBSITEAvailable(urlString);

                try {
                    URL url;
                    // Only GET puts the arguments in the URL; e.g. map {q=a b} appends "?q=a+b&",
                    // and an empty map still leaves a trailing "?". Other methods do not use map
                    // here.
                    if (type == TYPE.GET) {
                        if (map != null) {
                            url = new URL(urlString + "?" + setArguments(map).toString());
                        } else {
                            url = new URL(urlString);
                        }
                    } else {
                        url = new URL(urlString);
                    }

                    final HttpURLConnection conn;
                    // The test is whether the whole URL text contains "https:". For such URLs the
                    // certificate switches are consulted first, because a default hostname
                    // verifier applies to connections created after it is set.
                    if (!urlString.contains("https:")) {
                        conn = (HttpURLConnection) url.openConnection();
                    } else {
                        SSL.ignoreCertificatIfIgnoreIsActivate(urlString);
                        conn = (HttpsURLConnection) url.openConnection();
                    }

                    // Set before connecting, as the method can't be changed once the connection is
                    // open.
                    conn.setRequestMethod(type.toString());

                    setConnectionParams(conn);
                    setHeader(conn, mapHeader);

                    // Only POST writes a body: the same url-encoded form as a query string, or an
                    // empty body when map is null or empty. Writing the body already opens the
                    // connection, so the later connect call does nothing more for POST.
                    switch (type) {
                        case POST:
                            conn.setDoInput(true);
                            conn.setDoOutput(true);

                            //send the POST out
                            OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
                            writer.write(setArguments(map).toString());
                            writer.flush();
                            writer.close();

                            break;
                    }

                    conn.connect();

                    statusCode = conn.getResponseCode();

                    // For codes of 400 and up the body comes from the error stream, which is null
                    // when the server sent none.
                    if (statusCode >= 400) {
                        is = conn.getErrorStream();
                    } else {
                        is = conn.getInputStream();
                    }

                    // Anything outside 2xx, e.g. 404 or 304, ends in onError, so the stream is
                    // passed on only for 2xx responses.
                    if (!isStatusGood(statusCode)) {
                        if (listener != null) {
                            listener.onError("Http error : " + statusCode, statusCode);
                        }
                        return;
                    }

                } catch (SocketTimeoutException e) {
                    // Connect and read timeouts land here, ahead of the general catch below, and
                    // are logged with the status code reached so far.
                    if (listener != null) {
                        listener.onError("SocketTimeoutException error :" + e.toString(), statusCode);
                    }
                    MyLog.error("postAndGetContent. url : " + urlString + " - statusCode : " + statusCode + " - Error SocketTimeoutException: " + e.toString());
                    return;
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError("HttpRequestHelperNew error :" + e.toString(), statusCode);
                    }
                    MyLog.error("postAndGetContent. url : " + urlString + " - Error IOException: " + e.toString());
                    return;
                }

            // The listener gets the open response stream, and REQUEST neither closes it nor
            // disconnects; inputStreamToString closes it after a full read.
            if (listener != null) {
                listener.onSuccess(is);
            }
        }
        }).start();
    }

    public static void POST(final HashMap<String,String> mapHeader, final HashMap<String,String> map, final String urlString, final ListenerInputStream listener){
        REQUEST(TYPE.POST, mapHeader, map, urlString, listener);
    }

    public static void GET(final HashMap<String,String> mapHeader, final HashMap<String,String> map, final String urlString, final ListenerInputStream listener){
        REQUEST(TYPE.GET, mapHeader, map, urlString, listener);
    }

    public static void DELETE(final HashMap<String,String> mapHeader, final HashMap<String,String> map, final String urlString, final ListenerInputStream listener){
        REQUEST(TYPE.DELETE, mapHeader, map, urlString, listener);
    }

    /**
     * Must run before connect, because request properties can't be added once the connection is
     * open.
     */
    public static void setConnectionParams(HttpURLConnection conn) throws ProtocolException {
        conn.setReadTimeout(READ_TIME_OUT_MS);
        conn.setConnectTimeout(CONNECT_TIME_OUT_MS);

        conn.setRequestProperty("charset", CHARSET);

        conn.setDoInput(true);
    }

    /**
     * Copies each entry onto the connection, skipping a null key or value; a null or empty map or
     * a null connection does nothing. It runs after setConnectionParams, so a header named
     * "charset" here replaces the one set there.
     */
    public static void setHeader(HttpURLConnection conn, HashMap<String,String> mapHeader){
        if (mapHeader != null && mapHeader.size() > 0 && conn != null) {
            for (Map.Entry<String, String> entry : mapHeader.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null && value != null) {
                    conn.setRequestProperty(key, value);
                }
            }
        }
    }

    /**
     * Builds URL-encoded key=value pairs, each followed by "&"; e.g. {a=1, b=x y} gives
     * "a=1&b=x+y&", in HashMap iteration order. A null or empty map gives an empty buffer, and
     * entries with a null key or value are left out.
     */
    public static StringBuffer setArguments(HashMap<String,String> params){
        StringBuffer requestParams = new StringBuffer();
        if(params!=null && params.size()>0){
            for(Map.Entry<String,String> entry : params.entrySet()){
                String key =entry.getKey();
                String value =entry.getValue();
                if(key!=null && value!=null){
                    try {
                        requestParams.append(URLEncoder.encode(key, CHARSET));
                        requestParams.append("=").append(URLEncoder.encode(value, CHARSET));
                        requestParams.append("&");
                    } catch (UnsupportedEncodingException e) {
                        MyLog.error("=============== HttpRequestHelperNew - setArguments, encode error : "+e.toString());
                    }
                }
            }
        }

        return requestParams;
    }

    /**
     * Looks only at the first character of the code's string form from TypesVar: 200 and 204 give
     * "2" and pass, while 302, 404 and 0 fail. A null or empty string is replaced by "4" so it
     * fails instead of throwing on substring.
     */
    public static boolean isStatusGood(int statusCode){
        String statusCodeString = TypesVar.stringValue(statusCode);
        if (statusCodeString == null || statusCodeString.isEmpty()) {
            statusCodeString = "4"; // error status code
        }
        return "2".equals(statusCodeString.substring(0,1));	// OK
    }

    public static void checkIfWEBSITEAvailable(String url){
    }

    public static void POSTAndGetResponse(final HashMap<String,String> mapHeader, final HashMap<String,String> map, final String url, final ListenerInputStream listener){
        POST(mapHeader, map, url, listener);
    }

    public static void GETAndGetResponse(final HashMap<String,String> mapHeader, final HashMap<String,String> map, final String url, final ListenerInputStream listener){
        GET(mapHeader, map, url, listener);
    }

    /**
     * DELETE sends no arguments, because the map passed on to REQUEST is always null.
     */
    public static void DELETEAndGetResponse(final HashMap<String,String> mapHeader, final String url, final ListenerInputStream listener){
        DELETE(mapHeader, null, url, listener);
    }

    public static void POSTAndGetResponseToString(final HashMap<String,String> map, final String url, final ListenerHttpStringResult listener)
    {
        MyLog.info("postAndGetContentToString url : "+url);
        POSTWithHeaderAndGetResponseToString(null, map, url, listener);
    }

    /**
     * On success the body is read fully into a String on the request thread, and that String is
     * null if reading fails. Errors pass through unchanged.
     */
    public static void POSTWithHeaderAndGetResponseToString(final HashMap<String,String> mapHeader, final HashMap<String,String> map, final String url, final ListenerHttpStringResult listener)
    {
        MyLog.info("postAndGetContentToString url : "+url);
        POSTAndGetResponse(mapHeader, map, url, new ListenerInputStream() {
            @Override
            public void onSuccess(InputStream is) {
                if (listener != null) {
                    listener.onSuccess(inputStreamToString(is));
                }
            }
            @Override
            public void onError(String error, int statusCode) {
                if (listener != null) {
                    listener.onError(error, statusCode);
                }
            }
        });
    }

    public static void GETAndGetResponseToString(final String url, final HashMap<String,String> map, final ListenerHttpStringResult listener)
    {
        MyLog.info("GETAndGetResponseToString url : "+url);
        GETWithHeaderAndGetResponseToString(null, map, url, listener);
    }

    public static void GETWithHeaderAndGetResponseToString(final HashMap<String,String> mapHeader, final HashMap<String,String> map, final String url, final ListenerHttpStringResult listener)
    {
        MyLog.info("GETWithHeaderAndGetResponseToString url : "+url);
        GETAndGetResponse(mapHeader, map, url, new ListenerInputStream() {
            @Override
            public void onSuccess(InputStream is) {
                if (listener != null) {
                    listener.onSuccess(inputStreamToString(is));
                }
            }
            @Override
            public void onError(String error, int statusCode) {
                if (listener != null) {
                    listener.onError(error, statusCode);
                }
            }
        });
    }

    public static void DELETEAndGetResponseToString(final String url, final ListenerHttpStringResult listener)
    {
        MyLog.info("DELETEAndGetResponseToString url : "+url);
        DELETEWithHeaderAndGetResponseToString(null, url, listener);
    }

    public static void DELETEWithHeaderAndGetResponseToString(final HashMap<String,String> mapHeader, final String url, final ListenerHttpStringResult listener)
    {
        MyLog.info("DELETEWithHeaderAndGetResponseToString url : "+url);
        DELETEAndGetResponse(mapHeader, url, new ListenerInputStream() {
            @Override
            public void onSuccess(InputStream is) {
                if (listener != null) {
                    listener.onSuccess(inputStreamToString(is));
                }
            }
            @Override
            public void onError(String error, int statusCode) {
                if (listener != null) {
                    listener.onError(error, statusCode);
                }
            }
        });
    }


    /**
     * Reads the stream as CHARSET text, line by line, with an 8-character buffer. Line terminators
     * are not kept, so "a\nb" becomes "ab", and every byte order mark is removed, not only a
     * leading one. Any failure, including a null stream, is logged and returns null.
     */
    public static String inputStreamToString(InputStream is)
    {
        String result=null;

        MyLog.debug("inputStreamToString. begins ");

        try {
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, CHARSET), 8);

            String line = null;
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
            }
            result = sb.toString();
            result = result.replace(BOM, "");
            MyLog.debug("inputStreamToString. BufferedReader result: "+result);
            is.close();
        }catch(Exception e){
            MyLog.error("inputStreamToString. BufferedReader Error: "+e.toString());
        }

        return result;
    }

    /**
     * Adds device, app and user fields to the given map, or to a new one when it is null, and
     * returns that same map. Existing entries under these keys are overwritten, and every entry,
     * including the caller's own, is logged at debug level.
     */
    public static HashMap<String, String> infosToAddAtRequest(HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("id",       Url.DEVICE_ID);
        map.put("operatingSystem", OSFunctions.getOS().toString().toLowerCase());
        map.put("package",  Url.PACKAGE_NAME);
        map.put("versionCode","" + Url.VERSION_CODE);
        map.put("nickname", MyGame.getUserGamer().getNickname());
        map.put("languageCode", AccountTools.getCurrentISO3LanguageCode());
        map.put("countryCode", AccountTools.getCurrentCountryCode());

        for(Map.Entry<String, String> mapKeyValue : map.entrySet()){
            MyLog.debug("========= HttpRequestHelper infosToAddAtRequest - "+mapKeyValue.getKey()+" - " + mapKeyValue.getValue());
        }
        return map;
    }

}
