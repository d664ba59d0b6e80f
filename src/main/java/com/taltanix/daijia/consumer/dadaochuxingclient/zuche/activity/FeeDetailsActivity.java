/*
 * Shows the cost breakdown of a car-rental booking and submits it as an order. onCreate binds the
 * views. setFees then stores the fee list passed in the intent into the shared RentData instance
 * and writes each amount from that instance into the text views, and setDayMoney fills the pager.
 * The confirm button runs commitOrder, which reads the member and company from preferences, copies
 * booking, location and fee data from RentData into a RentParameter, and sends it through EModel.
 * On success it opens order management and closes itself along with ConfirmZuOrderActivity and
 * CarActivity; on failure it only shows a toast.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.adapter.AppManager;
import com.taltanix.daijia.consumer.dadaochuxingclient.data.Member;
import com.taltanix.daijia.consumer.dadaochuxingclient.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.BaseActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter.FeeDetailsAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter.RentDetailsAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentData;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentFee;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentParameter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Site;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model.EModel;

import java.util.ArrayList;

import rx.Observer;

/**
 * 费用详情
 */
public class FeeDetailsActivity extends BaseActivity {
    @Bind(R.id.rv_fee1)
    RecyclerView rvFee1;

    @Bind(R.id.tv_basicPremium)
    TextView tvBasicPremium;
    @Bind(R.id.tv_basicPremium2)
    TextView tvBasicPremium2;
    @Bind(R.id.tv_counterFee)
    TextView tvCounterFee;
    @Bind(R.id.tv_counterFee2)
    TextView tvCounterFee2;
    @Bind(R.id.tv_illegalDeposit)
    TextView tvIllegalDeposit;
    @Bind(R.id.tv_pregrant)
    TextView tvPregrant;
    @Bind(R.id.tv_rent_money)
    TextView tvRentMoney;
    @Bind(R.id.tv_take_car)
    TextView tvTakeCar;
    @Bind(R.id.tv_back_fee)
    TextView tvBackFee;
    @Bind(R.id.tv_site_shop)
    TextView tvSiteShop;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.pre_money)
    TextView tvPreMoney;
    /**
     * Only its visibility is used; showDay toggles it.
     */
    @Bind(R.id.rent_calendar)
    View calendarView;
    @Bind(R.id.rent_vp)
    ViewPager rentVp;

    /**
     * 确定
     */
    @OnClick(R.id.zu_ensure)
    void ensure() {
        commitOrder();
    }

    /**
     * 跳转到规则
     */
    @OnClick(R.id.tv_rule)
    void toRule() {
        Intent intent = new Intent(this, RuleActivity.class);
        startActivity(intent);
    }

    /**
     * 显示天数
     */
    @OnClick(R.id.tv_rent_money)
    void showDay() {
        // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE; VISIBLE becomes
        // GONE, so the hidden view takes no layout space.
        if (calendarView.getVisibility() != View.VISIBLE) {
            calendarView.setVisibility(View.VISIBLE);
        } else {
            calendarView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_details);
        // Binding has to come before setFees and setDayMoney, which write into the bound views;
        // calling them earlier would hit null fields.
        ButterKnife.bind(this);
        setFees();
        setDayMoney();
    }

    /**
     * 设置每日租金列表
     */
    private void setDayMoney() {
        // The pager content depends only on the fixed argument given to RentDetailsAdapter, not on
        // anything in RentData.
        rentVp.setAdapter(new RentDetailsAdapter(3600));
    }

    /**
     * 设置费用列表
     */
    private void setFees() {
        // The list arrives under the key "fees" and may be null; it is stored in RentData even
        // then. setAllFee is called before any amount is read, so every figure below comes from
        // RentData after that call.
        ArrayList<RentFee> fees = getIntent().getParcelableArrayListExtra("fees");
        RentData.getInstance().setFees(fees);
        RentData.getInstance().setAllFee();
        RentConfig config = RentData.getInstance().config;
        int day = RentData.getInstance().getPassDay(); // 天数
        tvRentMoney.setText("¥" + SysUtil.d2s(RentData.getInstance().getRentFee(), "0.00"));
        if (null != config) {
            // Example: basicPremium 50 and 3 days give "¥50.00 x 3" here and "¥150.00" on the next
            // line. When config is null, these four views keep whatever text the layout gives
            // them.
            tvBasicPremium.setText("¥" + SysUtil.d2s(config.basicPremium, "0.00") + " x " + day);
            tvBasicPremium2.setText("¥" + SysUtil.d2s(config.basicPremium * day, "0.00"));
            // The counter fee is shown unchanged in two places, with no day multiplier.
            tvCounterFee.setText("¥" + SysUtil.d2s(config.counterFee, "0.00"));
            tvCounterFee2.setText("¥" + SysUtil.d2s(config.counterFee, "0.00"));
        }
        RentCar car = RentData.getInstance().car;
        // Without a car, the deposit and credit-line labels keep their layout text.
        if (null != car) {
            tvIllegalDeposit.setText("违约押金(可退) ¥" + SysUtil.d2s(car.illegalDeposit, "0.00"));
            tvPregrant.setText("授信额度(可退) ¥" + SysUtil.d2s(car.pregrant, "0.00"));
        }
        tvTakeCar.setText("¥" + SysUtil.d2s(RentData.getInstance().takeCarFee, "0.00"));
        tvBackFee.setText("¥" + SysUtil.d2s(RentData.getInstance().backCarFee, "0.00"));
        tvSiteShop.setText("¥" + SysUtil.d2s(RentData.getInstance().remoteBackFee, "0.00"));

        // The list gets a vertical layout manager and an adapter only when it has entries; a null
        // or empty list leaves the RecyclerView without either.
        if (fees != null && !fees.isEmpty()) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            rvFee1.setLayoutManager(linearLayoutManager);
            rvFee1.setAdapter(new FeeDetailsAdapter(fees));
        }
        double all_fee = RentData.getInstance().totalFee;
        // With payType 2 and a known car, only a percentage of the total is shown as the amount
        // due now: total 500 and proportion 30 give 500 × 30 × 0.01 = ¥150.00. Otherwise the full
        // total is shown, so a null car falls back to the full amount even for payType 2.
        if (RentData.getInstance().payType == 2 && car != null) {
            tvPreMoney.setText("¥" + SysUtil.d2s(all_fee * car.proportion * 0.01, "0.00"));
        } else {
            tvPreMoney.setText("¥" + SysUtil.d2s(all_fee, "0.00"));
        }
        tvTotal.setText("¥" + SysUtil.d2s(all_fee, "0.00"));
    }

    /**
     * Member and company details that initData fills in just before each order is built.
     */
    private long passengerId;
    private String passengerName;
    private String passengerPhone;
    private long companyId;
    private String companyName;

    private void initData() {
        // The member id defaults to 0 when not stored. The Member found for it supplies id and
        // name, while phone and company come straight from preferences, defaulting to 0 or an
        // empty string.
        final Member user = Member.findOne(getMyPreferences().getLong("memberID", 0));
        passengerId = user.memberId;
        passengerName = user.memberName;
        passengerPhone = getMyPreferences().getString("phone", "");
        companyId = getMyPreferences().getLong("companyID", 0);
        companyName = getMyPreferences().getString("companyName", "");
    }

    /**
     * 下单
     */
    private void commitOrder() {
        // initData runs on every submit, so the request uses the preferences as they are at click
        // time, not as they were when the screen was created.
        initData();
        RentCar car = RentData.getInstance().car;// 车辆信息
        RentParameter parameter = new RentParameter();
        parameter.takeCarWay = RentData.getInstance().takeCarWay;
        parameter.backCarWay = RentData.getInstance().backCarWay;
        // rentTime is taken from backTime and, like bookTime below, divided by 1000 before
        // sending; a stored 1500000 is sent as 1500.
        parameter.rentTime = RentData.getInstance().backTime / 1000;
        // The shop comes from the booked store when the booking is at a store, and otherwise from
        // the car's own shop.
        if (RentData.getInstance().isBookStore()) {
            RentStore store = RentData.getInstance().getBookStore();
            parameter.shopId = store.id;
            parameter.shopName = store.shopName;
        } else {
            parameter.shopId = car.shopId;
            parameter.shopName = car.shopName;
        }
        parameter.category = car.name;
        parameter.bookTime = RentData.getInstance().bookTime / 1000;// 预订时间
        parameter.passengerId = passengerId;
        parameter.passengerName = passengerName;
        parameter.passengerPhone = passengerPhone;
        parameter.passengerPhoneUse = passengerPhone;// 使用人手机
        parameter.companyId = companyId;
        parameter.companyName = companyName;
        // The pay type is remapped: RentData payType 2 is sent as 0, and any other value as 1.
        if (RentData.getInstance().payType == 2) {
            parameter.payType = 0;
        } else {
            parameter.payType = 1;
        }
        parameter.gasFee = RentData.getInstance().gasFee;
        parameter.gpsFee = RentData.getInstance().gpsFee;
        parameter.noDeductible = RentData.getInstance().noDeductible;
        parameter.driverFee = RentData.getInstance().driverFee;
        parameter.safetySeatFee = RentData.getInstance().safetySeatFee;
        parameter.rentFee = RentData.getInstance().getRentFee();
        parameter.insurance = RentData.getInstance().insurance;
        parameter.peccancyFee = RentData.getInstance().peccancyFee;
        parameter.remoteBackFee = RentData.getInstance().remoteBackFee;
        parameter.takeCarFee = RentData.getInstance().takeCarFee;
        parameter.backCarFee = RentData.getInstance().backCarFee;
        parameter.takeCarDis = RentData.getInstance().takeCarDis;
        parameter.backCarDis = RentData.getInstance().backCarDis;
        parameter.counterFee = RentData.getInstance().counterFee;
        parameter.totalFee = RentData.getInstance().totalFee;
        parameter.memo = " ";// 备注
        // The start location comes from the booked store or, failing that, the booked site; if the
        // chosen source is null, the start fields stay unset. The return location below follows
        // the same rule with the back store and back site.
        if (RentData.getInstance().isBookStore()) {
            RentStore store = RentData.getInstance().getBookStore();
            if (store != null) {
                parameter.startLng = store.lng;
                parameter.startLat = store.lat;
                parameter.startAddress = store.address;
            }
        } else {
            Site site = RentData.getInstance().getBookSite();
            if (site != null) {
                parameter.startLng = site.longitude;
                parameter.startLat = site.latitude;
                parameter.startAddress = site.address;
            }
        }
        if (RentData.getInstance().isBackStore()) {
            RentStore store = RentData.getInstance().getBackStore();
            if (store != null) {
                parameter.endLng = store.lng;
                parameter.endLat = store.lat;
                parameter.endAddress = store.address;
            }
        } else {
            Site site = RentData.getInstance().getBackSite();
            if (site != null) {
                parameter.endLng = site.longitude;
                parameter.endLat = site.latitude;
                parameter.endAddress = site.address;
            }
        }
        parameter.vehicle = car.id;// 车辆id
        EModel model = new EModel();
        // Each confirm click sends its own request. onError shows the message ExceptionUtil
        // derives from the throwable, onNext handles success, and onCompleted does nothing.
        model.createRentOrder(parameter).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessage(FeeDetailsActivity.this, ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                ToastUtil.showMessage(FeeDetailsActivity.this, "下单成功");
                // After success, the order list opens and this screen finishes. AppManager is also
                // asked to finish ConfirmZuOrderActivity and CarActivity.
                Intent intent = new Intent(FeeDetailsActivity.this, OrderManageActivity.class);
                startActivity(intent);
                finish();
                AppManager.getAppManager().finishActivity(ConfirmZuOrderActivity.class);
                AppManager.getAppManager().finishActivity(CarActivity.class);
            }
        });
    }
}
