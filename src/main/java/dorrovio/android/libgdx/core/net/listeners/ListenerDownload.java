package dorrovio.android.libgdx.core.net.listeners;

/** Outcome of DownloadFile.download, each with the DownloadManager id of the download. */
public interface ListenerDownload {
    void onStart(long downloadId);

    void onFinish(long downloadId);

    void onFail(long downloadId);
}
