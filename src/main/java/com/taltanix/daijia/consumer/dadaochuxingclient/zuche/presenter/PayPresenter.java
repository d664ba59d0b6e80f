/*
 * Loads one rent order and then pays it through the channel the view picks. queryOrderById stores
 * the order id that pay later sends, so it must run first. Each request shows loading and is
 * answered by a PayObserver. Its shared onError dismisses loading and shows the error text. Each
 * onNext dismisses loading, then hands the result to the view or to a payment SDK.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.consumer.dadaochuxingclient.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.PayContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.APay;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentOrder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Pays a rent order: 1 WeChat, 2 Alipay, 3 balance.
 */
public class PayPresenter extends PayContract.Presenter {
    /**
     * Needed by both SDK paths, the Alipay PayTask and SysUtil.wxPay, so setActivity must run
     * before pay.
     */
    private Activity mActivity;
    /**
     * Set by queryOrderById and read by every pay channel; it is 0 until then.
     */
    private long orderId;

    @Override
    public void onStart() {

    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void queryOrderById(long orderId) {
        this.orderId = orderId;
        mView.showLoading();
        mRxManager.add(mModel.queryRentOrderById(orderId).subscribe(new PayObserver<RentOrder>() {
            @Override
            public void onNext(RentOrder order) {
                mView.dismissLoading();
                mView.setOrderInfo(order);
            }
        }));
    }

    @Override
    public void pay(int payChannel, double prepayMoney) {
        mView.showLoading();
        if (payChannel == 1) {
            mRxManager.add(mModel.wxPay(orderId, prepayMoney).subscribe(new PayObserver<JSONObject>() {
                @Override
                public void onNext(JSONObject json) {
                    mView.dismissLoading();
                    sendWxPay(json);
                }
            }));
        } else if (payChannel == 2) {
            // PayTask.payV2 blocks while the Alipay flow runs. So the map runs on an io thread,
            // and the result moves back to the main thread before the view is touched.
            mRxManager.add(mModel.alipay(orderId, prepayMoney)
                    .observeOn(Schedulers.io())
                    .map(new Func1<APay, Map<String, String>>() {
                        @Override
                        public Map<String, String> call(APay aPay) {
                            return new PayTask(mActivity).payV2(aPay.orderInfo, true);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PayObserver<Map<String, String>>() {
                        @Override
                        public void onNext(Map<String, String> result) {
                            mView.dismissLoading();
                            // Only resultStatus "9000" counts as paid. Any other status, including
                            // a missing one, shows the SDK's memo, or a fixed not-finished text
                            // when the memo is empty.
                            if (TextUtils.equals(result.get("resultStatus"), "9000")) {
                                mView.paySucceed();
                            } else {
                                mView.showMsg(TextUtils.isEmpty(result.get("memo")) ? "支付未完成" : result.get("memo"));
                            }
                        }
                    }));
        } else if (payChannel == 3) {
            mRxManager.add(mModel.payment(orderId, prepayMoney).subscribe(new PayObserver<Object>() {
                @Override
                public void onNext(Object o) {
                    mView.dismissLoading();
                    mView.paySucceed();
                }
            }));
        }
    }

    /**
     * 用服务端的预支付单调起微信支付，结果由 WXPayEntryActivity 按 wxPayFrom 处理
     */
    private void sendWxPay(JSONObject json) {
        try {
            // If the prepay JSON makes wxPay throw JSONException or NullPointerException, the user
            // sees a data-error message instead of the app crashing.
            SysUtil.wxPay(mActivity, json, "PayRentActivity");
        } catch (JSONException | NullPointerException e) {
            mView.showMsg("数据异常");
        }
    }

    /**
     * Leaves onNext to each caller and shares the error path. Every failed order or pay request
     * therefore clears loading and shows ExceptionUtil's text.
     */
    private abstract class PayObserver<T> implements Observer<T> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            mView.dismissLoading();
            mView.showMsg(ExceptionUtil.message(e));
        }
    }
}
