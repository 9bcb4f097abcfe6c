/*
 * Fetches the latest push notification description from a server as JSON and turns it into a
 * Notif. getLastPushNotification sends the id of the last one displayed along with the usual
 * request info, then reads flags and texts from the first object of the response. It fills the
 * notification field, then lets setBigStyle, setActionButtons, setProgress and setDeleteIntent add
 * parts from nested JSON values. The finished notification goes to the listener's onReady, or,
 * with no listener and SHOW_WHEN_READY set, straight to showPushNotification. That method shows it
 * only if its id is positive and not yet marked displayed, then marks it.
 */
package dorrovio.android.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import dorrovio.android.libgdx.core.app.Url;
import dorrovio.android.libgdx.core.convert.TypesVar;
import dorrovio.android.libgdx.core.net.HttpRequestHelper;
import dorrovio.android.libgdx.core.net.JsonHelper;
import dorrovio.android.libgdx.core.net.listeners.PushNotiticationListener;
import dorrovio.android.libgdx.core.net.listeners.http.ListenerHttpStringResult;
import dorrovio.android.libgdx.core.utils.MyLog;
import dorrovio.android.objects.Notif;
import dorrovio.android.service.MyServices;

public class PushNotification {

    // ===============   <SQL>   =================
    final static String NOTIFICATION_ID = "notificationId";
    /**
     * Each SQL_ constant is a key looked up in the server's JSON. SQL_CANCELABLE,
     * SQL_CLASSPATHNAME, SQL_DATA, SQL_URL and SQL_ICON are also reused as keys inside nested
     * objects.
     */
    final static String SQL_NAME = "name";

    final static String SQL_TOP_SCREEN = "onTopScreen";
    final static String SQL_CANCELABLE = "cancelable";
    final static String SQL_AUTOCANCEL = "autoCancel";

    final static String SQL_ICON = "icon";
    final static String SQL_CLASSPATHNAME = "classPathName";
    final static String SQL_DATA = "data";
    final static String SQL_URL = "url";
    final static String SQL_SUB_TEXT = "subText";
    final static String SQL_DELETEINTENT = "deleteIntent";

    // Big Style
    final static String SQL_BIG_STYLE = "bigStyle";
    /**
     * These three are values, compared with the bigStyle entry inside the nested bigStyle object
     * to choose the style.
     */
    final static String SQL_BIG_TEXT_STYLE = "bigTextStyle";
    final static String SQL_BIG_IMAGE_STYLE = "bigImageStyle";
    final static String SQL_INBOX_STYLE = "inboxStyle";
    // Big text style
    final static String SQL_BIG_TEXT_TITLE ="bigTextTitle";
    final static String SQL_BIG_TEXT_SUMMARY ="bigTextSummary";
    final static String SQL_BIG_TEXT_DESCRIPTION = "bigTextDescription";
    // Big image style
    final static String SQL_BIG_IMAGE_URL     ="bigImageUrl";
    final static String SQL_BIG_IMAGE_TITLE   ="bigImageTitle";
    final static String SQL_BIG_IMAGE_SUMMARY ="bigImageSummary";
    // Inbox style
    final static String SQL_INBOX_TITLE   ="inboxTitle";
    final static String SQL_INBOX_SUMMARY ="inboxSummary";
    final static String SQL_INBOX_LINES   ="inboxLines";
    // Action buttons
    final static String SQL_ACTION_BUTTONS = "actionButtons";
    // Progress
    final static String SQL_PROGRESS = "progress";
    final static String SQL_PROGRESS_TIME = "progressTime";
    final static String SQL_TEXTWHENFINISH = "textWhenFinish";
    final static String SQL_CANCELABLEWHENFINISH = "cancelableWhenFinish";

    // ===============   </SQL>   =================

    private Context mContext;
    /**
     * Replaced on each successful fetch and then changed by the set... helpers. Those helpers call
     * it directly, so they can only run after it is assigned. Before any fetch,
     * showPushNotification does nothing.
     */
    private Notif notification;

    /**
     * Static, so it applies to every instance; it only matters when no listener is passed.
     */
    public static boolean SHOW_WHEN_READY = true;

    public PushNotification(Context context){
        mContext = context;
    }

    // ======== <Notification> ===========================

    final public static String CHANNEL_ID_PUSH_NOTIFICATION = "pushNotifications";

