/*
 * Sends a fire-and-forget usage report. The model's fields are flattened by PBJsonUtils into query
 * parameters on the given URL, and the GET is queued on the shared OkHttp client.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.network.OkHttpClientSingleton;
import com.baijiayun.network.request.PBSDKReportModel;
import com.baijiayun.playback.util.PBJsonUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells a partner's report URL which SDK and app versions play its videos (a GET with the model as
 * its query); the reply is not read.
 */
public class SdkReporter {
    /**
     * A single stateless instance is shared by all callers.
     */
    private static final SdkReporter INSTANCE = new SdkReporter();

    public static SdkReporter getInstance() {
        return INSTANCE;
    }

    public void report(String url, PBSDKReportModel model) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for a malformed or non-HTTP URL, and then nothing is sent.
        if (httpUrl == null) {
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : PBJsonUtils.convertRequestJsonToMap(model).entrySet()) {
            // addQueryParameter percent-encodes each key and value. Fields that were null in the
            // model are already absent from the map.
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        // enqueue runs the call off the caller's thread, and report returns at once. A network
        // failure is ignored.
        OkHttpClientSingleton.getInstance().newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed so its connection is released, even though the body is
                // never read.
                response.close();
            }
        });
    }
}
