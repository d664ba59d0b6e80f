/*
 * Loads the list of Rule entries by asking the rental service for the categories under one fixed
 * parent id.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.RuleContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Rule;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RuleModel implements RuleContract.RuleModel{
    @Override
    public rx.Observable<List<Rule>> queryRules() {
        // The value 4 is hard-coded, so changing which rules appear means editing this call. The
        // list passes through sTransformer2.
        return Api.getInstance().zuCheService.selectCategoryByPid(4, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<Rule>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
