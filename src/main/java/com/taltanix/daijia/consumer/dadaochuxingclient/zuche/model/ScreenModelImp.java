/*
 * Supplies filter data for car screening: one call returns all properties, and another returns the
 * screen options under a category id. Both use the IO-then-main-thread pipeline and sTransformer2,
 * since both yield lists.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.ScreenContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentScreen;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScreenModelImp implements ScreenContract.ScreenModel {
    @Override
    public rx.Observable<List<RentProperty>> queryAllProperty() {
        return Api.getInstance().zuCheService.queryAllProperty("YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<RentProperty>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The app key comes first and categoryId second, matching the service's parameter order. The
     * id is a primitive long, so it cannot be null.
     */
    @Override
    public rx.Observable<List<RentScreen>> queryRentScreen(long categoryId) {
        return Api.getInstance().zuCheService.queryRentScreen("YOUR_APP_KEY",categoryId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<RentScreen>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
