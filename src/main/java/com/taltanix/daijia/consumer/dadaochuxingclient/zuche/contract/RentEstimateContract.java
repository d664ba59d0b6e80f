/*
 * Declares the contract for rating a rental order by id with a star value and text content, with
 * success reported through a no-argument rateSucceed.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract;

import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseView;

import rx.Observable;

public interface RentEstimateContract {

    interface RentEstimateModel extends BaseModel {
        /**
         * Stars are a double, so the signature admits fractional ratings.
         */
        Observable<Object> rate(long orderId, double stars, String content);

    }

    interface RentEstimateView extends BaseView {
        void rateSucceed();

        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends BasePresenter<RentEstimateModel, RentEstimateView> {
        public abstract void rate(long orderId, double stars, String content);
    }
}
