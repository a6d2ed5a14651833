package com.baijiayun.livebase.context;

import com.google.gson.JsonObject;

/**
 * An error of the SDK and the live room: its code, message and, for some codes, a second line of text
 * and the parameters the server sent with it.
 */
public class LPError extends RuntimeException {
    private final int code;
    private String secondMessage;
    private JsonObject params;

    public LPError(int code) {
        this(code, (String) null);
    }

    public LPError(int code, String message) {
        super(message);
        this.code = code;
    }

    public LPError(int code, Exception cause) {
        super(cause.getMessage(), cause);
        this.code = code;
    }

    public static LPError getNewError(int code) {
        return new LPError(code);
    }

    public static LPError getNewError(int code, String message) {
        return new LPError(code, message);
    }

    public static LPError getNewError(int code, String message, String secondMessage) {
        LPError error = new LPError(code, message);
        error.secondMessage = secondMessage;
        return error;
    }

    public int getCode() {
        return code;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }
}
