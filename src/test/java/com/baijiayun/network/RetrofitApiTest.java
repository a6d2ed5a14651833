/*
 * Builds a Retrofit APIService against a local MockWebServer with the shared OkHttp client, the
 * empty-response adapter, the RxJava2 adapter and LPGsonConverterFactory. It then checks how the
 * errNo field of a JSON reply is handled. OkHttpClientSingleton.CODE_SUCCESS is static state
 * shared across tests: a test may set it, and tearDown puts it back to -1. Once a success code is
 * set, a differing errNo fails the stream with an HttpException; at -1 the result passes through.
 */
package com.baijiayun.network;

import com.baijiayun.network.model.LPShortResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.Collections;

import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class RetrofitApiTest {
    private MockWebServer server;
    private APIService api;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The server starts before the builder runs because the base URL needs its bound port.
        api = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .client(OkHttpClientSingleton.getInstance())
                .addCallAdapterFactory(new EmptyResponseCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(LPGsonConverterFactory.create())
                .build()
                .create(APIService.class);
    }

    @After
    public void tearDown() throws Exception {
        // Resetting here keeps a success code set by one test from changing how the next test's
        // replies are treated.
        OkHttpClientSingleton.CODE_SUCCESS = -1;
        server.shutdown();
    }

    @Test
    public void nonSuccessErrNoBecomesHttpExceptionOnceASuccessCodeIsSet() throws Exception {
        // With 0 as the success code, the first reply passes and the second, with errNo 1005, must
        // fail.
        OkHttpClientSingleton.CODE_SUCCESS = 0;
        server.enqueue(new MockResponse().setBody("{\"errNo\":0,\"message\":\"ok\",\"data\":\"saved\"}"));
        server.enqueue(new MockResponse().setBody("{\"errNo\":1005,\"message\":\"no quiz\"}"));

        LPShortResult<String> ok = api.saveVideoQuizAnswer(Collections.singletonMap("quiz_id", "7")).blockingFirst();
        assertEquals("saved", ok.data);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/appapi/video/saveVideoQuizStuAnswer", request.getPath());
        // The map is sent as a form-encoded POST body, so the single entry arrives as quiz_id=7.
        assertEquals("quiz_id=7", request.getBody().readUtf8());

        TestObserver<LPShortResult<String>> failed = api.saveVideoQuizAnswer(Collections.singletonMap("quiz_id", "8")).test();
        // test() subscribes without blocking, so the observer waits for the error before it is
        // inspected.
        failed.awaitTerminalEvent();
        // The exception's code is taken from errNo and its message from the reply's message field.
        failed.assertError(e -> e instanceof HttpException && ((HttpException) e).getCode() == 1005
                && "no quiz".equals(e.getMessage()));
    }

    @Test
    public void errNoPassesThroughWhileNoSuccessCodeIsSet() {
        server.enqueue(new MockResponse().setBody("{\"errNo\":1005,\"message\":\"no quiz\"}"));
        // At -1 no errNo counts as a failure, so 1005 reaches the caller inside the result object.
        assertEquals(1005, api.saveVideoQuizAnswer(Collections.emptyMap()).blockingFirst().errNo);
    }

    @Test
    public void emptyResponseBecomesAnObject() throws Exception {
        // A 204 reply has no body. RxJava 2 cannot emit null, so the adapter has to produce
        // something. The assertion shows it emits a bare Object.
        server.enqueue(new MockResponse().setResponseCode(204));
        Object item = api.requestToStatisticsServer("ua/1", Collections.singletonMap("e", "play")).blockingFirst();
        assertSame(Object.class, item.getClass());
        RecordedRequest request = server.takeRequest();
        // The map goes into the query string of gs.gif, and the first argument is sent as the
        // User-Agent header.
        assertEquals("/gs.gif?e=play", request.getPath());
        assertEquals("ua/1", request.getHeader("User-Agent"));
    }
}
