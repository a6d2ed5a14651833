package listener;

import download.DownloadItem;

/**
 * Told by DownloadItem.syncStatus when an item's download status changes.
 */
public interface DownloadListener {
    void onWaiting(DownloadItem item);

    void onDownloading(DownloadItem item);

    void onPaused(DownloadItem item);

    void onError(DownloadItem item);

    void onCompleted(DownloadItem item);
}
