package download;

import app.download.a1_2;
import app.download.p0_2;

import gy.b;
import gy.e_2;

import hash.HashUtils;

import j.q0_2;

import jy.o_2;

import listener.DownloadListener;

/**
 * Equality and hashing use only key, so key must be set before comparing and not changed while the
 * item sits in a hash collection.
 */
public class DownloadItem extends p0_2 implements a1_2 {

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
     * STATUS_1 is the status syncStatus reports through onCompleted.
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

    @e_2
    public String key;

    private String itemId;
    private String uid;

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
    private long videoId;

    @b
    private DownloadListener downloadListener;
    private DownloadSeries parent;

    private DownloadChapter chapter;
    private String downloadClassification;

    private long duration;
    private String sign;
    private long startTime;
    private String extraInfo;
    private long updateAt;

    @b
    public int lastStatus;

    @b
    private boolean newListener;

    /**
     * Runs the o_2 hook first. Status defaults to STATUS_3 and lastStatus is copied from it
     * afterwards, so both start equal; setting lastStatus before Y would leave it at 0.
     */
    public DownloadItem() {
        if (this instanceof o_2) {
            ((o_2) this).l0();
        }
        s0("");
        b0("");
        V("");
        t0(0L);
        Y(STATUS_3);
        w0(0L);
        g("");
        z(0);
        k0(0L);
        M("");
        E("");
        L("");
        z0(0L);
        a(null);
        F(null);
        n0(0L);
        lastStatus = j0();
    }

    public void setChapter(DownloadChapter chapter) {
        F(chapter);
    }

    public void setCurrentSize(long currentSize) {
        t0(currentSize);
    }

    public void setDownloadClassification(String downloadClassification) {
        N(downloadClassification);
    }

    /**
     * newListener forces one onCompleted on the next syncStatus whatever the status, and that sync
     * runs right away here.
     */
    public void setDownloadListener(DownloadListener downloadListener) {
        this.newListener = true;
        this.downloadListener = downloadListener;
        syncStatus();
    }

    public void setDownloadSpeed(long downloadSpeed) {
        w0(downloadSpeed);
    }

    public void setDownloadStatus(int downloadStatus) {
        Y(downloadStatus);
    }

    public void setDuration(long duration) {
        n0(duration);
    }

    public void setExtraInfo(String extraInfo) {
        C(extraInfo);
    }

    public void setFileGenre(String fileGenre) {
        E(fileGenre);
    }

    public void setFileName(String fileName) {
        g(fileName);
    }

    public void setFilePath(String filePath) {
        M(filePath);
    }

    public void setFileSize(long fileSize) {
        k0(fileSize);
    }

    public void setFileType(int fileType) {
        z(fileType);
    }

    public void setFileUrl(String fileUrl) {
        L(fileUrl);
    }

    public void setItemId(String itemId) {
        b0(itemId);
    }

    public void setKey(String key) {
        s0(key);
    }

