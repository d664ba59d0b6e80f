/*
 * Declares the contract for an order detail screen that looks up a store by shop id and cancels an
 * order by id.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract;

import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseView;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;

import rx.Observable;

public interface ZuOrderDetailsContract {

    interface OrderDetailsModel extends BaseModel {
        /**
         * The result is a whole RentStore for the shop, not a bare phone string.
         */
        Observable<RentStore> queryPhone(long shopId);

        /**
         * Only cancelling has a view callback, cancelSucceed; the view declares none for the store
         * lookup.
         */
        Observable<Object> cancelRentOrder(long orderId);
    }

    interface OrderDetailsView extends BaseView {
        void cancelSucceed();

        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends BasePresenter<OrderDetailsModel, OrderDetailsView> {
        public abstract void queryPhone(long shopId);

        public abstract void cancelRentOrder(long orderId);
    }

}
