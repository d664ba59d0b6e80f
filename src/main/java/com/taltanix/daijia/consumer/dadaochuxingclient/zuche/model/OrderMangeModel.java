/*
 * Loads a passenger's rental orders one page at a time through the rental service. It runs the
 * request on the IO scheduler and delivers the Page on the Android main thread.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.Page;
import com.taltanix.daijia.consumer.dadaochuxingclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.OrderManageContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentOrder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderMangeModel implements OrderManageContract.OrderMangeModel {
    /**
     * phone and passengerId are both sent. page and rows choose which slice of the order list is
     * returned.
     */
    @Override
    public rx.Observable<Page<RentOrder>> getOrders(String phone,long passengerId,int page,int rows){
        return  Api.getInstance().zuCheService.queryRentOrders(phone,passengerId,page,rows,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<RentOrder>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
