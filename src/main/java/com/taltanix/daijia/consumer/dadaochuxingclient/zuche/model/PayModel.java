/*
 * Backs the payment contract: it reloads an order by id and starts payment through three
 * payService routes. These are a generic pre-pay, one that yields an APay object, and one that
 * yields a JSONObject. The order lookup goes through the rental service with the app key, while
 * the payment calls send only the order id and amount. Every call subscribes on the IO scheduler
 * and emits on the Android main thread.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.PayContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.APay;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentOrder;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayModel implements PayContract.PayModel {
    /**
     * Unlike most rental-service calls here, the app key comes first and the id second, matching
     * this service method's parameter order.
     */
    @Override
    public rx.Observable<RentOrder> queryRentOrderById(long id) {
        return Api.getInstance().zuCheService.queryRentOrderById("YOUR_APP_KEY",id)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<RentOrder>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> payment(long id, double money) {
        return Api.getInstance().payService.prePay(id, money)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<APay> alipay(long id, double money) {
        return Api.getInstance().payService.alipayPay(id, money)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<APay>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public rx.Observable<JSONObject> wxPay(long id, double money) {
        return Api.getInstance().payService.wxPay(id,money).subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonElement>sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        JSONObject jsonObject = null;
                        // The JsonElement is turned back into text and re-parsed as an org.json
                        // JSONObject. If parsing fails, the stack trace is printed and null is
                        // emitted in place of an error.
                        try {
                            jsonObject=new JSONObject(jsonElement.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return jsonObject;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
