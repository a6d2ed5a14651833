/*
 * Holds one shared OkHttpClient with default settings, built once when the enum constant is
 * initialized, plus a global success code that LPGsonResponseBodyConverter compares error numbers
 * against.
 */
package com.baijiayun.network;

import okhttp3.OkHttpClient;

public class OkHttpClientSingleton {
    /**
     * Defaults to -1, which turns the error-number check off; any value of zero or more turns it
     * on.
     */
    public static int CODE_SUCCESS = -1;
    private OkHttpClientSingleton() {
    }

    public static OkHttpClient getInstance() {
        return SingletonEnum.INSTANCE.getInstance();
    }

    public enum SingletonEnum {
        //创建一个枚举对象，该对象天生为单例
        INSTANCE;
        private final OkHttpClient instance;

        SingletonEnum() {
            instance = new OkHttpClient.Builder().build();
        }

        private OkHttpClient getInstance() {
            return instance;
        }
    }

}
