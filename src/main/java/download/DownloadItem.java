/*
 * Holds one download job as a Realm object: file identity, sizes, speed, status and links to a
 * DownloadSeries parent and a DownloadChapter. The public getters and setters route through the
 * realmGet$/realmSet$ methods at the end, which alone read or write the persisted fields.
 * generateKey builds a key from uid, type, hashed URL or video id, parent key and item id, and
 * that key serves as primary key and as the basis of equals and hashCode. syncStatus compares the
 * stored status with lastStatus, which is not persisted, to tell an attached DownloadListener
 * about state changes, and setDownloadListener runs a sync straight away.
 */
package download;

import app.download.DownloadItemRealmProxyInterface;

import io.realm.RealmObject;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import hash.HashUtils;

import androidx.annotation.Nullable;

import io.realm.internal.RealmObjectProxy;

import listener.DownloadListener;

public class DownloadItem extends RealmObject implements DownloadItemRealmProxyInterface {

    /**
     * File kinds: generateKey treats TYPE_3 and TYPE_4 apart, and isVideo counts TYPE_3 and
     * TYPE_31 as video; the other values get no special handling in this class.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_31 = 31;
    public static final int TYPE_4 = 4;
    public static final int TYPE_41 = 41;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;

    /**
     * Status codes as syncStatus maps them: STATUS_1 fires onCompleted and is the only status for
     * which syncStatus can return true, while STATUS_2 to STATUS_5 map to onDownloading,
     * onWaiting, onPaused and onError in that order.
     */
    public static final int STATUS_1 = 1;
    // 下载中
    public static final int STATUS_2 = 2;
    // 等待
    public static final int STATUS_3 = 3;
    // 暂停
    public static final int STATUS_4 = 4;
    // 错误
    public static final int STATUS_5 = 5;

    /**
     * Primary key and the sole input to equals and hashCode; it stays "" until setKey or
     * generateKey runs, so all unkeyed items compare equal.
     */
    @PrimaryKey
    public String key;

    private String itemId;
    private String uid;

    /**
     * Divided by fileSize in getProgress.
     */
    private long currentSize;

    private int downloadStatus;

    private long downloadSpeed;

    private String fileName;

    private int fileType;
    private long fileSize;
    private String filePath;
    private String fileGenre;
    /**
     * 下载的地址
     */
    private String fileUrl;
    /**
     * Part of the key for TYPE_3 and TYPE_4 items, in place of the hashed URL.
     */
    private long videoId;

    /**
     * Not persisted, only held in memory, so an item read back from Realm has no listener until
     * setDownloadListener is called.
     */
    @Ignore
    private DownloadListener downloadListener;
    /**
     * generateKey embeds its key in this item's key; it must be set for TYPE_3 and TYPE_4 items
     * and is optional for others, where its absence is written as "0".
     */
    private DownloadSeries parent;

    private DownloadChapter chapter;
    private String downloadClassification;

    private long duration;
    private String sign;
    private long startTime;
    private String extraInfo;
    private long updateAt;

    /**
     * Status seen at the last syncStatus call that did not report completion; pause, error and
     * completion callbacks compare against it so they fire only on a change.
     */
    @Ignore
    public int lastStatus;

    /**
     * Raised by setDownloadListener so the next syncStatus takes the completion branch once, and
     * cleared there.
     */
    @Ignore
    private boolean newListener;

