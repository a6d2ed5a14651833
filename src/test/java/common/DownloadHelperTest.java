/*
 * Exercises DownloadHelper under Robolectric against a local VodServer and a DownloadSetup config.
 * Each download call stores a DownloadItem at once. Lookups by URL, by video id, or by URL
 * together with id return that item, and the background transfer later moves its status to
 * complete or to error. setUp mounts external storage, reports free space and sets the config with
 * uid "7" and the files folder before any test downloads; tearDown closes the server.
 */
package common;

import android.app.Activity;
import android.os.Environment;

import com.dranevia.bean.BjyTokenData;
import com.dranevia.bean.BjyVideoInfoBean;
import com.dranevia.bean.VideoCourseFileInfoBean;
import com.dranevia.bean.file.DownloadExtraInfo;
import com.dranevia.bean.file.IFileInfo;
import com.baijiayun.videoplayer.VodServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import download.DownloadItem;
import downloadconfig.DownloadConfig;
import downloadsetup.DownloadSetup;

import static com.baijiayun.videoplayer.VodServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    /**
     * A plain Activity is enough as the context for the config and the download calls.
     */
    private Activity activity;
    // the files and the video API the downloads ask for, on this machine
    private VodServer vod;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, closed in tearDown, so one test's files are not served to
        // another.
        vod = new VodServer();
        // the device: its external storage mounted, with room
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Reports 1 << 20 blocks as total, free and available, so the downloads find room on the
        // device.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // initBjySdk builds the config; setting it opens the download store.
        DownloadSetup.setConfig(new DownloadConfig.DownloadConfigBuilder(activity)
                .setUid("7").setDomain("d").setDownloadPath(activity.getFilesDir().getPath()).build());
    }

    @After
    public void tearDown() throws Exception {
        vod.close();
    }

    @Test
    public void fileDownloadIsSavedThenFoundAsWaitingThenComplete() throws Exception {
        vod.files.put("/a.pdf", new byte[2048]);
        DownloadHelper.download(activity, new IFileInfo() {
            public DownloadExtraInfo getDownloadExtraInfo() { return new DownloadExtraInfo(); }
            public String getFileName() { return "Lesson 1"; }
            public String getParentId() { return "c9"; }
            public String getParentName() { return "Course"; }
            public String getDownloadClassification() { return "BJYCoursePackageFile"; }
            public String getFileUrl() { return vod.url("/a.pdf"); }
        });

        // The item is found as soon as download returns: stored in STATUS_3 with progress 0,
        // before any bytes arrive.
        DownloadItem item = DownloadHelper.findByUrl(vod.url("/a.pdf"));
        assertEquals(DownloadItem.STATUS_3, item.getDownloadStatus());
        assertEquals("Lesson 1", item.getFileName());
        // The uid comes from the config set in setUp, not from the file info.
        assertEquals("7", item.getUid());
        // The parent's name and key come from getParentName and getParentId.
        assertEquals("Course", item.getParent().getName());
        assertEquals("c9", item.getParent().getKey());
        assertEquals(0, item.getProgress());

        // Waits until the transfer reaches STATUS_1, after which both the current size and the
        // file size equal the 2048 bytes served.
        await(() -> DownloadHelper.findByUrl(vod.url("/a.pdf")).getDownloadStatus() == DownloadItem.STATUS_1);
        assertEquals(2048, DownloadHelper.findByUrl(vod.url("/a.pdf")).getCurrentSize());
        assertEquals(2048, DownloadHelper.findByUrl(vod.url("/a.pdf")).getFileSize());
        // A URL that was never downloaded is not found and gives null.
        assertNull(DownloadHelper.findByUrl(vod.url("/other.pdf")));
    }

    @Test
    public void videoDownloadsAreFoundByVideoIdAndByUrlAndIdThenEndInError() throws Exception {
        Gson gson = new Gson();
        // Stores a video download from the token and video info, and a course file download from
        // the file info.
        DownloadHelper.downloadVideo(activity, gson.fromJson("{\"token\":\"tk\"}", BjyTokenData.class),
                gson.fromJson("{\"BJYDownloadVideoId\":\"42\",\"BJYChapterId\":5}", BjyVideoInfoBean.class));
        DownloadHelper.downloadCourse(activity, gson.fromJson(
                "{\"fileUrl\":\"" + vod.url("/b.mp4") + "\",\"fileName\":\"b\",\"videoId\":43,\"courseId\":\"c1\"}",
                VideoCourseFileInfoBean.class));

        DownloadItem video = DownloadHelper.findByVideoId(42);
        // The chapter id given as the number 5 is stored as the string "5".
        assertEquals("5", video.getChapter().getChapterId());
        assertEquals("tk", video.getSign());
        assertEquals("73425", video.getKey());
        assertEquals("b", DownloadHelper.findByUrlAndId(vod.url("/b.mp4"), 43).getFileName());
        // The same URL with another id gives null, so this lookup has to match both the URL and
        // the id.
        assertNull(DownloadHelper.findByUrlAndId(vod.url("/b.mp4"), 42));

        // the video API refuses the token, the file is not there
        await(() -> DownloadHelper.findByVideoId(42).getDownloadStatus() == DownloadItem.STATUS_5
                && DownloadHelper.findByUrlAndId(vod.url("/b.mp4"), 43).getDownloadStatus() == DownloadItem.STATUS_5);
    }
}
