/*
 * Declares one multipart upload to the upload path: the app key goes as a named text part, the
 * file as a ready-built part, and the reply maps to PhotoResult.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api;

import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.PhotoResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * 上传图片的接口
 */
public interface PhotoService {
    @Multipart
    @POST("upload")
    Observable<PhotoResult> uploadFile(@Part("appKey") RequestBody appKey, @Part MultipartBody.Part file);
}
