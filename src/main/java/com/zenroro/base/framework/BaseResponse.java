package com.zenroro.base.framework;

/** The face server's reply envelope: a status code, a message and the data. */
public class BaseResponse<T> {
    public int code;
    public String msg;
    /**
     * The payload, of the type T the reply is read as.
     */
    public T data;
}
