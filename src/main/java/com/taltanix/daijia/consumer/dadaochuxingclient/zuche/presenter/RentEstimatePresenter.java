/*
 * Sends a rating of a rental, a score and text for a rent id, and tells the view whether it
 * worked. Loading is dismissed on error, with the error text shown, or on success before
 * rateSucceed is called.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter;

import com.taltanix.daijia.consumer.dadaochuxingclient.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.RentEstimateContract;

import rx.Observer;

public class RentEstimatePresenter extends RentEstimateContract.Presenter {
    @Override
    public void onStart() {

    }

    @Override
    public void rate(long rentId, double score, String content) {
        mView.showLoading();
        mRxManager.add(mModel.rate(rentId,score,content)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.dismissLoading();
                        mView.rateSucceed();
                    }
                }));

    }
}
