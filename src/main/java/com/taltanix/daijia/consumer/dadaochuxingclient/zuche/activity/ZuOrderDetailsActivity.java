package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxbus.RxBus;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter.OrderManageAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.ZuOrderDetailsContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model.OrderDetailsModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter.ZuOrderDetailsPresenter;

/**
 * 租车订单详情：联系门店、取消、支付、评价、违章记录
 */
public class ZuOrderDetailsActivity extends MVPActivity<ZuOrderDetailsPresenter, OrderDetailsModel>
        implements ZuOrderDetailsContract.OrderDetailsView, ZuOrderDetailsPresenter.OnPhoneListener, View.OnClickListener {
    private RentOrder order;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        order = new Gson().fromJson(getIntent().getStringExtra("rent_order"), RentOrder.class);
        mPresenter.setOnPhoneListener(this);
        if (order == null) {
            showMsg("数据异常");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_order_no)).setText(order.orderNo);
        ((TextView) findViewById(R.id.tv_status)).setText(OrderManageAdapter.statusText(this, order.status));
        ((TextView) findViewById(R.id.car_name)).setText(order.category);
        ((TextView) findViewById(R.id.tv_qu_time)).setText(SysUtil.dateFormat(order.bookTime * 1000, "yyyy-MM-dd HH:mm"));
        ((TextView) findViewById(R.id.tv_huan_time)).setText(SysUtil.dateFormat(order.rentTime * 1000, "yyyy-MM-dd HH:mm"));
        ((TextView) findViewById(R.id.tv_shop)).setText(order.shopName);
        ((TextView) findViewById(R.id.tv_qu_address)).setText(order.startAddress);
        ((TextView) findViewById(R.id.tv_huan_address)).setText(order.endAddress);
        ((TextView) findViewById(R.id.tv_rent_money)).setText("¥" + SysUtil.d2s(order.rentFee, "0.00"));
        ((TextView) findViewById(R.id.tv_total)).setText("¥" + SysUtil.d2s(order.totalFee, "0.00"));
        ((TextView) findViewById(R.id.tv_payed)).setText("¥" + SysUtil.d2s(order.payed, "0.00"));
        show(R.id.tv_cancel, order.status == 1 || order.status == 2);
        show(R.id.tv_pay, order.status == 1);
        show(R.id.tv_rate, order.status == 4);
        show(R.id.tv_call, true);
        show(R.id.tv_records, true);
    }

    private void show(int id, boolean visible) {
        View view = findViewById(id);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call:
                mPresenter.queryPhone(order.shopId);
                break;
            case R.id.tv_cancel:
                mPresenter.cancelRentOrder(order.id);
                break;
            case R.id.tv_pay:
                startActivity(new Intent(this, PayRentActivity.class).putExtra("rent_order_id", order.id));
                break;
            case R.id.tv_rate:
                startActivity(new Intent(this, ZuOrderEstimateActivity.class).putExtra("rent_order_id", order.id));
                break;
            case R.id.tv_records:
                startActivity(new Intent(this, RegulationsRecordsActivity.class));
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_zu_order_details;
    }

    @Override
    public void onPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showMsg("门店暂无电话");
            return;
        }
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    @Override
    public void cancelSucceed() {
        showMsg("订单已取消");
        RxBus.getDefault().post(1, OrderManageActivity.EVENT_REFRESH);
        finish();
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
}
