package com.baijiayun.network.model;

/**
 * The server's reply envelope: an error number, its message and the payload.
 */
public class LPShortResult<T> {
    public int errNo;
    public String message;
    public T data;
}
