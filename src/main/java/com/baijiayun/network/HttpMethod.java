/*
 * The two HTTP methods used, each holding its name as the method string.
 */
package com.baijiayun.network;

public enum HttpMethod {
    GET("GET"), POST("POST");

    public final String method;

    HttpMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
