/*
 * Checks the progress-reporting bodies from both sides. On upload, a multipart ProgressRequestBody
 * goes through the shared OkHttp client to a local MockWebServer while a TestObserver collects
 * each bytesWritten value. The stream must complete and end at the body's full length. On
 * download, a ProgressResponseBody wraps an in-memory body and reports counts as its source is
 * read.
 */
package com.baijiayun.network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Collections;

import io.reactivex.observers.TestObserver;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProgressBodyTest {

    @Test
    public void uploadReportsEveryWrittenByteThenCompletes() throws Exception {
        File file = File.createTempFile("upload", ".bin");
        // 50000 zero bytes is large enough to be written in more than one chunk, so more than one
        // progress value is expected.
        byte[] content = new byte[50000];
        Files.write(file.toPath(), content);
        ProgressRequestBody body = OkHttpHelper.createProgressRequestBody(
                Collections.singletonMap("room", "1"), "file", file, OkHttpHelper.MEDIA_TYPE_STREAM);
        // The subscription is made before the call executes, so no progress event is emitted
        // before anyone listens.
        TestObserver<Long> written = body.getProgressObservable().map(p -> p.bytesWritten).test();

        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        server.enqueue(new MockResponse().setBody("ok"));
        try (Response response = OkHttpClientSingleton.getInstance()
                .newCall(OkHttpHelper.newPostCall(server.url("/upload").toString(), body)).execute()) {
            assertEquals(200, response.code());
        }
        RecordedRequest request = server.takeRequest();
        server.shutdown();

        written.assertComplete();
        assertTrue(written.valueCount() > 1);
        // The last value must equal contentLength, which counts the multipart boundaries and the
        // room field as well as the 50000 file bytes. The body size the server recorded must match
        // it too.
        assertEquals(body.contentLength(), (long) written.values().get(written.valueCount() - 1));
        assertEquals(body.contentLength(), request.getBodySize());
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
    }

    @Test
    public void downloadSideCountsWhatIsRead() throws Exception {
        // The wrapped body has a null media type and 30000 zero bytes.
        ProgressResponseBody body = new ProgressResponseBody(ResponseBody.create(null, new byte[30000]));
        TestObserver<Long> read = body.getProgressObservable().map(p -> p.bytesWritten).test();

        // Reading the whole source drives the progress events. On this side the field named
        // bytesWritten holds the bytes read so far, so its last value is the full 30000.
        assertEquals(30000, body.source().readByteArray().length);
        assertTrue(read.valueCount() > 0);
        assertEquals(30000L, (long) read.values().get(read.valueCount() - 1));
    }
}