    /**
     * Runs the proxy hook first. Status defaults to STATUS_3 and lastStatus is copied from it
     * afterwards, so both start equal; setting lastStatus before realmSet$downloadStatus would leave it at 0.
     */
    public DownloadItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectProxyState();
        }
        realmSet$key("");
        realmSet$itemId("");
        realmSet$uid("");
        realmSet$currentSize(0L);
        realmSet$downloadStatus(STATUS_3);
        realmSet$downloadSpeed(0L);
        realmSet$fileName("");
        realmSet$fileType(0);
        realmSet$fileSize(0L);
        realmSet$filePath("");
        realmSet$fileGenre("");
        realmSet$fileUrl("");
        realmSet$videoId(0L);
        // downloadClassification, sign and extraInfo are left null, and startTime and updateAt 0,
        // because they are not seeded here.
        realmSet$parent(null);
        realmSet$chapter(null);
        realmSet$duration(0L);
        lastStatus = realmGet$downloadStatus();
    }

    public void setChapter(DownloadChapter chapter) {
        realmSet$chapter(chapter);
    }

    public void setCurrentSize(long currentSize) {
        realmSet$currentSize(currentSize);
    }

    public void setDownloadClassification(String downloadClassification) {
        realmSet$downloadClassification(downloadClassification);
    }

    /**
     * newListener is raised before the immediate sync, so the new listener is called at once with
     * the current state and also gets the completion callback; with a null listener nothing fires
     * and the flag stays raised.
     */
    public void setDownloadListener(DownloadListener downloadListener) {
        this.newListener = true;
        this.downloadListener = downloadListener;
        syncStatus();
    }

    public void setDownloadSpeed(long downloadSpeed) {
        realmSet$downloadSpeed(downloadSpeed);
    }

    public void setDownloadStatus(int downloadStatus) {
        realmSet$downloadStatus(downloadStatus);
    }

    public void setDuration(long duration) {
        realmSet$duration(duration);
    }

    public void setExtraInfo(String extraInfo) {
        realmSet$extraInfo(extraInfo);
    }

    public void setFileGenre(String fileGenre) {
        realmSet$fileGenre(fileGenre);
    }

    public void setFileName(String fileName) {
        realmSet$fileName(fileName);
    }

    public void setFilePath(String filePath) {
        realmSet$filePath(filePath);
    }

    public void setFileSize(long fileSize) {
        realmSet$fileSize(fileSize);
    }

    public void setFileType(int fileType) {
        realmSet$fileType(fileType);
    }

    public void setFileUrl(String fileUrl) {
        realmSet$fileUrl(fileUrl);
    }

    public void setItemId(String itemId) {
        realmSet$itemId(itemId);
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }

    public void setParent(DownloadSeries parent) {
        realmSet$parent(parent);
    }

    public void setSign(String sign) {
        realmSet$sign(sign);
    }

    public void setStartTime(long startTime) {
        realmSet$startTime(startTime);
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public void setUpdateAt(long updateAt) {
        realmSet$updateAt(updateAt);
    }

    public void setVideoId(long videoId) {
        realmSet$videoId(videoId);
    }

    // 根据状态变化回调监听器, 刚变为STATUS_1时返回true
    public boolean syncStatus() {
        // The four status branches are exclusive, but the completion branch can fire as well while
        // newListener is set, for example onWaiting then onCompleted in the sync run by
        // setDownloadListener on a STATUS_3 item.
        if (downloadListener != null) {
            // Fires on every call in STATUS_3, as onDownloading does in STATUS_2, not on leaving it.
            if (getDownloadStatus() == STATUS_3) {
                downloadListener.onWaiting(this);
            }
            if (getDownloadStatus() == STATUS_2) {
                downloadListener.onDownloading(this);
            }
            // Pause and error fire only on entering the status: with lastStatus 2 and status 4,
            // onPaused runs and lastStatus becomes 4, so the next call stays silent.
            if (getDownloadStatus() == STATUS_4 && (lastStatus != STATUS_4)) {
                downloadListener.onPaused(this);
            }
            if (getDownloadStatus() == STATUS_5 && lastStatus != STATUS_5) {
                downloadListener.onError(this);
            }
            if ((getDownloadStatus() == STATUS_1 && lastStatus != STATUS_1) || newListener) {
                newListener = false;
                downloadListener.onCompleted(this);
            }
        }
        // On entering STATUS_1, lastStatus is not updated, so each later call fires onCompleted
        // and returns true again until setLastStatus(STATUS_1) records it; with lastStatus 2 and
        // status 1, every call returns true.
        if (getDownloadStatus() == STATUS_1 && lastStatus != STATUS_1) {
            return true;
        } else {
            // Every other outcome records the current status, whether or not a listener is
            // attached.
            lastStatus = getDownloadStatus();
            return false;
        }
    }

    public void generateKey() {
        // Builds the primary key by plain concatenation of its parts; it reads the other fields,
        // so they must be set first, and the key changes only when this runs again.
        switch (realmGet$fileType()) {
            case TYPE_3:
            case TYPE_4:
                // Video-id form, which reads the parent's key, so a parent must be set: uid "u1",
                // type 3, videoId 42, parent key "p" and itemId "c" give "u1342pc".
                realmSet$key(realmGet$uid() + String.valueOf(realmGet$fileType()) + realmGet$videoId() + realmGet$parent().realmGet$key() + realmGet$itemId());
                break;
            default:
                // URL form: uid, type, HashUtils.hash of fileUrl, the parent key or "0" when there
                // is no parent, then itemId; uid "u", type 5, no parent and itemId "i" give "u5",
                // then the hash, then "0i".
                realmSet$key(new StringBuilder()
                        .append(realmGet$uid())
                        .append(String.valueOf(realmGet$fileType()))
                        .append(HashUtils.hash(realmGet$fileUrl()))
                        .append(realmGet$parent() == null ? "0" : realmGet$parent().realmGet$key())
                        .append(realmGet$itemId())
                        .toString());
                break;
        }
    }

    public DownloadChapter getChapter() {
        return realmGet$chapter();
    }

    public long getCurrentSize() {
        return realmGet$currentSize();
    }

    public String getDownloadClassification() {
        return realmGet$downloadClassification();
    }

    public int getProgress() {
        // Whole percent, truncated: currentSize 512 of fileSize 2048 gives 25 and 999 of 1000
        // gives 99, while a fileSize of zero returns 0 instead of dividing by zero.
        return getFileSize() == 0 ? 0 : (int) (getCurrentSize() * 100 / getFileSize());
    }

    public long getDownloadSpeed() {
        return realmGet$downloadSpeed();
    }

    public int getDownloadStatus() {
        return realmGet$downloadStatus();
    }

    public long getDuration() {
        return realmGet$duration();
    }

    public String getExtraInfo() {
        return realmGet$extraInfo();
    }

    public String getFileGenre() {
        return realmGet$fileGenre();
    }

    public String getFileName() {
        return realmGet$fileName();
    }

    public String getFilePath() {
        return realmGet$filePath();
    }

    public long getFileSize() {
        return realmGet$fileSize();
    }

    public int getFileType() {
        return realmGet$fileType();
    }

    public String getFileUrl() {
        return realmGet$fileUrl();
    }

    public String getItemId() {
        return realmGet$itemId();
    }

    public String getKey() {
        return realmGet$key();
    }

    public int getLastStatus() {
        return lastStatus;
    }

    public DownloadSeries getParent() {
        return realmGet$parent();
    }

    public String getSign() {
        return realmGet$sign();
    }

    public long getStartTime() {
        return realmGet$startTime();
    }

    public String getUid() {
        return realmGet$uid();
    }

    public long getUpdateAt() {
        return realmGet$updateAt();
    }

    public long getVideoId() {
        return realmGet$videoId();
    }

    /**
     * Only TYPE_3 and TYPE_31 count, so TYPE_4 and TYPE_41 are not video here, although TYPE_4
     * shares the video-id key form.
     */
    public boolean isVideo() {
        int type = getFileType();
        return type == DownloadItem.TYPE_3 || type == DownloadItem.TYPE_31;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof DownloadItem) {
            // Equality is by key alone, so parent, sizes and status are ignored; this item's key
            // must be non-null, and the constructor starts it at "".
            return getKey().equals(((DownloadItem) obj).getKey());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same key as equals, so the two agree for hashed collections.
        return getKey().hashCode();
    }

    @Override
    public String toString() {
        // Includes the listener and the parent and chapter objects through their own toString,
        // plus the non-persisted lastStatus and newListener.
        return "DownloadItem{" +
                "key='" + realmGet$key() + '\'' +
                ", itemId='" + realmGet$itemId() + '\'' +
                ", uid='" + realmGet$uid() + '\'' +
                ", currentSize=" + realmGet$currentSize() +
                ", downloadStatus=" + realmGet$downloadStatus() +
                ", downloadSpeed=" + realmGet$downloadSpeed() +
                ", fileName='" + realmGet$fileName() + '\'' +
                ", fileType=" + realmGet$fileType() +
                ", fileSize=" + realmGet$fileSize() +
                ", filePath='" + realmGet$filePath() + '\'' +
                ", fileGenre='" + realmGet$fileGenre() + '\'' +
                ", fileUrl='" + realmGet$fileUrl() + '\'' +
                ", videoId=" + realmGet$videoId() +
                ", parent=" + realmGet$parent() +
                ", chapter=" + realmGet$chapter() +
                ", duration=" + realmGet$duration() +
                ", sign='" + realmGet$sign() + '\'' +
                ", startTime=" + realmGet$startTime() +
                ", extraInfo='" + realmGet$extraInfo() + '\'' +
                ", updateAt=" + realmGet$updateAt() +
                ", downloadClassification='" + realmGet$downloadClassification() + '\'' +
                ", lastStatus=" + lastStatus +
                ", downloadListener=" + downloadListener +
                ", newListener=" + newListener +
                '}';
    }

    /**
     * Storage hooks from DownloadItemRealmProxyInterface: each plain getter and setter above calls
     * one of these, and they are the only members that touch the persisted fields.
     */
    @Override
    public DownloadChapter realmGet$chapter() {
        return chapter;
    }

    @Override
    public String realmGet$filePath() {
        return filePath;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public String realmGet$downloadClassification() {
        return downloadClassification;
    }

    @Override
    public void realmSet$extraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public void realmSet$fileGenre(String fileGenre) {
        this.fileGenre = fileGenre;
    }

    @Override
    public void realmSet$chapter(DownloadChapter chapter) {
        this.chapter = chapter;
    }

    @Override
    public String realmGet$fileUrl() {
        return fileUrl;
    }

    @Override
    public void realmSet$fileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public void realmSet$filePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void realmSet$downloadClassification(String downloadClassification) {
        this.downloadClassification = downloadClassification;
    }

    @Override
    public String realmGet$extraInfo() {
        return extraInfo;
    }

    @Override
    public long realmGet$startTime() {
        return startTime;
    }

    @Override
    public long realmGet$duration() {
        return duration;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$updateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    @Override
    public void realmSet$downloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public void realmSet$parent(DownloadSeries parent) {
        this.parent = parent;
    }

    @Override
    public DownloadSeries realmGet$parent() {
        return parent;
    }

    @Override
    public void realmSet$itemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public long realmGet$fileSize() {
        return fileSize;
    }

    @Override
    public long realmGet$videoId() {
        return videoId;
    }

    @Override
    public String realmGet$sign() {
        return sign;
    }

    @Override
    public void realmSet$fileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$fileName() {
        return fileName;
    }

    @Override
    public String realmGet$fileGenre() {
        return fileGenre;
    }

    @Override
    public int realmGet$downloadStatus() {
        return downloadStatus;
    }

    @Override
    public void realmSet$fileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public long realmGet$currentSize() {
        return currentSize;
    }

    @Override
    public void realmSet$duration(long duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$sign(String sign) {
        this.sign = sign;
    }

    @Override
    public long realmGet$updateAt() {
        return updateAt;
    }

    @Override
    public String realmGet$itemId() {
        return itemId;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$currentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    @Override
    public void realmSet$startTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void realmSet$downloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    @Override
    public int realmGet$fileType() {
        return fileType;
    }

    @Override
    public long realmGet$downloadSpeed() {
        return downloadSpeed;
    }

    @Override
    public void realmSet$fileType(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public void realmSet$videoId(long videoId) {
        this.videoId = videoId;
    }
}
