/*
 * Unchecked exception carrying a code and message for failed requests. It can wrap another
 * exception (CODE_ERROR_UNKNOWN), take an explicit code, or copy an OkHttp Response's status code
 * and message.
 */
package com.baijiayun.network;

import okhttp3.Response;

public class HttpException extends RuntimeException {
    public int code;
    public String message;
    public Exception originException;

    public Response mResponse;

    /**
     * These codes are negative, so they cannot collide with HTTP status codes, which are positive.
     */
    public static final int CODE_ERROR_UNKNOWN = -4;
    public static final int CODE_ERROR_NETWORK_FAILURE = -1;
    public static final int CODE_ERROR_DOWNLOAD_FILE = -5;

    public HttpException(Exception originException) {
        this.code = CODE_ERROR_UNKNOWN;
        this.message = originException.getMessage();
        this.originException = originException;
        this.mResponse  = null;
    }

    public HttpException(int code, String message) {
        this.code = code;
        this.message = message;
        this.originException = null;
        this.mResponse  = null;
    }

    public HttpException(Response response){
      this.code = response.code();
      this.message = response.message();
      this.originException = null;
      this.mResponse  = response;
    }

    public int getCode() {
        return code;
    }

    /**
     * The super constructor never receives a message, so this override returns the stored field
     * instead.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public Exception getOriginException() {
        return originException;
    }

    public Response getResponse() {
      return mResponse;
    }
}