    public void getLastPushNotification(final PushNotiticationListener listener){
        try {

            HashMap<String, String> params = HttpRequestHelper.infosToAddAtRequest(mContext, null);
            // The id of the last push notification shown on this device is sent with the request.
            params.put("idPushNotification", Notif.getIdLastPushNotificationDisplayed(mContext));

            String url;
            // The test flag switches to a fixed development URL instead of the configured one.
            if (MyServices.TEST_MY_SERVICES)
            {
                url = "http://dev-server.example/test/getNotif.php";
            }
            else {
                url = Url.GET_PUSH_NOTIFICATION();
            }
            HttpRequestHelper.GETAndGetResponseToString(url, params ,
                    new ListenerHttpStringResult() {

                        @Override
                        public void onSuccess(String result) {

                            ArrayList<HashMap<String, String>> results = JsonHelper.jsonToHashMapList(result);

                            // Only the first object is used. An empty result builds nothing and
                            // calls no listener method, only logging the response.
                            if (results.size() > 0) {
                                HashMap<String, String> jsonHashMap = results.get(0);

                                // Only the exact string "1" means true. Cancelable and autoCancel
                                // default to true only when the key is absent, so "0" or "true"
                                // both give false.
                                boolean isOnTopScreen = "1".equals(jsonHashMap.get(SQL_TOP_SCREEN));
                                // Default value is TRUE
                                boolean isCancelable = jsonHashMap.get(SQL_CANCELABLE)!=null ? "1".equals(jsonHashMap.get(SQL_CANCELABLE)) : true;
                                // Default value is TRUE
                                boolean isAutoCancel = jsonHashMap.get(SQL_AUTOCANCEL)!=null ? "1".equals(jsonHashMap.get(SQL_AUTOCANCEL)) : true;

                                String id = jsonHashMap.get("id");
                                String ticker = jsonHashMap.get("ticker");
                                String title = jsonHashMap.get("title");
                                String content = jsonHashMap.get("message");
                                String subText = jsonHashMap.get(SQL_SUB_TEXT);
                                String actionButtons = jsonHashMap.get(SQL_ACTION_BUTTONS);

                                String classPathName = jsonHashMap.get(SQL_CLASSPATHNAME);
                                HashMap<String, String> hashMapData = JsonHelper.jsonToHashMap(jsonHashMap.get(SQL_DATA));
                                String url = jsonHashMap.get(SQL_URL);

                                String drawable = jsonHashMap.get("drawable");
                                String bitmapUrl = jsonHashMap.get(SQL_ICON);

                                // The nested values arrive as JSON strings inside the object and
                                // are parsed into their own maps for the helpers.
                                HashMap<String, String> bigHashMap = JsonHelper.jsonToHashMap(jsonHashMap.get(SQL_BIG_STYLE));
                                HashMap<String, String> deleteIntentHashMap = JsonHelper.jsonToHashMap(jsonHashMap.get(SQL_DELETEINTENT));

                                HashMap<String, String> progressHashMap = JsonHelper.jsonToHashMap(jsonHashMap.get(SQL_PROGRESS));

                                notification = new Notif(mContext, CHANNEL_ID_PUSH_NOTIFICATION, ticker, title, content);
                                notification.setPushNotification(true);
                                // showPushNotification refuses ids that are not positive, so this
                                // value decides whether the notification can show at all.
                                notification.setId(TypesVar.intValue(id));
                                notification.setCancelable(isCancelable);
                                notification.setAlertOnlyOnce();
                                notification.setAutoCancel(isAutoCancel);

                                // These run after the base settings above and before the optional
                                // icons and content intent below.
                                setBigStyle(bigHashMap);
                                setActionButtons(actionButtons);
                                setProgress(progressHashMap);
                                setDeleteIntent(deleteIntentHashMap);

                                if (subText != null && !subText.isEmpty()){
                                    notification.setSubText(subText);
                                }

                                if (isOnTopScreen){
                                    notification.setOnTopOfScreen();
                                }

                                if (drawable != null && drawable.length()>=1) {
                                    notification.setIcon(TypesVar.getResourceIdWithString(mContext, drawable, TypesVar.TypeR.DRAWABLE), null);
                                }
                                if (bitmapUrl != null && bitmapUrl.length()>7) {
                                    notification.setLargeIconFromWeb(bitmapUrl);
                                }

                                // The content intent target is chosen in order: a class path of at
                                // least two characters, else a URL longer than five characters.
                                // Otherwise a null content intent is set, but only when the
                                // progress map is empty. With progress entries and neither target,
                                // no content intent is set here.
                                if (classPathName != null && classPathName.length()>=2){
                                    notification.setContentIntent(TypesVar.getClassFromString(classPathName), hashMapData);
                                }
                                else if (url != null && url.length()>5){
                                    notification.setContentIntent(url, null);
                                }
                                else if (progressHashMap != null && progressHashMap.size()<1){
                                    notification.setContentIntent(null, null);
                                }

                                // A listener takes precedence; showing is then left to it,
                                // whatever SHOW_WHEN_READY says.
                                if (listener != null) listener.onReady(notification);
                                else if (PushNotification.SHOW_WHEN_READY){
                                    showPushNotification();
                                }
                            }

                            MyLog.debug("====== PushNotification : result="+result);
                        }

                        @Override
                        public void onError(String result, int statuscode) {
                            if (listener!=null) listener.onError(result+" - statusCode" + statuscode);

                            MyLog.error("====== PushNotification - push http error : "+result+" - statusCode="+statuscode);
                        }
                    });


        }
        catch (Exception e){
            // Failures while building or sending the request are only logged; the listener is not
            // told.
            MyLog.error("====== PushNotification - getLastPushNotification error : "+e.toString());
        }
    }

