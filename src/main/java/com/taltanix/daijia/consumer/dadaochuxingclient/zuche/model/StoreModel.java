/*
 * Lists rental stores for a city, sending the given coordinates along. The stores come back as a
 * Page delivered on the Android main thread.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.Page;
import com.taltanix.daijia.consumer.dadaochuxingclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.StoreContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoreModel implements StoreContract.SCModel {

    /**
     * Coordinates are primitives, so a location is required before calling. No page or rows
     * arguments are passed here.
     */
    @Override
    public rx.Observable<Page<RentStore>> queryStore(String city, double lat, double lng) {
        return Api.getInstance().zuCheService.queryRentShops(city, lat, lng, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<RentStore>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
