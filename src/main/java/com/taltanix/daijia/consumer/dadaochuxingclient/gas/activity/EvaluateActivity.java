/*
 * Shows a paged, pull-to-refresh list of evaluations for one gas station, whose id comes from the
 * launching intent. onCreate binds the views, builds a GasEvaluatePresenter with this activity as
 * its view, and starts the first load. The presenter reports back through loadSucceed, loadFail
 * and showMsg. Pull-to-refresh and a tap on the error state call refreshData, and reaching the end
 * of the list calls loadData. Before each request the refresh spinner and the MultiStateView
 * status are set, and they are cleared or replaced when a result arrives.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.adapter.EvaluateAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.GasEvaluate;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.presenter.GasEvaluatePresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.viewInterface.GasMoreEvaluateView;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.BaseActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.MultiStateView;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.more.MoreRecyclerView;

import java.util.List;

/**
 * 更多评价
 *
 */
public class EvaluateActivity extends BaseActivity implements MultiStateView.OnClickStateListener,
        SwipeRefreshLayout.OnRefreshListener, MoreRecyclerView.OnLoadMoreListener, GasMoreEvaluateView {

    @Bind(R.id.stateView)
    MultiStateView stateView;

    @Bind(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    @Bind(R.id.more)
    MoreRecyclerView moreView;

    private EvaluateAdapter adapter;

    private GasEvaluatePresenter presenter;

    /**
     * Station id read from the "mGasId" extra. It is 0 when the extra is absent, and that 0 is
     * still sent to the presenter.
     */
    private long mGasId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);
        mGasId = getIntent().getLongExtra("mGasId", 0);
        // Must exist before initMoreViews runs, because its last step calls presenter.loadData.
        presenter = new GasEvaluatePresenter(this);
        initMoreViews();
    }

    private void initMoreViews() {
        stateView.setOnClickStateListener(this);
        // Moves the spinner's end position down by 24dp converted to pixels for the screen
        // density, e.g. 72 px at density 3.0.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, refreshLayout.getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(true);
        adapter = new EvaluateAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        moreView.setLayoutManager(manager);
        moreView.setAdapter(adapter);
        moreView.setOnLoadMoreListener(this);
        // The first fetch uses the same loadData call as paging; the result arrives in loadSucceed
        // or loadFail.
        presenter.loadData(mGasId);
    }

    @Override
    public void onClickState(int state, View view) {
        // Only the error state is clickable to retry; the view is put back to loading before
        // refetching.
        if (state == MultiStateView.STATE_ERROR) {
            stateView.setStatus(MultiStateView.STATE_LOADING);
            refreshLayout.setRefreshing(true);
            presenter.refreshData(mGasId);
        }
    }

    @Override
    public void onRefresh() {
        stateView.setStatus(MultiStateView.STATE_LOADING);
        refreshLayout.setRefreshing(true);
        presenter.refreshData(mGasId);
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            presenter.loadData(mGasId);
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void loadFail(boolean isFirst) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (isFirst) {
            stateView.setStatus(MultiStateView.STATE_ERROR);
        } else {
            moreView.loadError();
        }
    }

    @Override
    public void loadSucceed(List<GasEvaluate> newlyItems, boolean isLastPage, boolean isFirstPage) {
        // An empty first page shows the empty state without touching the adapter; an empty
        // later page is still appended and ends paging as usual.
        if (isFirstPage && newlyItems.isEmpty()) {
            stateView.setStatus(MultiStateView.STATE_EMPTY);
        } else {
            adapter.addData(newlyItems, isFirstPage);
            if (isLastPage) {
                moreView.loadNoMore();
            } else {
                moreView.loadComplete();
            }
        }
        //停止刷新
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
