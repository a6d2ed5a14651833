/*
 * Builds a DownloadItem for a course file, a course video fetched by address, or a video of the
 * video service, gives it a DownloadSeries for its parent, course or chapter, and passes it to
 * start. start stamps the user and times, derives the key and then the file path from it, and
 * saves the item to Realm. It then launches a Baijiayun DownloadTask for TYPE_3 items or an Aria
 * download for the others. Both engines report through listeners that call store, which finds the
 * saved record by its file path and updates its status and sizes, so the file path links each
 * engine to its record. The find methods return a detached copy of the first record matching a
 * URL, a video id or both.
 */
package common;

import android.app.Activity;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.network.HttpException;
import com.baijiayun.videoplayer.DownloadCallback;
import com.dranevia.bean.BjyTokenData;
import com.dranevia.bean.BjyVideoInfoBean;
import com.dranevia.bean.VideoCourseFileInfoBean;
import com.dranevia.bean.file.IFileInfo;
import com.google.gson.Gson;

import java.io.File;

import app.download.state.AriaStateMapper;
import app.download.state.BaiJiaStateMapper;
import download.DownloadChapter;
import download.DownloadItem;
import download.DownloadSeries;
import download.setup.RealmHelper;
import downloadsetup.DownloadSetup;
import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Starts downloads (a record in the download store, whose file a download engine fetches: Aria a file
 * or course video by its address, a DownloadTask a video of the video service) and finds the records
 * again; the record keeps the engine's status and sizes.
 */
public class DownloadHelper {

    /** A course file, listed under its parent. */
    public static void download(Activity activity, IFileInfo fileInfo) {
        DownloadItem item = new DownloadItem();
        item.setFileType(DownloadItem.TYPE_1);
        item.setFileUrl(fileInfo.getFileUrl());
        item.setFileName(fileInfo.getFileName());
        item.setDownloadClassification(fileInfo.getDownloadClassification());
        // Gson turns the extra info into a JSON string; a null extra info becomes the text null.
        item.setExtraInfo(new Gson().toJson(fileInfo.getDownloadExtraInfo()));
        // The parent id is the series key, so files of one parent share a key.
        item.setParent(series(fileInfo.getParentId(), fileInfo.getParentName(), DownloadItem.TYPE_1));
        start(activity, item);
    }

    /** A course video fetched by its address. */
    public static void downloadCourse(Activity activity, VideoCourseFileInfoBean videoInfo) {
        DownloadItem item = new DownloadItem();
        item.setFileType(DownloadItem.TYPE_31);
        item.setFileUrl(videoInfo.getFileUrl());
        item.setFileName(videoInfo.getFileName());
        item.setVideoId(videoInfo.getVideoId());
        item.setParent(series(videoInfo.getCourseId(), videoInfo.getCourseName(), DownloadItem.TYPE_31));
        start(activity, item);
    }

    /** A video of the video service, by its id and the user's token, in its chapter. */
    public static void downloadVideo(Activity activity, BjyTokenData tokenData, BjyVideoInfoBean videoInfo) {
        // The chapter id is turned into text once and used both as the chapter's id and as the
        // series key.
        String chapterId = String.valueOf(videoInfo.getBJYChapterId());
        DownloadChapter chapter = new DownloadChapter();
        chapter.setChapterId(chapterId);
        DownloadItem item = new DownloadItem();
        item.setFileType(DownloadItem.TYPE_3);
        // Long.parseLong throws NumberFormatException when the id is null or not a whole number,
        // and then nothing is saved or started.
        item.setVideoId(Long.parseLong(videoInfo.getBJYDownloadVideoId()));
        item.setSign(tokenData.getToken());
        item.setChapter(chapter);
        // This series has no name; only the chapter id identifies it.
        item.setParent(series(chapterId, null, DownloadItem.TYPE_3));
        start(activity, item);
    }

    /**
     * The series is a new object each time; start saves it together with the item when it calls
     * copyToRealmOrUpdate.
     */
    private static DownloadSeries series(String key, String name, int type) {
        DownloadSeries series = new DownloadSeries();
        series.setKey(key);
        series.setName(name);
        series.setType(type);
        return series;
    }

    private static void start(Activity activity, DownloadItem item) {
        // A configured download path takes precedence; without a config, the FileDownload folder
        // in the app's external files directory is used.
        String folder = DownloadSetup.getConfig() != null ? DownloadSetup.getConfig().getDownloadPath()
                : activity.getExternalFilesDir("FileDownload").getAbsolutePath();
        long now = System.currentTimeMillis();
        item.setUid(DownloadSetup.getUid());
        item.setStartTime(now);
        item.setUpdateAt(now);
        // The key has to exist before the next line, because the file is named by it. The path has
        // to be set before saving, because store later finds the record by that path.
        item.generateKey();
        item.setFilePath(new File(folder, item.getKey()).getAbsolutePath());
        try (Realm realm = RealmHelper.getRealm()) {
            // The record is written before either engine starts, so the first progress report
            // already finds it. copyToRealmOrUpdate replaces a stored item with the same primary
            // key instead of failing.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(item));
        }
        // Video-service videos are fetched by video id and token into the item's path. Every other
        // type goes to Aria by its URL.
        if (item.getFileType() == DownloadItem.TYPE_3) {
            com.baijiayun.download.DownloadTask task = new com.baijiayun.download.DownloadTask(item.getVideoId(),
                    item.getSign(), new File(item.getFilePath()));
            // Each video task gets its own ModelStore, bound to the one path that identifies its
            // record.
            task.setDownloadCallback(new ModelStore(item.getFilePath()));
            task.start(activity);
        } else {
            // the folder is the app's own (DownloadSetup's), which needs no storage permission
            Aria.init(activity);
            // Every Aria download shares this one static listener. It tells downloads apart by
            // their file path.
            Aria.download(ARIA_STORE).register();
            // create starts the task. The path set here is the one Aria later returns through
            // task.getFilePath(), which save uses to find the record.
            Aria.download(ARIA_STORE).load(item.getFileUrl()).setFilePath(item.getFilePath())
                    .ignoreCheckPermissions().create();
        }
    }

