package dorrovio.android.libgdx.core.net.listeners;

/** Outcome of DownloadFile.download, each with the DownloadManager id of the download. */
public interface ListenerDownload extends dorrovio.libgdx.core.net.listeners.ListenerDownload {
}