    public void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }

    public void setParent(DownloadSeries parent) {
        a(parent);
    }

    public void setSign(String sign) {
        o(sign);
    }

    public void setStartTime(long startTime) {
        v(startTime);
    }

    public void setUid(String uid) {
        V(uid);
    }

    public void setUpdateAt(long updateAt) {
        X(updateAt);
    }

    public void setVideoId(long videoId) {
        z0(videoId);
    }

    // 根据状态变化回调监听器, 刚变为STATUS_1时返回true
    public boolean syncStatus() {
        // Without a listener only the return value and the lastStatus update apply.
        if (downloadListener != null) {
            // Fires on every call while the previous status is STATUS_3 and the current one is not
            // STATUS_2, including alongside onPaused or onError.
            if (lastStatus == STATUS_3 && getDownloadStatus() != STATUS_2) {
                downloadListener.onWaiting(this);
            }
            // Fires on every call in STATUS_2, not only on entering it.
            if (getDownloadStatus() == STATUS_2) {
                downloadListener.onDownloading(this);
            }
            // Paused and error callbacks fire only on entering that status.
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
        // On the move into STATUS_1 lastStatus is left unchanged, so true and onCompleted repeat
        // on each call until setLastStatus records STATUS_1.
        if (getDownloadStatus() == STATUS_1 && lastStatus != STATUS_1) {
            return true;
        } else {
            lastStatus = getDownloadStatus();
            return false;
        }
    }

    /**
     * Key is uid, fileType, an id part, parent key and itemId concatenated without separators.
     */
    public void generateKey() {
        switch (x0()) {
            // Only 3 and 4 come here; TYPE_31 and TYPE_41 take the default branch. This branch
            // reads the parent's key with no null check, so parent must be set. Example: uid "u",
            // type 3, videoId 42, parent key "s", itemId "i" give "u342si".
            case 3:
            case 4:
                s0(B() + String.valueOf(x0()) + d0() + b().y() + s());
                break;
            default:
                // Uses a hash of fileUrl instead of videoId, and "0" when there is no parent.
                s0(new StringBuilder()
                        .append(B())
                        .append(String.valueOf(x0()))
                        .append(HashUtils.hash(J()))
                        .append(b() == null ? "0" : b().y())
                        .append(s())
                        .toString());
                break;
        }
    }

    public DownloadChapter getChapter() {
        return A();
    }

    public long getCurrentSize() {
        return l();
    }

    public String getDownloadClassification() {
        return B0();
    }

    public int getProgress() {
        // Whole percent, truncated, and 0 while fileSize is 0: 512 of 2048 bytes gives 25.
        return getFileSize() == 0 ? 0 : (int) (getCurrentSize() * 100 / getFileSize());
    }

    public long getDownloadSpeed() {
        return y0();
    }

    public int getDownloadStatus() {
        return j0();
    }

    public long getDuration() {
        return U();
    }

    public String getExtraInfo() {
        return R();
    }

    public String getFileGenre() {
        return i();
    }

    public String getFileName() {
        return h0();
    }

    public String getFilePath() {
        return A0();
    }

    public long getFileSize() {
        return c();
    }

    public int getFileType() {
        return x0();
    }

    public String getFileUrl() {
        return J();
    }

    public String getItemId() {
        return s();
    }

    public String getKey() {
        return h();
    }

    public int getLastStatus() {
        return lastStatus;
    }

    public DownloadSeries getParent() {
        return b();
    }

    public String getSign() {
        return f();
    }

    public long getStartTime() {
        return T();
    }

    public String getUid() {
        return B();
    }

    public long getUpdateAt() {
        return p0();
    }

    public long getVideoId() {
        return d0();
    }

    /**
     * Only TYPE_3 and TYPE_31 count as video.
     */
    public boolean isVideo() {
        int type = getFileType();
        return type == DownloadItem.TYPE_3 || type == DownloadItem.TYPE_31;
    }

    @Override
    public boolean equals(@q0_2 Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof DownloadItem) {
            // This item's key must not be null here; the constructor sets "", so only setKey(null)
            // leads to a throw.
            return getKey().equals(((DownloadItem) obj).getKey());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    @Override
    public String toString() {
        // Includes the listener's own toString.
        return "DownloadItem{" +
                "key='" + h() + '\'' +
                ", itemId='" + s() + '\'' +
                ", uid='" + B() + '\'' +
                ", currentSize=" + l() +
                ", downloadStatus=" + j0() +
                ", downloadSpeed=" + y0() +
                ", fileName='" + h0() + '\'' +
                ", fileType=" + x0() +
                ", fileSize=" + c() +
                ", filePath='" + A0() + '\'' +
                ", fileGenre='" + i() + '\'' +
                ", fileUrl='" + J() + '\'' +
                ", videoId=" + d0() +
                ", parent=" + b() +
                ", chapter=" + A() +
                ", duration=" + U() +
                ", sign='" + f() + '\'' +
                ", startTime=" + T() +
                ", extraInfo='" + R() + '\'' +
                ", updateAt=" + p0() +
                ", downloadClassification='" + B0() + '\'' +
                ", lastStatus=" + lastStatus +
                ", downloadListener=" + downloadListener +
                ", newListener=" + newListener +
                '}';
    }

    @Override
    public DownloadChapter A() {
        return chapter;
    }

    @Override
    public String A0() {
        return filePath;
    }

    @Override
    public String B() {
        return uid;
    }

    @Override
    public String B0() {
        return downloadClassification;
    }

    @Override
    public void C(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public void E(String fileGenre) {
        this.fileGenre = fileGenre;
    }

    @Override
    public void F(DownloadChapter chapter) {
        this.chapter = chapter;
    }

    @Override
    public String J() {
        return fileUrl;
    }

    @Override
    public void L(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public void M(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void N(String downloadClassification) {
        this.downloadClassification = downloadClassification;
    }

    @Override
    public String R() {
        return extraInfo;
    }

    @Override
    public long T() {
        return startTime;
    }

    @Override
    public long U() {
        return duration;
    }

    @Override
    public void V(String uid) {
        this.uid = uid;
    }

    @Override
    public void X(long updateAt) {
        this.updateAt = updateAt;
    }

    @Override
    public void Y(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public void a(DownloadSeries parent) {
        this.parent = parent;
    }

    @Override
    public DownloadSeries b() {
        return parent;
    }

    @Override
    public void b0(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public long c() {
        return fileSize;
    }

    @Override
    public long d0() {
        return videoId;
    }

    @Override
    public String f() {
        return sign;
    }

    @Override
    public void g(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String h() {
        return key;
    }

    @Override
    public String h0() {
        return fileName;
    }

    @Override
    public String i() {
        return fileGenre;
    }

    @Override
    public int j0() {
        return downloadStatus;
    }

    @Override
    public void k0(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public long l() {
        return currentSize;
    }

    @Override
    public void n0(long duration) {
        this.duration = duration;
    }

    @Override
    public void o(String sign) {
        this.sign = sign;
    }

    @Override
    public long p0() {
        return updateAt;
    }

    @Override
    public String s() {
        return itemId;
    }

    @Override
    public void s0(String key) {
        this.key = key;
    }

    @Override
    public void t0(long currentSize) {
        this.currentSize = currentSize;
    }

    @Override
    public void v(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void w0(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    @Override
    public int x0() {
        return fileType;
    }

    @Override
    public long y0() {
        return downloadSpeed;
    }

    @Override
    public void z(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public void z0(long videoId) {
        this.videoId = videoId;
    }
}