    private void setBigStyle(HashMap<String, String> bigStyleHashMap) {

        String bigStyleType = bigStyleHashMap.get(SQL_BIG_STYLE);
        // A null string in a switch would throw, so a missing style becomes "" and falls to
        // default, which applies no style.
        if (bigStyleType == null) bigStyleType = "";

        switch (bigStyleType) {

            default:
                break;

            // Each style is applied only if at least one of its texts is non-empty.
            case SQL_BIG_TEXT_STYLE:

                String bigTextTitle = bigStyleHashMap.get(SQL_BIG_TEXT_TITLE);
                String bigTextSummary =  bigStyleHashMap.get(SQL_BIG_TEXT_SUMMARY);
                String bigTextDescription = bigStyleHashMap.get(SQL_BIG_TEXT_DESCRIPTION);

                if ((bigTextTitle != null && !bigTextTitle.isEmpty())
                        || (bigTextDescription != null && !bigTextDescription.isEmpty())
                        || (bigTextSummary != null && !bigTextSummary.isEmpty())
                ){
                    notification.setBigText(bigTextTitle, bigTextDescription, bigTextSummary);
                }

                break;

            case SQL_BIG_IMAGE_STYLE:

                String bigImageUrl = bigStyleHashMap.get(SQL_BIG_IMAGE_URL);
                String bigTitle = bigStyleHashMap.get(SQL_BIG_IMAGE_TITLE);
                String bigImageSummary = bigStyleHashMap.get(SQL_BIG_IMAGE_SUMMARY);

                if ((bigImageUrl != null && !bigImageUrl.isEmpty())
                        || (bigTitle != null && !bigTitle.isEmpty())
                        || (bigImageSummary != null && !bigImageSummary.isEmpty())
                ){
                    notification.setBigImage(bigImageUrl, bigTitle, bigImageSummary);
                }

                break;

            case SQL_INBOX_STYLE:
                String inboxTitle = bigStyleHashMap.get(SQL_INBOX_TITLE);
                String inboxSummary = bigStyleHashMap.get(SQL_INBOX_SUMMARY);
                String inboxLines = bigStyleHashMap.get(SQL_INBOX_LINES);

                // Only title and summary are checked, so inbox lines alone do not add an inbox
                // style.
                if ((inboxTitle != null && !inboxTitle.isEmpty())
                        || (inboxSummary != null && !inboxSummary.isEmpty())
                ){
                    notification.setInbox(inboxTitle, inboxSummary, getInboxLines(inboxLines));
                }

                break;
        }
    }

    private void setProgress(HashMap<String, String> progressHashMap) {

        // Nothing happens unless the nested progress object has entries and its progressTime
        // parses as an int.
        if (progressHashMap.size()>=1){

            String progressTime = progressHashMap.get(SQL_PROGRESS_TIME);
            boolean isCancelable = TypesVar.isBoolean(progressHashMap.get(SQL_CANCELABLE))
                    ? TypesVar.booleanValue(progressHashMap.get(SQL_CANCELABLE))
                    // Default value is TRUE
                    : true;

            String classPathName = progressHashMap.get(SQL_CLASSPATHNAME);
            String url  = progressHashMap.get(SQL_URL);

            HashMap<String, String> dataHashMap = JsonHelper.jsonToHashMap(progressHashMap.get(SQL_DATA));

            if (progressTime != null && TypesVar.isInt(progressTime)){

                // The cancelable value after finishing falls back to the progress cancelable
                // value. For example, a progress cancelable of false with no cancelableWhenFinish
                // key leaves the finished notification not cancelable either.
                boolean isCancelableWhenFinish = TypesVar.isBoolean(progressHashMap.get(SQL_CANCELABLEWHENFINISH))
                        ? TypesVar.booleanValue(progressHashMap.get(SQL_CANCELABLEWHENFINISH))
                        : isCancelable;

                Object instanceForNotif = null;
                // The tap target is a class path of at least two characters, else a URL longer
                // than seven characters, else null.
                if (classPathName != null && classPathName.length()>=2){
                    instanceForNotif = TypesVar.getClassFromString(classPathName);
                }
                else if (url != null && url.length()>7){
                    instanceForNotif = url;
                }

                notification.setProgress(TypesVar.intValue(progressTime),
                        progressHashMap.get(SQL_TEXTWHENFINISH), isCancelableWhenFinish, instanceForNotif, dataHashMap);
            }

        }
    }

