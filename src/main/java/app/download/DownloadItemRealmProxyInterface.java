/*
 * Declares a get/set pair for each stored field of a download item, so the same accessors serve an
 * unmanaged item and its managed proxy. Sizes, speed, video id, duration, start time and update
 * time are longs; status and file type are ints; parent and chapter refer to other stored models.
 * An implementer backed by a stored row should throw on realmSet$key once the object exists, as
 * the DownloadParent proxy does for its key.
 */
package app.download;

import download.DownloadChapter;
import download.DownloadSeries;

/**
 * The persisted fields of DownloadItem, read and written by the model itself and by its managed
 * proxy (DownloadItemRealmProxy), which overrides each pair to use the store's row.
 */
public interface DownloadItemRealmProxyInterface {
    String realmGet$key();
    void realmSet$key(String value);
    String realmGet$itemId();
    void realmSet$itemId(String value);
    String realmGet$uid();
    void realmSet$uid(String value);
    long realmGet$currentSize();
    void realmSet$currentSize(long value);
    int realmGet$downloadStatus();
    void realmSet$downloadStatus(int value);
    long realmGet$downloadSpeed();
    void realmSet$downloadSpeed(long value);
    String realmGet$fileName();
    void realmSet$fileName(String value);
    int realmGet$fileType();
    void realmSet$fileType(int value);
    long realmGet$fileSize();
    void realmSet$fileSize(long value);
    String realmGet$filePath();
    void realmSet$filePath(String value);
    String realmGet$fileGenre();
    void realmSet$fileGenre(String value);
    String realmGet$fileUrl();
    void realmSet$fileUrl(String value);
    long realmGet$videoId();
    void realmSet$videoId(long value);
    /**
     * A reference to the series model rather than a scalar, so copying an item touches the linked
     * series as well.
     */
    DownloadSeries realmGet$parent();
    void realmSet$parent(DownloadSeries value);
    DownloadChapter realmGet$chapter();
    void realmSet$chapter(DownloadChapter value);
    long realmGet$duration();
    void realmSet$duration(long value);
    String realmGet$sign();
    void realmSet$sign(String value);
    long realmGet$startTime();
    void realmSet$startTime(long value);
    String realmGet$extraInfo();
    void realmSet$extraInfo(String value);
    long realmGet$updateAt();
    void realmSet$updateAt(long value);
    String realmGet$downloadClassification();
    void realmSet$downloadClassification(String value);
}
