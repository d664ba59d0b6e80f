/*
 * Unchecked exception that carries the server's numeric code with its message; message() returns
 * getMessage().
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.exception;

/**
 * 服务端返回失败（code 非 0）时的异常，带服务端的 code 和 message
 */
public class DataException extends RuntimeException {

    private final int code;

    public DataException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int code() {
        return code;
    }

    public String message() {
        return getMessage();
    }
}
