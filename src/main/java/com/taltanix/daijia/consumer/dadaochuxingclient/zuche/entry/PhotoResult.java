/*
 * Holds the single url field read back from an upload response.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

/**
 * 图片上传结果
 */
public class PhotoResult {
    public String url;
}
