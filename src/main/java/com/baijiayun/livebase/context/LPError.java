package com.baijiayun.livebase.context;

/**
 * An error of the SDK: a code and its message.
 */
public class LPError extends RuntimeException {
    private final int code;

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

    public int getCode() {
        return code;
    }
}
