/*
 * Declares the contract for creating a rental order from a RentParameter, with a view that shows
 * and hides loading.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract;

import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseView;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentParameter;

import rx.Observable;

public interface CreateOrderContract {

    interface CreateOrderModel extends BaseModel {
        /**
         * The result is typed as Object and createSucceed takes no arguments, so the contract
         * carries no order data back to the view.
         */
        Observable<Object> createOrder(RentParameter rentParameter);
    }

    interface CreateOrderView extends BaseView {
        void createSucceed();

        void showLoading();

        void dismissLoading();

    }

    abstract class Presenter extends BasePresenter<CreateOrderModel, CreateOrderView> {
        public abstract void createOrder(RentParameter rentParameter);
    }
}
