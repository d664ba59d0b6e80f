/*
 * Serves the car contract with two remote calls: a filtered, paged search of rental cars and a
 * real-name lookup by passenger phone. Each call goes through the shared Api singleton and sends
 * the app key as the last argument. It subscribes on the IO scheduler, passes through the
 * RxSchedulers transformer, and switches to the Android main thread before emitting.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.Page;
import com.taltanix.daijia.consumer.dadaochuxingclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.CarContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentCar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarModelImp implements CarContract.CarModel {
    /**
     * The filters are boxed types, so any unused one may be passed as null. page and rows pick the
     * slice that comes back in the Page.
     */
    @Override
    public Observable<Page<RentCar>> queryRentCar(Long typeId, Long brandId, Long displacementId, Long transmissionId, Long price, Long seat, int page, int rows, Long shopId, Double lat, Double lng) {
        return Api.getInstance().zuCheService.queryRentCar(typeId, brandId, displacementId, transmissionId, price, seat, page, rows, shopId, lat, lng,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<RentCar>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Result is a single RealNameResult for the given phone.
     */
    @Override
    public rx.Observable<RealNameResult> queryRealName(String passengerPhone) {
        return Api.getInstance().zuCheService.queryRealName(passengerPhone,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<RealNameResult>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