    /** What the engine reports, on the item downloading to that path. */
    private static void store(String filePath, int status, long currentSize, long fileSize) {
        try (Realm realm = RealmHelper.getRealm()) {
            realm.executeTransaction(r -> {
                // Only the first record with this path is updated; a report for a path with no
                // record changes nothing.
                DownloadItem stored = r.where(DownloadItem.class).equalTo("filePath", filePath).findFirst();
                if (stored != null) {
                    stored.setDownloadStatus(status);
                    stored.setCurrentSize(currentSize);
                    stored.setFileSize(fileSize);
                    // The update time moves on every report, including progress reports.
                    stored.setUpdateAt(System.currentTimeMillis());
                }
            });
        }
    }

    /** A video's download (DownloadTask2) as it goes. */
    private static class ModelStore implements DownloadCallback {
        private final String filePath;

        ModelStore(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void saveModel(DownloadModel model) {
            // BaiJiaStateMapper turns the engine's status into the app's status; downloadLength
            // and totalLength become the current size and the file size.
            store(filePath, new BaiJiaStateMapper().mapStatus(model.status), model.downloadLength, model.totalLength);
        }

        @Override
        public void onProgress(DownloadModel model) {
            // Every callback stores the whole model the same way, so progress, pause, error and
            // finish differ only by model.status.
            saveModel(model);
        }

        @Override
        public void onPaused(DownloadModel model) {
            saveModel(model);
        }

        @Override
        public void onError(DownloadModel model, HttpException error) {
            // The exception itself is not stored; only the model's status records the failure.
            saveModel(model);
        }

        @Override
        public void onFinish(DownloadModel model) {
            saveModel(model);
        }
    }

    /**
     * A single instance serves every Aria download, so it keeps no per-download state.
     */
    private static final AriaStore ARIA_STORE = new AriaStore();

    /**
     * Aria's downloads of files by their address as they go (Aria calls on the main thread; it takes no
     * anonymous listener).
     */
    private static class AriaStore implements DownloadTaskListener {
        private void save(DownloadTask task) {
            // a download Aria could not make (an empty address) fails without a task: that changes nothing
            if (task != null) {
                // AriaStateMapper turns the task's state into the app's status; getCurrentProgress
                // is stored as the current size.
                store(task.getFilePath(), new AriaStateMapper().mapAriaStatus(task.getState()), task.getCurrentProgress(),
                        task.getFileSize());
            }
        }

        @Override
        public void onWait(DownloadTask task) {
            save(task);
        }

        @Override
        public void onPre(DownloadTask task) {
            save(task);
        }

        @Override
        public void onTaskPre(DownloadTask task) {
            save(task);
        }

        @Override
        public void onTaskResume(DownloadTask task) {
            save(task);
        }

        @Override
        public void onTaskStart(DownloadTask task) {
            save(task);
        }

        @Override
        public void onTaskStop(DownloadTask task) {
            save(task);
        }

        @Override
        public void onTaskCancel(DownloadTask task) {
            save(task);
        }

        @Override
        public void onTaskFail(DownloadTask task, Exception e) {
            save(task);
        }

        @Override
        public void onTaskComplete(DownloadTask task) {
            save(task);
        }

        @Override
        public void onTaskRunning(DownloadTask task) {
            save(task);
        }

        /**
         * This report alone leaves the record unchanged.
         */
        @Override
        public void onNoSupportBreakPoint(DownloadTask task) {
        }
    }

    public static DownloadItem findByUrl(String url) {
        try (Realm realm = RealmHelper.getRealm()) {
            // If several records share the URL, the first match is returned.
            return find(realm, realm.where(DownloadItem.class).equalTo("fileUrl", url));
        }
    }

    public static DownloadItem findByUrlAndId(String url, long id) {
        try (Realm realm = RealmHelper.getRealm()) {
            // A record matches only if both its URL and its video id equal the given ones.
            return find(realm, realm.where(DownloadItem.class).equalTo("fileUrl", url).equalTo("videoId", id));
        }
    }

    public static DownloadItem findByVideoId(long videoId) {
        try (Realm realm = RealmHelper.getRealm()) {
            // TYPE_3 and TYPE_31 items both carry a video id, so either kind can match.
            return find(realm, realm.where(DownloadItem.class).equalTo("videoId", videoId));
        }
    }

    /** An unmanaged copy of the first match, readable after the store is closed; or null. */
    private static DownloadItem find(Realm realm, RealmQuery<DownloadItem> query) {
        DownloadItem item = query.findFirst();
        // copyFromRealm detaches the copy from the store, so changes made to it are not saved.
        return item == null ? null : realm.copyFromRealm(item);
    }
}
