/*
 * Retrofit interface for the car-rental backend, built in Api against the gateway base URL. It
 * covers config and filter lookups, car and store searches, photo upload, order creation,
 * cancellation, rating and listing, real-name verification, violation records and payments. Reads
 * are GETs with query parameters, and writes are form-encoded or multipart POSTs. Each call
 * returns an RxJava Observable of an EmResult or EmResult2 wrapper, with paged lists inside Page,
 * and no request goes out until it is subscribed. Most calls carry an app key, spelled appkey or
 * appKey depending on the endpoint.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.EmResult;
import com.taltanix.daijia.consumer.dadaochuxingclient.http.EmResult2;
import com.taltanix.daijia.consumer.dadaochuxingclient.http.Page;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.PhotoResult;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentRecord;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentScreen;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Rule;
import com.google.gson.JsonElement;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * In queryRentCar every filter, shopId and the coordinates are boxed Long or Double, so passing
 * null makes Retrofit leave that query parameter out and the filter unset. Page and rows are plain
 * ints and always sent. The same holds for a null plateNoOrPassengerPhone in queryRentOrders.
 * createRentOrder posts every fee, distance, coordinate and address as its own form field. The
 * last three calls repeat PayService's payment operations but post id and payed to rentorder paths
 * on this service's host.
 */
public interface ZuCheService {

    //获取租车配置
    @GET("api/rentappsetting/selectByRentAppSettingId")
    Observable<EmResult<RentConfig>> getRentConfig(@Query("appkey") String appkey);


    //获取车辆的筛选内容
    @GET("api/rentcontent/selectContentByPid")
    Observable<EmResult2<RentScreen>> queryRentScreen(@Query("appkey") String appkey, @Query("pid") long pid);


    //查询车辆所有属性
    @GET("api/rentcontent/selectAllProperty")
    Observable<EmResult2<RentProperty>> queryAllProperty(@Query("appKey") String appKey);


    //查询全部租车
    @GET("api/rentcar/findVehicleByparams")
    Observable<EmResult<Page<RentCar>>> queryRentCar(@Query("typeId") Long typeId,
                                                     @Query("brandId") Long brandId,
                                                     @Query("displacementId") Long displacementId,
                                                     @Query("transmissionId") Long transmissionId,
                                                     @Query("price") Long price,
                                                     @Query("seat") Long seat,
                                                     @Query("page") int page,
                                                     @Query("rows") int rows,
                                                     @Query("shopId") Long shopId,
                                                     @Query("lat") Double lat,
                                                     @Query("lng") Double lng,
                                                     @Query("appKey") String appKey);


    //根据客户所在范围获取门店
    @GET("api/rentshop/selectRentshops")
    Observable<EmResult<Page<RentStore>>> queryRentShops(@Query("city") String city,
                                                         @Query("lat") double lat,
                                                         @Query("lng") double lng,
                                                         @Query("appkey") String appkey);


    //获取距离最近的门店
    @GET("api/rentshop/selectRentshopsNear")
    Observable<EmResult<RentStore>> queryNearShop(@Query("lat") double lat,
                                                  @Query("lng") double lng,
                                                  @Query("city") String city,
                                                  @Query("appkey") String appkey);



    //根据门店的ID获取门店
    @GET("api/rentshop/selectRentshop")
    Observable<EmResult<RentStore>> queryPhone(@Query("id") long id,
                                               @Query("appkey") String appkey);


    //上传图片
    @Multipart
    @POST("fileupload/upload")
    Observable<EmResult<PhotoResult>> uploadFile(@Part("appKey") RequestBody appKey, @Part MultipartBody.Part file);


