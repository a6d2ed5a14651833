/*
 * Runs DownloadTask2 against VodServer, or against a MockWebServer for the 401 case. The callback
 * records each call in calls and keeps the last HttpException in error. The tests then wait with
 * VodServer.await until "finish" or "error" appears. They cover resuming a partial file with a
 * Range request, fetching subtitles to a local path, and 404 and 401 replies ending in the Error
 * status. JUnit makes a new instance per test, so each test gets its own server, which tearDown
 * closes.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.network.HttpException;
import com.baijiayun.videoplayer.bean.SubtitleItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.baijiayun.videoplayer.VodServer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A video's download resumes from where its file ends, with its subtitles fetched first. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTask2Test {
    private final VodServer vod = new VodServer();
    /**
     * The order of calls is asserted in full, so it records only the events checked below.
     */
    private final List<String> calls = new ArrayList<>();
    private HttpException error;
    private final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void saveModel(DownloadModel model) {
            calls.add("save " + model.status);
        }

        // Progress is not recorded, so the expected call list does not depend on how many progress
        // ticks a download makes.
        @Override
        public void onProgress(DownloadModel model) {
        }

        @Override
        public void onPaused(DownloadModel model) {
            calls.add("paused");
        }

        @Override
        public void onError(DownloadModel model, HttpException e) {
            error = e;
            calls.add("error");
        }

        @Override
        public void onFinish(DownloadModel model) {
            calls.add("finish");
        }
    };

    /**
     * The constructor must declare Exception because the field initializer that creates VodServer
     * can throw a checked exception.
     */
    public DownloadTask2Test() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        vod.close();
    }

    /**
     * Builds a model for video 31 whose only CDN is its own URL, saved as v31.mp4 in a fresh
     * temporary folder, with the given done and total lengths.
     */
    private DownloadModel model(String path, long done, long total) throws Exception {
        DownloadModel model = new DownloadModel();
        model.videoId = 31;
        model.url = vod.url(path);
        model.availableCDN.add(model.url);
        model.targetFolder = Files.createTempDirectory("download").toString();
        model.targetName = "v31.mp4";
        model.downloadLength = done;
        model.totalLength = total;
        return model;
    }

    @Test
    public void aPartialFileIsCompletedFromItsRangeOffset() throws Exception {
        byte[] content = new byte[1000];
        // Each byte holds its index modulo 256, so a byte written at the wrong offset would show
        // in the comparison.
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        vod.files.put("/dl/v31.mp4", content);
        vod.files.put("/dl/zh.srt", "1\n00:00:01,000 --> 00:00:02,000\nHi\n".getBytes());
        DownloadModel model = model("/dl/v31.mp4", 400, 1000);
        // The first 400 bytes already on disk match downloadLength, so the task resumes at offset
        // 400.
        Files.write(new File(model.targetFolder, "v31.mp4").toPath(), Arrays.copyOf(content, 400));
        SubtitleItem subtitle = new SubtitleItem();
        subtitle.url = vod.url("/dl/zh.srt");
        model.subtitleItems = List.of(subtitle);

        new DownloadTask2(model, callback).execute();
        await(() -> calls.contains("finish"));

        // The resume request asks for bytes=400- taken from downloadLength. The finished file must
        // equal the full content, with the old 400 bytes and the fetched 600 joined in order.
        assertEquals("bytes=400-", vod.requests("/dl/v31.mp4").get(0).getHeader("Range"));
        assertArrayEquals(content, Files.readAllBytes(new File(model.targetFolder, "v31.mp4").toPath()));
        assertEquals(TaskStatus.Finish, model.status);
        assertEquals(1000, model.downloadLength);
        // After success the CDN list still holds the URL; after the 404 below it is empty.
        assertEquals(List.of(model.url), model.availableCDN);
        // The subtitle is saved under targetFolder/subtitle/videoId/file name, here 31/zh.srt. The
        // item's url is rewritten to that absolute local path.
        File local = new File(model.targetFolder + "/subtitle/31/zh.srt");
        assertEquals(local.getAbsolutePath(), subtitle.url);
        assertTrue(local.length() > 0);
        // The model is saved as New, Downloading and Finish in turn, and only then is onFinish
        // called. No pause or error comes in between.
        assertEquals(List.of("save New", "save Downloading", "save Finish", "finish"), calls);
    }

    @Test
    public void aRefusedDownloadEndsInError() throws Exception {
        // No file is registered at this path, and the asserted code shows VodServer answers it
        // with 404.
        DownloadModel model = model("/dl/none.mp4", 0, 1000);
        new DownloadTask2(model, callback).execute();
        await(() -> calls.contains("error"));
        assertEquals(404, error.getCode());
        assertEquals(TaskStatus.Error, model.status);
        assertTrue(model.availableCDN.isEmpty());
    }

    @Test
    public void aDownloadRefusedAsUnauthorizedEndsInError() throws Exception {
        MockWebServer server = new MockWebServer();
        // One 401 reply is queued before the server starts, and the model's URL is pointed at this
        // server instead of VodServer.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        DownloadModel model = model("/dl/v31.mp4", 0, 1000);
        model.url = server.url("/dl/v31.mp4").toString();
        try {
            new DownloadTask2(model, callback).execute();
            await(() -> calls.contains("error"));
        } finally {
            // The server is shut down in finally so a failed wait does not leave it running.
            server.shutdown();
        }
        assertEquals(401, error.getCode());
        assertEquals(TaskStatus.Error, model.status);
    }
}
