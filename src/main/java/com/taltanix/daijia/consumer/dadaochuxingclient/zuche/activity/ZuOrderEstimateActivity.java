/*
 * Lets the user rate a rental order. The order id comes from the intent and the stars start at
 * five. Submit sends the id, the star count and the comment text to the presenter. On success it
 * posts OrderManageActivity's refresh event, shows a toast, closes the order details screen and
 * then closes itself.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.adapter.AppManager;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxbus.RxBus;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.RatingBar;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.RentEstimateContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model.RentEstimateModelImp;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter.RentEstimatePresenter;

/**
 * 租车订单评价
 */

public class ZuOrderEstimateActivity extends MVPActivity<RentEstimatePresenter, RentEstimateModelImp> implements RentEstimateContract.RentEstimateView {
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.rating)
    RatingBar ratingBar;

    private long orderId;

    @OnClick(R.id.ensure)
    void rate() {
        mPresenter.rate(orderId, ratingBar.getStarMark(), etContent.getText().toString());
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // If the user never touches the bar, five stars is what gets sent.
        ratingBar.setStarMark(5);
        // A missing extra gives id 0, which is still sent on submit.
        orderId = getIntent().getLongExtra("rent_order_id", 0L);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_zu_order_estimate;
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void rateSucceed() {
        RxBus.getDefault().post(1, OrderManageActivity.EVENT_REFRESH);
        ToastUtil.showMessage(this, getString(R.string.evaluate_success));
        // The details screen is closed through the app-wide manager, so finishing this screen does
        // not land the user back on it.
        AppManager.getAppManager().finishActivity(ZuOrderDetailsActivity.class);
        finish();
    }
}
