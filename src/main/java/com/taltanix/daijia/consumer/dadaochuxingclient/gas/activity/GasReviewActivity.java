/*
 * Shows an already reviewed gas order read-only. The order comes from the intent extra "gasOrder",
 * and its station name, paid amount, review score and review text are written into the views that
 * ButterKnife.bind fills through the matching binder.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.GasOrder;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.BaseActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.StarBar;

public class GasReviewActivity extends BaseActivity {

    @Bind(R.id.tv_station_name)
    TextView stationName;
    @Bind(R.id.pay_money)
    TextView payMoney;
    @Bind(R.id.star)
    StarBar starBar;
    @Bind(R.id.tv_remark)
    TextView tvRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_review);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        GasOrder gasOrder = getIntent().getParcelableExtra("gasOrder");
        // Without an order there is nothing to show, so the screen closes and returns before
        // reading any order field.
        if (gasOrder == null) {
            finish();
            return;
        }
        stationName.setText(gasOrder.gsName);
        payMoney.setText(SysUtil.d2s(gasOrder.realMoney, "0.00"));
        //评分
        starBar.setStarMark((float) SysUtil.df(gasOrder.reviewScore, 2));
        //评价的内容
        tvRemark.setText(gasOrder.reviewContent);
    }
}
