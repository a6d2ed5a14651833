/*
 * Downloads from a local MockWebServer through an APIService built with Retrofit on the OkHttp
 * singleton, the call adapter factories and the Gson converter, piped through
 * OkHttpHelper.getObservableOfDownloadProgress. That helper writes the body to a temp file and
 * emits ProgressModel values, which download collects with a blocking toList. A 20000-byte body
 * with a known length gives several values, the last one complete with 20000 written and 20000
 * total. A chunked body starts with a total of -1 and ends with the real size, and a 404 ends in
 * an HttpException carrying the download-file code.
 */
package com.baijiayun.network;

import com.baijiayun.network.model.ProgressModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private MockWebServer server;
    private APIService api;
    private File file;
    /**
     * 20000 bytes, all set to 7 in setUp, which is large enough that progress is reported more
     * than once.
     */
    private final byte[] content = new byte[20000];

    @Before
    public void setUp() throws Exception {
        Arrays.fill(content, (byte) 7);
        server = new MockWebServer();
        // Bound to the loopback address on a free port, and shut down in tearDown.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        api = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .client(OkHttpClientSingleton.getInstance())
                .addCallAdapterFactory(new EmptyResponseCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(LPGsonConverterFactory.create())
                .build()
                .create(APIService.class);
        // A new temp file for each test, whose bytes are then compared with the body.
        file = File.createTempFile("download", ".bin");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private List<ProgressModel> download() {
        // blockingGet waits for the stream to complete and throws on error, so only the success
        // tests use this helper.
        return OkHttpHelper.getObservableOfDownloadProgress(api.downloadFile(server.url("/f.bin").toString()), file)
                .toList().blockingGet();
    }

    @Test
    public void streamsToFileWithProgress() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(content)));
        List<ProgressModel> progress = download();

        assertTrue(progress.size() > 1);
        assertFalse(progress.get(0).isComplete());
        ProgressModel last = progress.get(progress.size() - 1);
        assertEquals(content.length, last.bytesWritten);
        assertEquals(content.length, last.totalBytes);
        assertTrue(last.isComplete());
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void unknownLengthEndsWithTheDownloadedSize() {
        // Sent in 4096-byte chunks with no length, so the first progress value reports a total of
        // -1.
        server.enqueue(new MockResponse().setChunkedBody(new Buffer().write(content), 4096));
        List<ProgressModel> progress = download();

        assertEquals(-1, progress.get(0).totalBytes);
        ProgressModel last = progress.get(progress.size() - 1);
        assertEquals(content.length, last.totalBytes);
        assertTrue(last.isComplete());
    }

    @Test
    public void failedDownloadIsHttpExceptionDownloadFile() {
        server.enqueue(new MockResponse().setResponseCode(404));
        TestObserver<ProgressModel> observer = OkHttpHelper
                .getObservableOfDownloadProgress(api.downloadFile(server.url("/missing").toString()), file).test();
        observer.awaitTerminalEvent();
        // The 404 has to arrive as an HttpException carrying CODE_ERROR_DOWNLOAD_FILE.
        observer.assertError(e -> ((HttpException) e).getCode() == HttpException.CODE_ERROR_DOWNLOAD_FILE);
    }
}
