/*
 * Retrofit interface for paying a rental order by balance, WeChat or Alipay. Each call posts a
 * form-encoded id and amount and returns an Observable of the wrapped server reply.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.EmResult;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.APay;
import com.google.gson.JsonElement;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The balance call sends its values as fields id and payed, while the WeChat and Alipay calls send
 * them as orderGroupId and amount. The three replies are typed differently: Object, raw JSON, and
 * APay.
 */
public interface PayService {

    //余额支付
    @FormUrlEncoded
    @POST("api/rentpay/prePay")
    Observable<EmResult<Object>> prePay(@Field("id") long id,
                                              @Field("payed") double payed);


    //微信支付
    @FormUrlEncoded
    @POST("api/rentpay/wx/prepay")
    Observable<EmResult<JsonElement>> wxPay(@Field("orderGroupId") long id,
                                         @Field("amount") double payed);


    //支付宝支付
    @FormUrlEncoded
    @POST("api/rentpay/zuchePrePay")
    Observable<EmResult<APay>> alipayPay(@Field("orderGroupId") long id,
                                         @Field("amount") double payed);

}
