package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.BaseActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter.DayAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter.FeeSwitchAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentData;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentFee;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.view.dialog.RentPayDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 确认订单：车辆、时间、地点、租期日历、可选服务、支付方式
 */
public class ConfirmZuOrderActivity extends BaseActivity implements FeeSwitchAdapter.OnFeeChangeListener,
        RentPayDialog.OnPayClickListener {
    private FeeSwitchAdapter feeAdapter;
    private TextView tvPayType;
    private TextView tvTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_zu_order);
        RentData data = RentData.getInstance();
        RentCar car = data.car;
        if (car != null) {
            ((TextView) findViewById(R.id.car_name)).setText(car.brandName + car.name);
            ((TextView) findViewById(R.id.car_type)).setText(car.transmission + "|" + car.displacement + "|" + car.seat + "座");
        }
        ((TextView) findViewById(R.id.tv_qu_time)).setText(SysUtil.dateFormat(data.bookTime, "MM/dd HH:mm"));
        ((TextView) findViewById(R.id.tv_huan_time)).setText(SysUtil.dateFormat(data.backTime, "MM/dd HH:mm"));
        ((TextView) findViewById(R.id.tv_qu_address)).setText(data.isBookStore() ? data.getBookStore().shopName
                : data.getBookSite() == null ? "" : data.getBookSite().name);
        ((TextView) findViewById(R.id.tv_huan_address)).setText(data.isBackStore() ? data.getBackStore().shopName
                : data.getBackSite() == null ? "" : data.getBackSite().name);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(data.bookTime);
        RecyclerView rvDay = (RecyclerView) findViewById(R.id.rv_day);
        rvDay.setLayoutManager(new GridLayoutManager(this, 7));
        rvDay.setAdapter(new DayAdapter(calendar, data.getPassDay(), data.bookTime, data.backTime, car));

        // 每次下单从配置自带的开关开始：开关改的是副本，不改共享的配置
        List<RentFee> fees = new ArrayList<>();
        if (data.config != null && data.config.fees != null) {
            for (RentFee fee : data.config.fees) {
                RentFee copy = new RentFee();
                copy.tag = fee.tag;
                copy.itemMoney = fee.itemMoney;
                copy.showText = fee.showText;
                copy.isOpen = fee.isOpen;
                fees.add(copy);
            }
        }
        RecyclerView rvFee = (RecyclerView) findViewById(R.id.rv_fee);
        rvFee.setLayoutManager(new LinearLayoutManager(this));
        feeAdapter = new FeeSwitchAdapter(fees);
        feeAdapter.setOnFeeChangeListener(this);
        rvFee.setAdapter(feeAdapter);

        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RentPayDialog dialog = new RentPayDialog(ConfirmZuOrderActivity.this);
                dialog.setOnPayClickListener(ConfirmZuOrderActivity.this);
                dialog.show();
            }
        });
        findViewById(R.id.zu_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfirmZuOrderActivity.this, FeeDetailsActivity.class);
                intent.putParcelableArrayListExtra("fees", feeAdapter.getOpenFee());
                startActivity(intent);
            }
        });
        showFee();
    }

    private void showFee() {
        RentData data = RentData.getInstance();
        tvPayType.setText(data.payType == 2 ? R.string.rent_pay_store : R.string.rent_pay_online);
        data.setFees(feeAdapter.getOpenFee());
        data.setAllFee();
        tvTotal.setText("¥" + SysUtil.d2s(data.totalFee, "0.00") + "  " + getString(R.string.rent_pay_now)
                + " ¥" + SysUtil.d2s(data.getPrePay(), "0.00"));
    }

    @Override
    public void onFeeChange() {
        showFee();
    }

    /**
     * 到店付(OFFLINE_PAY)只预付一部分，记为 RentData.payType 2；在线支付记为 1
     */
    @Override
    public void onPayClick(int type) {
        RentData.getInstance().payType = type == RentPayDialog.OFFLINE_PAY ? 2 : 1;
        showFee();
    }
}
