/*
 * Shows the amount due for one rental order and sends the payment request with the chosen channel.
 * The order id comes from the launching intent. The presenter loads the order and hands it back
 * through setOrderInfo, which fills the text views and sets money. The radio group keeps
 * payChannel in step with the user's choice, and the confirm button passes both values to the
 * presenter. On success an order-list refresh event is posted, and both this screen and the order
 * details screen are closed.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.adapter.AppManager;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxbus.RxBus;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.PayContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model.PayModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter.PayPresenter;

public class PayRentActivity extends MVPActivity<PayPresenter,PayModel>
        implements PayContract.PayView,
        RadioGroup.OnCheckedChangeListener
{
    @Bind(R.id.tvPreText)
    TextView tvPreText;
    @Bind(R.id.tv_total)
    TextView tvTotal;

    @Bind(R.id.rg_pay)
    RadioGroup rgPay;
    @Bind(R.id.tv_pre)
    TextView tvPre;

    // 1 = WeChat, 2 = Alipay, 3 = balance
    private int payChannel = 1;
    /**
     * Amount sent with the payment; it stays 0.0 until setOrderInfo receives an order.
     */
    private double money;

    @OnClick(R.id.zu_ensure)
    void toPay(){
        mPresenter.pay(payChannel, SysUtil.df(money,2));
    }


    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // An intent without this extra queries order id 0.
        long orderId = intent.getLongExtra("rent_order_id", 0);
        mPresenter.setActivity(this);
        mPresenter.queryOrderById(orderId);

        // The listener is set after the default payChannel of 1, so WeChat stays selected until the
        // user changes it.
        rgPay.setOnCheckedChangeListener(this);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_rent;
    }


    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this,msg);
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
    public void paySucceed() {
        showMsg(getString(R.string.pay_succeed));
        RxBus.getDefault().post(1,OrderManageActivity.EVENT_REFRESH);
        // The details screen is closed too, so going back after paying does not return to it.
        AppManager.getAppManager().finishActivity(ZuOrderDetailsActivity.class);
        finish();
    }

    @Override
    public void setOrderInfo(RentOrder order) {
        // A null order leaves money at its previous value, so a later tap on confirm still sends
        // that amount.
        if (order == null){
            showMsg("数据异常");
            return;
        }
        tvTotal.setText("¥ "+ SysUtil.d2s(order.totalFee,"0.00"));
        money = order.totalFee;
        if (order.ve != null){
            tvPreText.setText("需刷信用卡预授权 ¥"+SysUtil.d2s(order.ve.pregrant,"0.00"));
            if (order.payType == 1){
                tvPre.setText("¥ "+ SysUtil.d2s(order.totalFee,"0.00"));
            }else{
                // With a vehicle record and a payType other than 1, only a percentage of the total
                // is charged: proportion 30 and totalFee 200 give money 60.0, which replaces the
                // full total set above.
                money = order.ve.proportion * order.totalFee * 0.01;
                tvPre.setText("¥ "+ SysUtil.d2s(money, "0.00"));
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // Checked ids other than these three leave the previous payChannel unchanged.
        if (checkedId == R.id.wx){
            payChannel = 1;
        }else if(checkedId == R.id.alipay){
            payChannel = 2;
        }else if (checkedId == R.id.balance){
            payChannel = 3;
        }
    }

}
