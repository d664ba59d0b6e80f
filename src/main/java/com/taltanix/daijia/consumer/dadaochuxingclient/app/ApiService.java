package com.taltanix.daijia.consumer.dadaochuxingclient.app;

import com.taltanix.daijia.consumer.dadaochuxingclient.params.ApiResult;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit 1 接口（RetrofitUtils 创建）
 */
public interface ApiService {

    /**
     * 绑定推送设备，token 为 SecurityUtils.getToken 对其余五个参数的签名
     */
    @FormUrlEncoded
    @POST("/api/push/bindDevice")
    void bindDevice(@Field("phone") String phone, @Field("deviceType") String deviceType, @Field("cid") String cid,
                    @Field("appKey") String appKey, @Field("timestamp") String timestamp, @Field("token") String token,
                    Callback<ApiResult> callback);
}
