/*
 * Fetches the list of rental records for one passenger, sending the app key before the passenger
 * id. The request runs on the IO scheduler and the list is emitted on the Android main thread.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.RegulationsRecordsContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentRecord;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegulationsRecordsModel implements RegulationsRecordsContract.RegulationRecordsModel {
    @Override
    public rx.Observable<List<RentRecord>> queryRentRecords(long passengerId) {
        // List results in this package go through sTransformer2, while single objects and Pages
        // use sTransformer.
        return Api.getInstance().zuCheService.queryRegulationsRecords("YOUR_APP_KEY", passengerId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<RentRecord>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
