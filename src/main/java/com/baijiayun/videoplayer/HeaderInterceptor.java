package com.baijiayun.videoplayer;

import android.text.TextUtils;

import com.baijiayun.videoplayer.util.VideoPlayerUtils;

import java.io.IOException;

/**
 * Adds Version and User-Agent to every request. The agent is encoded once here, and a null or
 * empty one is sent as an empty value.
 */
public class HeaderInterceptor implements s10.w_2 {
    public final String userAgent;

    public HeaderInterceptor(String userAgent) {
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "";
        } else {
            userAgent = VideoPlayerUtils.encodeHeadInfo(userAgent);
        }
        this.userAgent = userAgent;
    }

    @Override
    @j.o0_2
    public s10.h0_2 intercept(@j.o0_2 s10.w_2.a chain) throws IOException {
        return chain.c(chain.S()
                .n()
                .n("Version", "4.25.0")
                .n("User-Agent", userAgent)
                .b());

    }
}
