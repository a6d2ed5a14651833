package com.baijiayun.network.interceptor;

import com.baijiayun.network.HttpException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Turns a JSON reply whose errNo is not 0 (the server's refusal, such as an expired token) into an
 * HttpException with that code and message; other replies pass unchanged.
 */
public class GlobalExceptionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        MediaType type = response.body() == null ? null : response.body().contentType();
        if (type == null || !"json".equals(type.subtype())) {
            return response;
        }
        JsonElement reply;
        try {
            reply = JsonParser.parseString(response.peekBody(1 << 20).string());
        } catch (RuntimeException e) {
            return response;
        }
        if (reply.isJsonObject() && reply.getAsJsonObject().has("errNo")) {
            JsonObject object = reply.getAsJsonObject();
            int errNo = object.get("errNo").getAsInt();
            if (errNo != 0) {
                response.close();
                throw new HttpException(errNo, object.has("message") ? object.get("message").getAsString() : null);
            }
        }
        return response;
    }
}