    private void setDeleteIntent(HashMap<String, String> deleteIntentHashMap) {

        if (deleteIntentHashMap.size()>=1){

            String classPathName = deleteIntentHashMap.get(SQL_CLASSPATHNAME);
            String url         = deleteIntentHashMap.get(SQL_URL);

            Object instanceForNotif = url;
            HashMap<String, String> dataHashMap = JsonHelper.jsonToHashMap(deleteIntentHashMap.get(SQL_DATA));

            // The target starts as the URL and is replaced by the class when a class path of at
            // least two characters is given.
            if (classPathName != null && classPathName.length()>=2){
                instanceForNotif = TypesVar.getClassFromString(classPathName);
            }
            else if (instanceForNotif == null || url.length()<=7){
                instanceForNotif = null;
            }

            notification.setDeleteIntent(instanceForNotif, dataHashMap);
        }
    }

    private String[] getInboxLines(String linesString) {

        // The array gets one slot per key, filled from "line1" up to "lineN".
        // {"line1":"a","line2":"b"} gives ["a","b"], while {"line1":"a","line3":"c"} gives ["a",
        // null].
        HashMap<String, String> inboxLinesHashMap = JsonHelper.jsonToHashMap(linesString);
        String lines[] = new String[inboxLinesHashMap.size()];

        for (int i = 1; i <= lines.length; i++) {
            lines[i-1] = inboxLinesHashMap.get("line"+(i));
            MyLog.debug("============ line "+lines[i-1]+" size = "+lines.length);
        }

        return lines;
    }

    private void setActionButtons(String actionButtons) {

        Object instanceForNotif = null;
        // Each button in the JSON array names its icon, its label and either a class path or a
        // URL; when both are usable, the class path wins.
        for (HashMap<String, String> hashMapActionButton : JsonHelper.jsonToHashMapList(actionButtons)) {
            if (hashMapActionButton.get(SQL_CLASSPATHNAME) != null
                    && hashMapActionButton.get(SQL_CLASSPATHNAME).length() >= 2) {
                instanceForNotif = TypesVar.getClassFromString(hashMapActionButton.get(SQL_CLASSPATHNAME));
            } else if (hashMapActionButton.get(SQL_URL) != null
                    && hashMapActionButton.get(SQL_URL).length() > 7) {
                instanceForNotif = hashMapActionButton.get(SQL_URL);
            }

            if (instanceForNotif != null) {
                HashMap<String, String> dataHashMap = JsonHelper.jsonToHashMap(hashMapActionButton.get(SQL_DATA));
                notification.addActionButton(TypesVar.integerValue(hashMapActionButton.get(SQL_ICON)), hashMapActionButton.get(SQL_NAME), instanceForNotif, dataHashMap);
            }
        }
    }

    // ======== </Notification> ===========================

    public void showPushNotification() {

            // Shows at most once per id. It skips when no notification has been fetched, when the
            // id is not positive, or when the id is already marked displayed. The id is marked
            // only after show succeeds, and exceptions are logged only.
            try {
                if (notification != null) {
                    if (Notif.isPushNotificationAlreadyDisplayed(mContext, notification.getId()) == false
                            && notification.getId() > 0) {

                            MyLog.debug("=============== showPushNotification show(id) displayed, id : "
                                    + notification.getId());

                        notification.show();

                        Notif.setPushNotificationDisplayed(mContext, notification.getId());
                    } else {
                        MyLog.debug("=============== showPushNotification not displayed because already displayed, id: " + notification.getId());
                    }
                }
            }catch (Exception e){
                MyLog.error("=============== showPushNotification error : "+e.toString());
            }
    }
}
