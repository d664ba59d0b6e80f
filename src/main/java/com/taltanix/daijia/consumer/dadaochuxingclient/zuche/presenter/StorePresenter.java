/*
 * Looks up rental stores for a city near a latitude and longitude and shows them. The model
 * returns a page, and only its rows reach the view. Loading is dismissed in every outcome: on
 * error with the error text shown, and on data before the data is checked.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter;

import com.taltanix.daijia.consumer.dadaochuxingclient.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.http.Page;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.StoreContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;

import rx.Observer;

public class StorePresenter extends StoreContract.Presenter {


    @Override
    public void onStart() {

    }

    @Override
    public void queryStore(String city, double lat, double lng) {
        mView.showLoading();
        mRxManager.add(mModel.queryStore(city, lat, lng)
                .subscribe(new Observer<Page<RentStore>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));

                    }

                    @Override
                    public void onNext(Page<RentStore> rentStorePage) {

                        mView.dismissLoading();
                        // A null page or null rows counts as bad data and shows a fixed message in
                        // place of a list; an empty rows list is still shown.
                        if (rentStorePage != null && rentStorePage.rows != null) {
                            mView.showStore(rentStorePage.rows);
                        } else {
                            mView.showMsg("数据异常");
                        }

                    }
                }));

    }
}
