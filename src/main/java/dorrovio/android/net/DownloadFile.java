/*
 * Enqueues file downloads with the system DownloadManager and reports their start, completion or
 * failure to a listener. download() registers one completion receiver when the first tracked
 * download starts and records each id in a set. The receiver removes the id from that set and
 * unregisters itself once the set is empty. It then queries the download's status to choose
 * between onFinish and onFail.
 */
package dorrovio.android.net;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.HashSet;

import dorrovio.android.libgdx.core.net.listeners.ListenerDownload;
import dorrovio.android.libgdx.core.utils.MyLog;
import dorrovio.android.utils.ApiTools;

public class DownloadFile {

    private ListenerDownload mListener;
    private Context mContext;
    /** Downloads started here and not completed yet; the receiver is registered while any are left. */
    private final HashSet<Long> mDownloadIds = new HashSet<Long>();

    public DownloadFile(Context context, ListenerDownload listener){
        mContext = context;
        mListener = listener;
    }

    /**
     * Returns the DownloadManager id, or 0 when the manager isn't usable or the URL is null or
     * empty; in that case nothing is enqueued, no receiver is registered and the listener isn't
     * called.
     */
    public long download(String urlToDownload, String directoryType, String fileName, String title, String description){
        long downloadId = 0;

        if (ApiTools.isDownlaodManagerCompatible() && urlToDownload != null && !urlToDownload.isEmpty()){
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(urlToDownload));
            request.setDescription(description);
            request.setTitle(title);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            // Media scanning and the notification on completion are only requested on Honeycomb
            // and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            }
            // directoryType names a public external directory, such as one of the
            // Environment.DIRECTORY_ constants, and the file is saved there under fileName.
            request.setDestinationInExternalPublicDir(directoryType, fileName);

// get download service and enqueue file
            DownloadManager manager = (DownloadManager)
                    mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadId = manager.enqueue(request);

            if (mListener != null) mListener.onStart(downloadId);

            IntentFilter downloadIntentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Registered once for the downloads in progress, unregistered when the last one completes.
            if (mDownloadIds.isEmpty())
                mContext.registerReceiver(onComplete, downloadIntentFilter);
            mDownloadIds.add(downloadId);
        }

        return downloadId;
    }

    /**
     * Looks up the download's row and reports success only for STATUS_SUCCESSFUL. A missing row or
     * any other status gives false, and for another status the status and reason are logged.
     */
    public static boolean isDownloadSuccess(Context context, long downloadId){
        boolean isSuccess = false;

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cur = manager.query(query);
        if(cur.moveToFirst()){
            int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
            if(DownloadManager.STATUS_SUCCESSFUL == cur.getInt(columnIndex)){
                isSuccess = true;
            }
            else{
                MyLog.error("========== DownloadFile - Download not correct, status ["+cur.getInt(columnIndex)
                        +"] reason ["+cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_REASON))
                        +"]");
            }
        }
        cur.close();

        return isSuccess;
    }

    BroadcastReceiver onComplete = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 0 is used when the broadcast carries no id; no download started here has it, so it is
            // ignored.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            MyLog.debug("========== DownloadFile - broadcastReceiver action="+action
                    +", downloadId="+downloadId

            );
            // Only the downloads started here are reported, each once.
            if (!mDownloadIds.remove(downloadId))
                return;
            // Unregistering before the listener runs means a listener that starts a new download
            // registers the receiver again, because download() then sees an empty set.
            if (mDownloadIds.isEmpty())
                mContext.unregisterReceiver(this);
            if (isDownloadSuccess(context, downloadId)){
                if (mListener != null) mListener.onFinish(downloadId);
            }
            else if (mListener != null){
                mListener.onFail(downloadId);
            }
        }

    };


    public static void showDownloads(Context context){
        Intent examineIntent = new Intent();
        // NEW_TASK lets the downloads screen start from a context that isn't an activity.
        examineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        examineIntent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        context.startActivity(examineIntent);
    }
}
