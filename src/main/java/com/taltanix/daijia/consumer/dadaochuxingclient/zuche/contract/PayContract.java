/*
 * Declares the contract for paying a rental order. The model loads an order by id and offers three
 * payment calls, each taking the order id and prepay amount. The view shows loading, the order and
 * success.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract;

import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseView;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.APay;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentOrder;

import org.json.JSONObject;

import rx.Observable;

public interface PayContract {

    interface PayModel extends BaseModel{
        Observable<RentOrder> queryRentOrderById(long orderId);
        Observable<Object> payment(long orderId, double prepayMoney);

        Observable<APay> alipay(long orderId, double prepayMoney);

        /**
         * Unlike alipay, which yields an APay entry, this yields a raw org.json JSONObject.
         */
        Observable<JSONObject> wxPay(long orderId, double prepayMoney);

    }

    interface PayView extends BaseView{
        void showLoading();
        void dismissLoading();
        void paySucceed();
        void setOrderInfo(RentOrder order);

    }

    abstract class Presenter extends BasePresenter<PayModel, PayView>{
        public abstract void queryOrderById(long orderId);
        /**
         * Takes a channel code and an amount but no order id, unlike each model payment call.
         */
        public abstract void pay(int payChannel, double prepayMoney);
    }
}
