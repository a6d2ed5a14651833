package common;

import android.app.Activity;

import com.baijiayun.download.DownloadTask;
import com.dranevia.bean.BjyTokenData;
import com.dranevia.bean.BjyVideoInfoBean;
import com.dranevia.bean.VideoCourseFileInfoBean;
import com.dranevia.bean.file.IFileInfo;
import com.google.gson.Gson;

import java.io.File;

import app.download.state.BaiJiaStateMapper;
import download.DownloadChapter;
import download.DownloadItem;
import download.DownloadSeries;
import download.setup.RealmHelper;
import downloadsetup.DownloadSetup;
import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Starts downloads (a record in the download store, handed to a download task that keeps the
 * record's status up to date) and finds the records again.
 */
public class DownloadHelper {

    /** A course file, listed under its parent. */
    public static void download(Activity activity, IFileInfo fileInfo) {
        DownloadItem item = new DownloadItem();
        item.setFileType(DownloadItem.TYPE_1);
        item.setFileUrl(fileInfo.getFileUrl());
        item.setFileName(fileInfo.getFileName());
        item.setDownloadClassification(fileInfo.getDownloadClassification());
        item.setExtraInfo(new Gson().toJson(fileInfo.getDownloadExtraInfo()));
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
        String chapterId = String.valueOf(videoInfo.getBJYChapterId());
        DownloadChapter chapter = new DownloadChapter();
        chapter.setChapterId(chapterId);
        DownloadItem item = new DownloadItem();
        item.setFileType(DownloadItem.TYPE_3);
        item.setVideoId(Long.parseLong(videoInfo.getBJYDownloadVideoId()));
        item.setSign(tokenData.getToken());
        item.setChapter(chapter);
        item.setParent(series(chapterId, null, DownloadItem.TYPE_3));
        start(activity, item);
    }

    private static DownloadSeries series(String key, String name, int type) {
        DownloadSeries series = new DownloadSeries();
        series.setKey(key);
        series.setName(name);
        series.setType(type);
        return series;
    }

    private static void start(Activity activity, DownloadItem item) {
        String folder = DownloadSetup.getConfig() != null ? DownloadSetup.getConfig().getDownloadPath()
                : activity.getExternalFilesDir("FileDownload").getAbsolutePath();
        long now = System.currentTimeMillis();
        item.setUid(DownloadSetup.getUid());
        item.setStartTime(now);
        item.setUpdateAt(now);
        item.generateKey();
        item.setFilePath(new File(folder, item.getKey()).getAbsolutePath());
        final String key = item.getKey();
        try (Realm realm = RealmHelper.getRealm()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(item));
        }
        DownloadTask task = new DownloadTask();
        task.setListener(t -> {
            try (Realm realm = RealmHelper.getRealm()) {
                realm.executeTransaction(r -> {
                    DownloadItem stored = r.where(DownloadItem.class).equalTo("key", key).findFirst();
                    if (stored != null) {
                        stored.setDownloadStatus(new BaiJiaStateMapper().mapStatus(t.getTaskStatus()));
                        stored.setUpdateAt(System.currentTimeMillis());
                    }
                });
            }
        });
        task.start();
    }

    public static DownloadItem findByUrl(String url) {
        try (Realm realm = RealmHelper.getRealm()) {
            return find(realm, realm.where(DownloadItem.class).equalTo("fileUrl", url));
        }
    }

    public static DownloadItem findByUrlAndId(String url, long id) {
        try (Realm realm = RealmHelper.getRealm()) {
            return find(realm, realm.where(DownloadItem.class).equalTo("fileUrl", url).equalTo("videoId", id));
        }
    }

    public static DownloadItem findByVideoId(long videoId) {
        try (Realm realm = RealmHelper.getRealm()) {
            return find(realm, realm.where(DownloadItem.class).equalTo("videoId", videoId));
        }
    }

    /** An unmanaged copy of the first match, readable after the store is closed; or null. */
    private static DownloadItem find(Realm realm, RealmQuery<DownloadItem> query) {
        DownloadItem item = query.findFirst();
        return item == null ? null : realm.copyFromRealm(item);
    }
}
