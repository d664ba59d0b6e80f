/*
 * Paged list of the member's gas orders. onRefresh resets page to 1, and load asks Api for the
 * current page; loaded replaces or appends rows and advances page only while more remain, and
 * failed reports errors. A refresh runs at creation and again on every onRestart. onLoadMore
 * reuses page, so a page that failed is requested again on the next attempt. For any serviceType
 * other than the gas string, nothing is loaded and the list stays empty.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.app.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity.GasReviewActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity.OilEvaluateActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.GasOrder;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.GasOrderList;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.more.MoreRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：按 serviceType 显示，这里只有加油订单；已评价的看评价，未评价的去评价
 */
public class MyOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        MoreRecyclerView.OnLoadMoreListener {

    /**
     * Page size, sent with every request and used in the no-more test.
     */
    private static final int ROWS = 20;

    private SwipeRefreshLayout refreshLayout;
    private MoreRecyclerView moreView;
    private TextView tvEmpty;
    private OrderAdapter adapter = new OrderAdapter();
    private boolean isGas;
    /**
     * One-based number of the next page to request; onRefresh resets it and only loaded advances
     * it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        moreView = (MoreRecyclerView) findViewById(R.id.more);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        refreshLayout.setOnRefreshListener(this);
        moreView.setLayoutManager(new LinearLayoutManager(this));
        moreView.setAdapter(adapter);
        moreView.setOnLoadMoreListener(this);
        // Compares against the same string MainActivity sends; a missing extra makes isGas false.
        isGas = getString(R.string.gas_station).equals(getIntent().getStringExtra("serviceType"));
        onRefresh();
    }

    @Override
    protected void onRestart() {
        // Any return from the stopped state reloads from page 1, not only a return from rating an
        // order.
        super.onRestart();
        // 评价后回到这里，重新加载
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Lists that are not gas only stop the spinner that the pull gesture started.
        if (!isGas) {
            refreshLayout.setRefreshing(false);
            return;
        }
        page = 1;
        refreshLayout.setRefreshing(true);
        load();
    }

    @Override
    public void onLoadMore() {
        if (isGas) {
            load();
        }
    }

    private void load() {
        // The page is copied into p so the callbacks report the page that was actually requested,
        // even if onRefresh resets page in the meantime.
        final int p = page;
        // memberID is the value LoginActivity stored, or 0 if it is absent.
        Api.getInstance().queryGasOrders(getMyPreferences().getLong("memberID", 0), p, ROWS, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GasOrderList list = new Gson().fromJson(data, GasOrderList.class);
                            // Unparseable JSON, a null body and a missing rows array all fall
                            // through to the data_error failure.
                            if (list != null && list.rows != null) {
                                loaded(list, p);
                                return;
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        failed(p, getString(R.string.data_error));
                    }
                });
            }

            @Override
            public void doError(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        failed(p, message);
                    }
                });
            }

            @Override
            public void connErr() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        failed(p, getString(R.string.conn_error));
                    }
                });
            }
        });
    }

    private void loaded(GasOrderList list, int p) {
        refreshLayout.setRefreshing(false);
        // Page 1 replaces the list and later pages append; the empty label follows the combined
        // list.
        if (p == 1) {
            adapter.orders.clear();
        }
        adapter.orders.addAll(list.rows);
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(adapter.orders.isEmpty() ? View.VISIBLE : View.GONE);
        // Example with total 45: page 1 gives 20 < 45, so page becomes 2; page 2 gives 40 < 45, so
        // page becomes 3; page 3 gives 60 >= 45 and shows no more.
        if (p * ROWS >= list.total) {
            moreView.loadNoMore();
        } else {
            page = p + 1;
            moreView.loadComplete();
        }
    }

    private void failed(int p, String msg) {
        refreshLayout.setRefreshing(false);
        // A failed first page keeps any rows already shown and only shows a toast; a failed later
        // page also marks the list footer as failed.
        if (p > 1) {
            moreView.loadError();
        }
        ToastUtil.showMessage(this, msg);
    }

    private void onOrderClick(GasOrder order) {
        Intent intent;
        // Orders with review true open GasReviewActivity with the whole GasOrder. The rest open
        // OilEvaluateActivity with the station id, name, service number, order number and paid
        // amount as separate extras.
        if (order.review) {
            intent = new Intent(this, GasReviewActivity.class);
            intent.putExtra("gasOrder", order);
        } else {
            intent = new Intent(this, OilEvaluateActivity.class);
            intent.putExtra("mGasId", order.gsId);
            intent.putExtra("mGasName", order.gsName);
            intent.putExtra("mServiceNo", order.gsServiceNo);
            intent.putExtra("mOrderNum", order.orderNum);
            intent.putExtra("realMoney", order.realMoney);
        }
        startActivity(intent);
    }

    /**
     * Adapter over the activity-owned orders list; loaded changes that list and then redraws every
     * row with notifyDataSetChanged.
     */
    class OrderAdapter extends RecyclerView.Adapter<OrderHolder> {
        List<GasOrder> orders = new ArrayList<>();

        @Override
        public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gas_order, parent, false));
        }

        @Override
        public void onBindViewHolder(OrderHolder holder, int position) {
            final GasOrder order = orders.get(position);
            holder.name.setText(order.gsName);
            // The amount always shows two decimals, so 12.5 appears as 12.50.
            holder.money.setText(SysUtil.d2s(order.realMoney, "0.00"));
            holder.time.setText(DateFormat.format("yyyy-MM-dd HH:mm", order.created));
            holder.state.setText(order.review ? R.string.gas_reviewed : R.string.gas_to_review);
            // A new listener on each bind captures the order at this position, so recycled rows
            // open the right order.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOrderClick(order);
                }
            });
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }
    }

    /**
     * Holds the four TextViews of item_gas_order so binding does not repeat findViewById.
     */
    static class OrderHolder extends RecyclerView.ViewHolder {
        TextView name, money, time, state;

        OrderHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_station_name);
            money = (TextView) itemView.findViewById(R.id.pay_money);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            state = (TextView) itemView.findViewById(R.id.tv_review_state);
        }
    }
}
