/*
 * Runs two single requests for one rent order. Each shows loading, dismisses it on either the
 * answer or an error, and shows errors through ExceptionUtil. queryPhone hands the store's phone
 * to an optional listener rather than to the view. cancelRentOrder tells the view when the cancel
 * succeeded.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter;

import com.taltanix.daijia.consumer.dadaochuxingclient.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.ZuOrderDetailsContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;

import rx.Observer;

/**
 * Store phone and cancellation of one rent order.
 */
public class ZuOrderDetailsPresenter extends ZuOrderDetailsContract.Presenter {
    /**
     * Optional. When it is null, the fetched phone is dropped after loading is dismissed.
     */
    private OnPhoneListener phoneListener;

    @Override
    public void onStart() {

    }

    public void setOnPhoneListener(OnPhoneListener listener) {
        phoneListener = listener;
    }

    /**
     * @param shopId 订单门店的 id
     */
    @Override
    public void queryPhone(long shopId) {
        mView.showLoading();
        mRxManager.add(mModel.queryPhone(shopId).subscribe(new Observer<RentStore>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(RentStore store) {
                mView.dismissLoading();
                // The listener is read when the answer arrives. A listener set after queryPhone
                // but before the answer still receives the phone.
                if (phoneListener != null) {
                    phoneListener.onPhone(store.phone);
                }
            }
        }));
    }

    @Override
    public void cancelRentOrder(long orderId) {
        mView.showLoading();
        mRxManager.add(mModel.cancelRentOrder(orderId).subscribe(new Observer<Object>() {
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
                mView.cancelSucceed();
            }
        }));
    }

    /**
     * Receives the fetched store's phone field as it came.
     */
    public interface OnPhoneListener {
        void onPhone(String phone);
    }
}
