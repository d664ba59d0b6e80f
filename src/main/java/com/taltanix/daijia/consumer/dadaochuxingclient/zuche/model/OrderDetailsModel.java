/*
 * Serves the order-details contract with two rental-service calls: fetching store data by shop id
 * and cancelling an order by id. Both use the same pipeline of IO subscription, RxSchedulers
 * transformer and main-thread delivery.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.ZuOrderDetailsContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailsModel implements ZuOrderDetailsContract.OrderDetailsModel {

    /**
     * Result is the full RentStore record for shopId, not a bare phone value.
     */
    @Override
    public rx.Observable<RentStore> queryPhone(long shopId) {
        return Api.getInstance().zuCheService.queryPhone(shopId,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<RentStore>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The payload is typed Object, so only completion or error carries meaning.
     */
    @Override
    public rx.Observable<Object> cancelRentOrder(long orderId) {
        return Api.getInstance().zuCheService.cancelRentOrder(orderId,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
