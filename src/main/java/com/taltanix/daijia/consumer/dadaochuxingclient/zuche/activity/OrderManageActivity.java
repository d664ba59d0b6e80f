/*
 * Lists the user's rental orders page by page and opens the details of a tapped order.
 * initOnCreate passes the stored member id and phone to the presenter, then hands the views,
 * presenter and adapter to MoreHelper. MoreHelper receives the presenter's loadSucceed and
 * loadFail results through this view. The activity also registers with RxBus so that a posted
 * refresh event reloads the list, and it unregisters in onDestroy.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import butterknife.Bind;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.http.GsonUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxbus.RxBus;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxbus.Subscribe;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxbus.ThreadMode;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.MoreHelper;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.MultiStateView;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.more.MoreRecyclerView;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter.OrderManageAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.OrderManageContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model.OrderMangeModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter.OrderMangePresenter;

import java.util.List;

/**
 * 订单管理
 */
public class OrderManageActivity extends MVPActivity<OrderMangePresenter, OrderMangeModel> implements OrderManageContract.OrderMangeView, OrderManageAdapter.OnClickRentOrderListener {
    @Bind(R.id.stateView)
    MultiStateView stateView;
    @Bind(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.more)
    MoreRecyclerView recyclerView;
    private MoreHelper moreHelper;
    /**
     * The exact string refreshOrders compares against; any other string arriving on the same bus
     * code is ignored.
     */
    public static final String EVENT_REFRESH = "refresh rent order";

    /**
     * Runs on the main thread because it changes the refresh indicator; setRefreshing(true) shows
     * the spinner before the presenter is asked to reload.
     */
    @Subscribe(code = 1, threadMode = ThreadMode.MAIN)
    public void refreshOrders(String event){
        if(TextUtils.equals(event,EVENT_REFRESH)){
            refreshLayout.setRefreshing(true);
            mPresenter.refreshData();
        }
    }
    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        final SharedPreferences sp = getMyPreferences();
        String phone = sp.getString("phone", "");
        long memberId = sp.getLong("memberID", 0);
        // The id and phone are set on the presenter before it is handed to MoreHelper; missing
        // values default to 0 and an empty string.
        mPresenter.setIdAndPhone(memberId, phone);
        OrderManageAdapter orderManageAdapter = new OrderManageAdapter(this);
        orderManageAdapter.setOnClickRentOrderListener(this);
        moreHelper = new MoreHelper(this, mPresenter, stateView, refreshLayout, recyclerView, orderManageAdapter);
        // Registration comes last, so a refresh event received from now on finds the presenter
        // already given its id and phone.
        RxBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_manage;
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void loadFail(boolean isFirst) {
        // Both load callbacks forward the presenter's flags to MoreHelper unchanged.
        moreHelper.loadFail(isFirst);
    }

    @Override
    public void loadSucceed(List<RentOrder> newlyItems, boolean isLastPage, boolean isFirstPage) {
        moreHelper.loadSucceed(newlyItems, isLastPage, isFirstPage);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching this activity once
        // it is being destroyed.
        RxBus.getDefault().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onClickRentOrder(RentOrder rentOrder) {
        // 跳转到订单详情
        if (rentOrder != null) {
            Intent intent = new Intent(this, ZuOrderDetailsActivity.class);
            // The order travels to the details screen as a JSON string under "rent_order"; a null
            // order opens nothing.
            intent.putExtra("rent_order", GsonUtil.toJson(rentOrder));
            startActivity(intent);
        }
    }
}
