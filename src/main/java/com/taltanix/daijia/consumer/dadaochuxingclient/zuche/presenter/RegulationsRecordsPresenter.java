/*
 * Loads a passenger's rent records for a view. Loading is shown, the model query runs, and either
 * the record list or an error message goes to the view, with loading dismissed in both cases.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter;

import com.taltanix.daijia.consumer.dadaochuxingclient.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.RegulationsRecordsContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentRecord;

import java.util.List;

import rx.Observer;

public class RegulationsRecordsPresenter extends RegulationsRecordsContract.Presenter {
    @Override
    public void onStart() {

    }

    @Override
    public void queryRentRecords(long passengerId) {

        mView.showLoading();
        mRxManager.add(mModel.queryRentRecords(passengerId)
                .subscribe(new Observer<List<RentRecord>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(List<RentRecord> rentRecords) {

                        mView.dismissLoading();
                        mView.showRentRecords(rentRecords);

                    }
                }));


    }
}