    //新建订单
    @FormUrlEncoded
    @POST("api/rentorder/neworder")
    Observable<EmResult<Object>> createRentOrder(@Field("takeCarWay") int takeCarWay,
                                                       @Field("backCarWay") int backCarWay,
                                                       @Field("rentTime") long rentTime,
                                                       @Field("shopId") long shopId,
                                                       @Field("shopName") String shopName,
                                                       @Field("category") String category,
                                                       @Field("bookTime") long bookTime,
                                                       @Field("passengerId") long passengerId,
                                                       @Field("passengerName") String passengerName,
                                                       @Field("passengerPhone") String passengerPhone,
                                                       @Field("passengerPhoneUse") String passengerPhoneUse,
                                                       @Field("companyId") long companyId,
                                                       @Field("companyName") String companyName,
                                                       @Field("gasFee") double gasFee,
                                                       @Field("noDeductible") double noDeductible,
                                                       @Field("driverFee") double driverFee,
                                                       @Field("safetySeatFee") double safetySeatFee,
                                                       @Field("insurance") double insurance,
                                                       @Field("remoteBackFee") double remoteBackFee,
                                                       @Field("gpsFee") double gpsFee,
                                                       @Field("peccancyFee") double peccancyFee,
                                                       @Field("memo") String memo,
                                                       @Field("rentFee") double rentFee,
                                                       @Field("totalFee") double totalFee,
                                                       @Field("startLng") double startLng,
                                                       @Field("startLat") double startLat,
                                                       @Field("endLng") double endLng,
                                                       @Field("endLat") double endLat,
                                                       @Field("startAddress") String startAddress,
                                                       @Field("endAddress") String endAddress,
                                                       @Field("vehicle") long vehicle,
                                                       @Field("takeCarFee") double takeCarFee,
                                                       @Field("backCarFee") double backCarFee,
                                                       @Field("takeCarDis") double takeCarDis,
                                                       @Field("backCarDis") double backCarDis,
                                                       @Field("counterFee") double counterFee,
                                                       @Field("payType") int payType,
                                                       @Field("appkey") String appkey);



    //插入实名认证
    @FormUrlEncoded
    @POST("api/information/insertInforMation")
    Observable<EmResult<Object>> insertInforMation(@Field("phone") String phone,
                                                         @Field("name") String name,
                                                         @Field("idcard") String idcard,
                                                         @Field("drivernumber") String drivernumber,
                                                         @Field("idcardpositivephoto") String idcardpositivephoto,
                                                         @Field("idcardbackphoto") String idcardbackphoto,
                                                         @Field("driverphoto") String driverphoto,
                                                         @Field("appkey") String appkey);



    //查看客户实名认证状态
    @GET("api/information/selectByPhone")
    Observable<EmResult<RealNameResult>> queryRealName(@Query("phone") String phone,
                                                       @Query("appkey") String appkey);


    //查询客户的违章记录
    @GET("api/rentorder/selectPeccancysByPassengerId")
    Observable<EmResult2<RentRecord>> queryRegulationsRecords(@Query("appkey") String appkey,
                                                              @Query("passengerId") long passengerId);



    //查询出对应的违章缴费标准
    @GET("api/rentnotice/selectCategoryByTopType")
    Observable<EmResult2<Rule>> selectCategoryByPid(@Query("topType") int topType,
                                                    @Query("appkey") String appkey);



    //取消订单
    @FormUrlEncoded
    @POST("api/rentorder/cancel")
    Observable<EmResult<Object>> cancelRentOrder(@Field("id") long id,
                                                 @Field("appkey") String appkey);


    //根据订单的ID查询订单的详情
    @GET("api/rentorder/selectRentOrder")
    Observable<EmResult<RentOrder>> queryRentOrderById(@Query("appkey") String appkey,
                                                       @Query("id") long id);



    //查询订单列表
    @GET("api/rentorder/selectRentOrders")
    Observable<EmResult<Page<RentOrder>>> queryRentOrders(@Query("plateNoOrPassengerPhone") String plateNoOrPassengerPhone,
                                                          @Query("passengerId") long passengerId, @Query("page") int page,
                                                          @Query("rows") int rows, @Query("appkey") String appkey);




    //评价租车
    @FormUrlEncoded
    @POST("api/rentorder/rate")
    Observable<EmResult<Object>> rateRentOrder(@Field("id") long id,
                                               @Field("score") double score,
                                               @Field("scoreMemo") String scoreMemo,
                                               @Field("appkey") String appkey);


    //余额支付
    @FormUrlEncoded
    @POST("rentorder/prePay")
    Observable<EmResult<Object>> prePay(@Field("id") long id,
                                        @Field("payed") double payed);


    //微信支付
    @FormUrlEncoded
    @POST("/rentorder/prepay")
    Observable<EmResult<JsonElement>> wxPay(@Field("id") long id,
                                            @Field("payed") double payed);


    //支付宝支付
    @FormUrlEncoded
    @POST("rentorder/zuchePrePay")
    Observable<EmResult<String>> alipayPay(@Field("id") long id,
                                           @Field("payed") double payed);

}
