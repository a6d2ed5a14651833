/*
 * Adds a fixed Version header and a User-Agent header to every request that passes through an
 * OkHttp chain.
 */
package com.baijiayun.videoplayer;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baijiayun.videoplayer.util.VideoPlayerUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    public final String userAgent;

    /**
     * The agent is encoded once here rather than on each request; a null or empty agent becomes an
     * empty header value.
     */
    public HeaderInterceptor(String userAgent) {
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "";
        } else {
            userAgent = VideoPlayerUtils.encodeHeadInfo(userAgent);
        }
        this.userAgent = userAgent;
    }

    @Override
    @NonNull
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        // header() replaces any existing value with the same name rather than adding a second one.
        return chain.proceed(chain.request()
                .newBuilder()
                .header("Version", "4.25.0")
                .header("User-Agent", userAgent)
                .build());

    }
}
