/*
 * Submits a review for a fuel order through Api and shows a loading state until the answer
 * arrives. The callbacks only post a Message to a Handler on the thread that created the
 * presenter. Every result hides the loading and shows its text, and only code 1 closes the screen.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.presenter;

import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.dadaochuxingclient.app.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.viewInterface.GasReviewView;

/**
 * Sends the review of a fuel order; on success the screen says so and closes.
 */
public class GasReviewPresenter {

    private GasReviewView mView;

    public GasReviewPresenter(GasReviewView view) {
        mView = view;
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs for success and failure alike, so each gasReview call ends with one
            // dismissLoading.
            mView.dismissLoading();
            mView.showMsg((String) msg.obj);
            if (msg.what == 1) {
                mView.finishActivity();
            }
            return false;
        }
    });

    // 评价加油订单
    public void gasReview(long gsId, String gsName, String orderNum, String serviceNo, String passengerName,
                          String passengerPhone, String passengerPhoto, float score, String content) {
        mView.loading();
        Api.getInstance().gasReview(gsId, gsName, orderNum, serviceNo, passengerName, passengerPhone,
                passengerPhoto, score, content, new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        // The response body is not read: any doSuccess counts as a successful
                        // review and closes the screen.
                        sendMessage(1, "评价成功");
                    }

                    @Override
                    public void doError(String message) {
                        sendMessage(0, message);
                    }

                    @Override
                    public void connErr() {
                        // A connection failure sends a fixed message with code 0, which keeps the
                        // screen open for another try.
                        sendMessage(0, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                    }
                });
    }

    private void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
