/*
 * Wraps OkHttp's HttpLoggingInterceptor, passing each call through it and sending its lines to
 * LPLogger with the tag OkHttp.
 */
package com.baijiayun.network.interceptor;

import com.baijiayun.bjyutils.log.LPLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs requests and replies to LPLogger, at the level set (none until one is).
 */
public class BJYHttpLoggingInterceptor implements Interceptor {

    public enum Level {
        HEADERS, BODY
    }

    private final HttpLoggingInterceptor logger = new HttpLoggingInterceptor(message -> LPLogger.d("OkHttp", message));

    public void setLevel(Level level) {
        // The enum names match OkHttp's levels, so valueOf maps them by name.
        logger.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return logger.intercept(chain);
    }
}
