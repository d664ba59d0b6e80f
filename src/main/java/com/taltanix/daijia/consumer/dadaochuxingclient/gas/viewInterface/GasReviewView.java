/*
 * Callbacks a review screen implements for messages, a loading indicator and closing itself.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.viewInterface;

/**
 * 加油订单评价界面
 */
public interface GasReviewView {

    void showMsg(String msg);

    void loading();

    void dismissLoading();

    /**
     * 评价成功后关闭界面（BaseActivity 已实现）
     */
    void finishActivity();
}
