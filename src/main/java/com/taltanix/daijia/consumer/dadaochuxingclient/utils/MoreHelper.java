/*
 * Binds a paged list to a MorePresenter. The constructor connects pull-to-refresh,
 * scroll-to-bottom and error-page taps to the presenter and starts the first refresh. loadSucceed
 * and loadFail take each page's outcome and update the adapter, the MultiStateView, the refresh
 * spinner and the list footer. The only state is the four view and adapter references fixed at
 * construction.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MorePresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.MultiStateView;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.more.MoreRecyclerView;

import java.util.List;

/**
 * 分页列表的通用处理：创建时开始第一次加载；下拉刷新、上拉加载更多和出错页的重试交给 MorePresenter；
 * 结果显示到列表、状态页和刷新控件上
 */
public class MoreHelper {

    /**
     * MoreHelper 所用列表 adapter 的取数方法
     */
    public interface MoreAdapter<T> {
        /**
         * @param isFirst 第一页时替换原有数据，否则追加
         */
        void addData(List<T> list, boolean isFirst);
    }

    private final MultiStateView stateView;
    private final SwipeRefreshLayout refreshLayout;
    private final MoreRecyclerView recyclerView;
    /**
     * Held as the raw interface so that loadSucceed can pass an untyped List into it.
     */
    private final MoreAdapter adapter;

    /**
     * The intersection bound A makes the caller supply one object that is both the
     * RecyclerView.Adapter and the MoreAdapter, so the list shows exactly what addData fills.
     */
    public <A extends RecyclerView.Adapter & MoreAdapter> MoreHelper(Context context, final MorePresenter presenter,
                                                                     final MultiStateView stateView, final SwipeRefreshLayout refreshLayout,
                                                                     MoreRecyclerView recyclerView, A adapter) {
        this.stateView = stateView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new MoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshData();
            }
        });
        stateView.setOnClickStateListener(new MultiStateView.OnClickStateListener() {
            @Override
            public void onClickState(int state, View view) {
                // Taps on other states are ignored. Retrying from the error page shows the loading
                // state and the spinner before refreshing, the same way the first load starts.
                if (state == MultiStateView.STATE_ERROR) {
                    stateView.setStatus(MultiStateView.STATE_LOADING);
                    refreshLayout.setRefreshing(true);
                    presenter.refreshData();
                }
            }
        });
        // Construction itself sends the first request, with the spinner already showing.
        refreshLayout.setRefreshing(true);
        presenter.refreshData();
    }

    /**
     * 加载失败：第一页显示出错页（点击重试），以后的页由列表显示加载失败
     */
    public void loadFail(boolean isFirst) {
        refreshLayout.setRefreshing(false);
        if (isFirst) {
            stateView.setStatus(MultiStateView.STATE_ERROR);
        } else {
            recyclerView.loadError();
        }
    }

    /**
     * 加载成功：第一页为空时显示空页
     */
    @SuppressWarnings("unchecked")
    public void loadSucceed(List list, boolean isLastPage, boolean isFirstPage) {
        refreshLayout.setRefreshing(false);
        // Data goes to the adapter before the state view switches, and a null list is passed
        // through unchanged.
        adapter.addData(list, isFirstPage);
        // The empty page appears only when the first page is empty; an empty later page keeps the
        // existing content visible.
        if (isFirstPage && (list == null || list.isEmpty())) {
            stateView.setStatus(MultiStateView.STATE_EMPTY);
        } else {
            stateView.setStatus(MultiStateView.STATE_CONTENT);
        }
        // The footer depends on isLastPage alone, so a single-page result both replaces the data
        // and calls loadNoMore.
        if (isLastPage) {
            recyclerView.loadNoMore();
        } else {
            recyclerView.loadComplete();
        }
    }
}
