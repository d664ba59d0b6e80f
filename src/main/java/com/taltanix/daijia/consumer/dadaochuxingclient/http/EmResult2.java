/*
 * Gson target for a response whose data field is a JSON array.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.http;

import java.util.List;

/**
 * 接口返回列表：{"code":0,"message":"ok","data":[...]}
 */
public class EmResult2<T> {
    public int code;
    public String message;
    public List<T> data;
}
