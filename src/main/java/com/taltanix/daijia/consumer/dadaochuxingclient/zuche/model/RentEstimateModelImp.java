/*
 * Submits a score and comment for a rental order through the rental service, running on IO and
 * emitting on the main thread.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.RentEstimateContract;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RentEstimateModelImp implements RentEstimateContract.RentEstimateModel {
    @Override
    public rx.Observable<Object> rate(long orderId, double score, String comment) {
        // The payload is typed Object, so only the success or error signal matters.
        return Api.getInstance().zuCheService.rateRentOrder(orderId,score,comment,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
