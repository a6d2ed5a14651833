/*
 * Builds OkHttp request bodies and requests: form, JSON, text and multipart bodies from maps and
 * files, and GET and POST requests. It also has an MD5 hex helper and a download-progress
 * Observable. Every public newGetCall and newPostCall overload funnels into the six-argument
 * buildRequest. That method appends GET query parameters, sets a Cache-Control max-age when asked,
 * and adds headers, escaping User-Agent to printable ASCII. The multipart builders add text fields
 * first, then file parts, and mark the body as multipart/form-data. No state is shared between
 * calls; each method starts from a fresh builder.
 */
package com.baijiayun.network;

import android.net.Uri;
import android.text.TextUtils;

import com.baijiayun.network.model.ProgressModel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;

public class OkHttpHelper {


    public final static MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("text/x-markdown; charset=utf-8");

    public final static MediaType MEDIA_TYPE_JSON
            = MediaType.parse("application/json; charset=utf-8");
    public final static MediaType MEDIA_TYPE_IMAGE
            = MediaType.parse("image/*");

    public final static MediaType MEDIA_TYPE_AUDIO
            = MediaType.parse("audio/*");

    public final static MediaType MEDIA_TYPE_STREAM =
            MediaType.parse("application/octet-stream");

    /**
     * Every file becomes a part under the same field name given by filename, using the file's own
     * name. mediaTypes is paired with files by index, so it needs at least files.size() entries.
     * Example: files a.jpg and b.jpg with field "img" yield two "img" parts.
     */
    public static RequestBody batchUploadFileForm(Map<String, String> params, String filename,
                                           List<File> files, List<MediaType> mediaTypes) {

        MultipartBody.Builder builder = new MultipartBody.Builder();

        // Map 里面是请求中所需要的 key 和 value
        builder.setType(MultipartBody.FORM);
        if (null != params && !params.isEmpty()) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
        if (null != files && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                File mFile = files.get(i);
                RequestBody fileBody = RequestBody.create(mediaTypes.get(i), mFile);
                builder.addFormDataPart(filename, mFile.getName(), fileBody);
            }
        }
        return builder.build();
    }

    /**
     * Shortcut with no query parameters, used for POST, where parameters would be dropped anyway.
     */
    private static Request buildRequest(HttpMethod method, RequestBody requestBody, String url, int timeOut, Map<String, String> headers) {
        return buildRequest(method, requestBody, url, timeOut, null, headers);
    }

    /**
     * Produces the same body as the four-argument createWithMultiForm. The file part is added only
     * when fileKey is non-empty and file is non-null, so kv alone gives a text-only form.
     */
    public static RequestBody createMultiRequestBody(Map<String, String> kv, String fileKey, File file, MediaType mediaType) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (kv != null && !kv.isEmpty()) {
            for (String key : kv.keySet()) {
                builder.addFormDataPart(key, kv.get(key));
            }
        }
        if (!TextUtils.isEmpty(fileKey) && file != null) {
            RequestBody fileBody = RequestBody.create(mediaType, file);
            builder.addFormDataPart(fileKey, file.getName(), fileBody);
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Wraps the multipart body so its upload progress can be observed through
     * getProgressObservable while OkHttp writes it.
     */
    public static ProgressRequestBody createProgressRequestBody(Map<String, String> kv, String fileKey, File file, MediaType mediaType) {
        RequestBody requestBody = createMultiRequestBody(kv, fileKey, file, mediaType);
        return new ProgressRequestBody(requestBody);
    }

    /**
     * Builds a URL-encoded form body; a null or empty map is rejected with
     * IllegalArgumentException instead of producing an empty body.
     */
    public static RequestBody createWithFormEncode(Map<String, String> kv) {
        if (kv == null || kv.isEmpty()) {
            throw new IllegalArgumentException("kv is empty!");
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : kv.keySet()) {
            builder.add(key, kv.get(key));
        }
        return builder.build();
    }

    public static RequestBody createWithJson(String json) {
        return RequestBody.create(MEDIA_TYPE_JSON, json);
    }

    public static RequestBody createWithMultiForm(Map<String, String> kv, String fileKey, File file, MediaType mediaType) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (kv != null && !kv.isEmpty()) {
            for (String key : kv.keySet()) {
                builder.addFormDataPart(key, kv.get(key));
            }
        }
        if (!TextUtils.isEmpty(fileKey) && file != null) {
            RequestBody fileBody = RequestBody.create(mediaType, file);
            builder.addFormDataPart(fileKey, file.getName(), fileBody);
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Each file is sent under its map key, and its media type is looked up by that same key. A key
     * missing from mediaTypes gives a part without a content type. mediaTypes itself must be
     * non-null whenever files are present.
     */
    public static RequestBody createWithMultiForm(Map<String, String> kv, Map<String, File> filesKey, Map<String, MediaType> mediaTypes) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (kv != null && !kv.isEmpty()) {
            for (String key : kv.keySet()) {
                builder.addFormDataPart(key, kv.get(key));
            }
        }
        if (null != filesKey && filesKey.size() > 0) {
            for (Map.Entry<String, File> entry : filesKey.entrySet()) {
                File mFile = entry.getValue();
                RequestBody fileBody = RequestBody.create(mediaTypes.get(entry.getKey()), mFile);
                builder.addFormDataPart(entry.getKey(), mFile.getName(), fileBody);
            }
        }
        // Without this the body would go out as multipart/mixed, the MultipartBody default.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Sends the string as text/x-markdown in UTF-8.
     */
    public static RequestBody createWithString(String content) {
        return RequestBody.create(MEDIA_TYPE_MARKDOWN, content);
    }

    /**
     * Keeps printable ASCII (0x20 to 0x7e) and writes every other char as backslash-u followed by
     * four lowercase hex digits, so the value holds only characters a header can carry. Example: a
     * tab (0x09) becomes backslash-u0009.
     */
    private static String encodeHeadInfo(String headInfo) {
        StringBuilder sb = new StringBuilder();
        char b;
        for (int i = 0, length = headInfo.length(); i < length; i++) {
            b = headInfo.charAt(i);
            if (b > 0x1f && b < 0x7f) {
                sb.append(b);
            } else {
                sb.append(String.format("\\u%04x", (int) b));
            }
        }
        return sb.toString();
    }

    /**
     * Nothing runs until subscription; the OnSubscribe built from call and file then does its work
     * on RxJava's io scheduler.
     */
    public static Observable<ProgressModel> getObservableOfDownloadProgress(Call<ResponseBody> call, File file) {
        return Observable.create(new DownloadObservableOnSubscribe(call, file))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex characters. MD5 and UTF-8
     * are required on every Java platform, so the checked exceptions are turned into
     * AssertionError.
     */
    public static String md5Hex(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = md.digest(str.getBytes("UTF-8"));
            return ByteString.of(b).hex();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }


    /**
     * GET with no parameters, no headers and no max-age.
     */
    public static Request newGetCall(String url) {
        return newGetCall(url, null, null, 0);
    }


    public static Request newPostCall(String url, RequestBody body) {
        return newPostCall(url, body, null);
    }


    /**
     * The url must be non-empty. For GET, a "?" is added if the url has none, then each pair is
     * appended URL-encoded as key=value, joined by "&", in map iteration order. For example, url u
     * with {a=1} becomes u + "?a=1". Parameters are ignored for other methods.
     */
    private static Request buildRequest(HttpMethod method, RequestBody requestBody, String url, int timeOut, Map<String, String> kv, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is empty!!");
        }
        StringBuilder sb = new StringBuilder(url);
        // Query building applies only to GET; for other methods kv is dropped and the url is used
        // unchanged.
        if (HttpMethod.GET.method.equals(method.getMethod())) {
            // A '?' is added once even when kv is null or empty, so a plain url u is requested as
            // u + "?".
            if (sb.indexOf("?") == -1) {
                sb.append("?");
            }
            if (kv != null) {
                for (String key : kv.keySet()) {
                    String value = kv.get(key);
                    // The separator depends on the last char, so a url already ending in '?' or
                    // '&' gets no extra '&'. Example: "u?x=1" with {a=1} becomes "u?x=1&a=1".
                    char last = sb.charAt(sb.length() - 1);
                    if (last != '?' && last != '&') {
                        sb.append("&");
                    }
                    sb.append(Uri.encode(key));
                    sb.append("=");
                    sb.append(Uri.encode(value));
                }
            }
        }
        Request.Builder builder = new Request.Builder();
        // OkHttp's method check requires a null body for GET and a non-null body for POST, so
        // newPostCall callers must pass a body.
        builder.method(method.getMethod(), requestBody);
        builder = builder.url(sb.toString());
        // A positive value becomes a Cache-Control max-age in seconds; zero or less adds no cache
        // header.
        if (timeOut > 0) {
            CacheControl cacheControl = new CacheControl.Builder().maxAge(timeOut, TimeUnit.SECONDS).build();
            builder.cacheControl(cacheControl);
        }
        if (null != headers && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                // Only User-Agent is escaped; other header values reach OkHttp exactly as given.
                if ("User-Agent".equals(key)) {
                    value = encodeHeadInfo(value);
                }
                builder.addHeader(key, value);
            }
        }
        return builder.build();
    }

    public static Request newGetCall(String url, Map<String, String> kv) {
        return newGetCall(url, kv, null, 0);
    }


    /**
     * POST without query parameters or max-age; headers may be null.
     */
    public static Request newPostCall(String url, RequestBody requestBody, Map<String, String> headers) {
        return buildRequest(HttpMethod.POST, requestBody, url, 0, headers);
    }


    public static Request newGetCall(String url, Map<String, String> kv, Map<String, String> headers) {
        return newGetCall(url, kv, headers, 0);
    }


    /**
     * Every GET overload ends here with a null body; timeOutSeconds feeds the max-age step in
     * buildRequest.
     */
    public static Request newGetCall(String url, Map<String, String> kv, Map<String, String> headers, int timeOutSeconds) {
        return buildRequest(HttpMethod.GET, null, url, timeOutSeconds, kv, headers);
    }

}
