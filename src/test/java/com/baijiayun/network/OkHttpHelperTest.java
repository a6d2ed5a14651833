/*
 * Checks how OkHttpHelper builds requests and bodies without sending them. It covers GET URLs with
 * percent-encoded parameters added to any query already present, copied headers and a max-age
 * cache policy, and POST calls that carry a given body. It also covers form and multipart bodies
 * and an MD5 hex digest. Each test calls the static helpers and reads back the resulting Request
 * or RequestBody.
 */
package com.baijiayun.network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class OkHttpHelperTest {

    @Test
    public void getCallEncodesParametersAndJoinsThemWithAmpersands() {
        // A LinkedHashMap keeps insertion order, which fixes the expected query string as q then
        // n; a HashMap could emit them in either order.
        Map<String, String> kv = new LinkedHashMap<>();
        kv.put("q", "a b&c=d");
        kv.put("n", "1");
        Request request = OkHttpHelper.newGetCall("http://127.0.0.1/list", kv);
        assertEquals("GET", request.method());
        // The space becomes %20 rather than +, and the & and = inside the value are escaped so
        // they cannot split the pair; queryParameter decodes it back to the raw text.
        assertEquals("http://127.0.0.1/list?q=a%20b%26c%3Dd&n=1", request.url().toString());
        assertEquals("a b&c=d", request.url().queryParameter("q"));

        // When the URL already has a query, the new pair is joined with & rather than starting a
        // second ?.
        Request more = OkHttpHelper.newGetCall("http://127.0.0.1/list?page=2", Collections.singletonMap("n", "1"));
        assertEquals("http://127.0.0.1/list?page=2&n=1", more.url().toString());
    }

    @Test
    public void headersAndCacheControl() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "app/1 \u4e2d");
        headers.put("X-Token", "t1");
        // The parameter map may be null, and the last argument, 60, becomes the request's max-age
        // in seconds.
        Request request = OkHttpHelper.newGetCall("http://127.0.0.1/a", null, headers, 60);
        // The expected value shows that the non-ASCII character comes back as a literal
        // backslash-u escape instead of the raw character. OkHttp's header builder rejects
        // non-ASCII values.
        assertEquals("app/1 \\u4e2d", request.header("User-Agent"));
        assertEquals("t1", request.header("X-Token"));
        assertEquals(60, request.cacheControl().maxAgeSeconds());

        // With no max age given, no Cache-Control header is set at all. An empty URL is rejected
        // with IllegalArgumentException rather than producing a request.
        assertNull(OkHttpHelper.newGetCall("http://127.0.0.1/a").header("Cache-Control"));
        assertThrows(IllegalArgumentException.class, () -> OkHttpHelper.newGetCall(""));
    }

    @Test
    public void bodies() throws Exception {
        RequestBody body = OkHttpHelper.createWithJson("{}");
        Request post = OkHttpHelper.newPostCall("http://127.0.0.1/p", body);
        assertEquals("POST", post.method());
        assertSame(body, post.body());
        assertEquals("http://127.0.0.1/p", post.url().toString());

        // The cast holds because a non-empty map yields a FormBody, whose name and value accessors
        // return decoded text, so "x y" reads back unchanged. An empty map throws instead.
        FormBody form = (FormBody) OkHttpHelper.createWithFormEncode(Collections.singletonMap("name", "x y"));
        assertEquals("name", form.name(0));
        assertEquals("x y", form.value(0));
        assertThrows(IllegalArgumentException.class, () -> OkHttpHelper.createWithFormEncode(new HashMap<>()));

        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "hello".getBytes());
        // The multipart form gets one part for the k=v field and one for the file, hence size 2.
        // The file part carries the given media type and the 5 bytes of "hello".
        MultipartBody multi = (MultipartBody) OkHttpHelper.createMultiRequestBody(
                Collections.singletonMap("k", "v"), "file", file, OkHttpHelper.MEDIA_TYPE_STREAM);
        assertEquals(MultipartBody.FORM, multi.type());
        assertEquals(2, multi.size());
        assertEquals(OkHttpHelper.MEDIA_TYPE_STREAM, multi.part(1).body().contentType());
        assertEquals(5, multi.part(1).body().contentLength());

        // The expected value is the 32-digit lowercase hex MD5 digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", OkHttpHelper.md5Hex("abc"));
    }
}
