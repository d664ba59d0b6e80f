/*
 * Fetches the rule list from the model and hands it to the view's showRule. On failure, loading is
 * dismissed and the error text is shown instead. Loading starts only when queryRules is called,
 * since onStart does nothing.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter;

import com.taltanix.daijia.consumer.dadaochuxingclient.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.RuleContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Rule;

import java.util.List;

import rx.Observer;

public class RulePresenter extends RuleContract.Presenter {
    @Override
    public void onStart() {

    }

    @Override
    public void queryRules() {

        mView.showLoading();
        mRxManager.add(mModel.queryRules()
                .subscribe(new Observer<List<Rule>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(List<Rule> rules) {
                        mView.dismissLoading();
                        mView.showRule(rules);
                    }
                }));

    }
}
