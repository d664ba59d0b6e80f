/*
 * Gson target for a response that carries only a code and a message.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.params;

/**
 * 接口返回：code 0 为成功
 */
public class ApiResult {
    public int code;
    public String message;
}
