package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.Page;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MorePresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MoreView;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentOrder;

import rx.Observable;

public interface OrderManageContract {
    interface OrderMangeModel extends BaseModel {
        /**
         * The passenger id is a primitive long, so an id must always be given; page and rows drive
         * paging.
         */
        Observable<Page<RentOrder>> getOrders(String phone, long passengerId, int page, int rows);
    }

    interface OrderMangeView extends MoreView<RentOrder> {

    }

    /**
     * Declares nothing beyond MorePresenter, so all loading and paging logic is inherited.
     */
    abstract class Presenter extends MorePresenter<OrderMangeModel, OrderMangeView> {

    }
}
