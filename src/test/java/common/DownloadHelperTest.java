package common;

import android.app.Activity;
import android.os.Looper;

import com.dranevia.bean.BjyTokenData;
import com.dranevia.bean.BjyVideoInfoBean;
import com.dranevia.bean.VideoCourseFileInfoBean;
import com.dranevia.bean.file.DownloadExtraInfo;
import com.dranevia.bean.file.IFileInfo;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import download.DownloadItem;
import downloadconfig.DownloadConfig;
import downloadsetup.DownloadSetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // HU-13: initBjySdk builds the config; setting it opens the download store.
        DownloadSetup.setConfig(new DownloadConfig.DownloadConfigBuilder(activity)
                .setUid("7").setDomain("d").setDownloadPath(activity.getFilesDir().getPath()).build());
    }

    @Test
    public void fileDownloadIsSavedThenFoundAsWaitingThenComplete() {
        DownloadHelper.download(activity, new IFileInfo() {
            public DownloadExtraInfo getDownloadExtraInfo() { return new DownloadExtraInfo(); }
            public String getFileName() { return "Lesson 1"; }
            public String getParentId() { return "c9"; }
            public String getParentName() { return "Course"; }
            public String getDownloadClassification() { return "BJYCoursePackageFile"; }
            public String getFileUrl() { return "https://files.test/a.pdf"; }
        });

        DownloadItem item = DownloadHelper.findByUrl("https://files.test/a.pdf");
        assertEquals(DownloadItem.STATUS_3, item.getDownloadStatus());
        assertEquals("Lesson 1", item.getFileName());
        assertEquals("7", item.getUid());
        assertEquals("Course", item.getParent().getName());
        assertEquals("c9", item.getParent().getKey());
        assertEquals(0, item.getProgress());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadItem.STATUS_1, DownloadHelper.findByUrl("https://files.test/a.pdf").getDownloadStatus());
        assertNull(DownloadHelper.findByUrl("https://files.test/other.pdf"));
    }

    @Test
    public void videoDownloadsAreFoundByVideoIdAndByUrlAndId() {
        Gson gson = new Gson();
        DownloadHelper.downloadVideo(activity, gson.fromJson("{\"token\":\"tk\"}", BjyTokenData.class),
                gson.fromJson("{\"BJYDownloadVideoId\":\"42\",\"BJYChapterId\":5}", BjyVideoInfoBean.class));
        DownloadHelper.downloadCourse(activity, gson.fromJson(
                "{\"fileUrl\":\"https://v.test/b.mp4\",\"fileName\":\"b\",\"videoId\":43,\"courseId\":\"c1\"}",
                VideoCourseFileInfoBean.class));

        DownloadItem video = DownloadHelper.findByVideoId(42);
        assertEquals("5", video.getChapter().getChapterId());
        assertEquals("tk", video.getSign());
        assertEquals("73425", video.getKey());
        assertEquals("b", DownloadHelper.findByUrlAndId("https://v.test/b.mp4", 43).getFileName());
        assertNull(DownloadHelper.findByUrlAndId("https://v.test/b.mp4", 42));
    }
}
