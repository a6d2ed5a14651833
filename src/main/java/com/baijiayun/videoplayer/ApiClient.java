/*
 * Builds one APIService for the whole process inside an enum constant, whose constructor runs once
 * when ApiServiceHolder is first used; getApiService exposes it. The HTTP client starts from the
 * shared OkHttpClientSingleton, adds a logging interceptor and a GlobalExceptionInterceptor, and
 * is given three millisecond durations before the service is created from it.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.network.APIService;
import com.baijiayun.network.OkHttpClientSingleton;
import com.baijiayun.network.interceptor.BJYHttpLoggingInterceptor;
import com.baijiayun.network.interceptor.GlobalExceptionInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ApiClient {


    public enum ApiServiceHolder {
        INSTANCE;
        public final APIService apiService;

        ApiServiceHolder() {
            OkHttpClient.Builder httpClientBuilder = OkHttpClientSingleton.getInstance().newBuilder();
            BJYHttpLoggingInterceptor httpLoggingInterceptor = new BJYHttpLoggingInterceptor();
            // Header-level logging is set only in develop mode; otherwise the interceptor's level
            // is left unset here.
            if (BJYPlayerSDK.IS_DEVELOP_MODE) {
                httpLoggingInterceptor.setLevel(BJYHttpLoggingInterceptor.Level.HEADERS);
            }
            httpClientBuilder
                    .addInterceptor(httpLoggingInterceptor)
                    .addInterceptor(new GlobalExceptionInterceptor())
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(30000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS);
            apiService = new Retrofit.Builder()
                    .baseUrl("https://www.vendor.example")
                    .client(httpClientBuilder.build())
                    .build()
                    .create(APIService.class);
        }

        /**
         * Always returns the single INSTANCE's service, whichever receiver it is called on.
         */
        public final APIService getService() {
            return INSTANCE.apiService;
        }
    }

    public static APIService getApiService() {
        return ApiServiceHolder.INSTANCE.getService();
    }
}
