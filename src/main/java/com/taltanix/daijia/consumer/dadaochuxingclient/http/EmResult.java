/*
 * Gson target for a response whose data is a single object.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.http;

/**
 * 接口返回：{"code":0,"message":"ok","data":{...}}
 */
public class EmResult<T> {
    public int code;
    public String message;
    public T data;
}
