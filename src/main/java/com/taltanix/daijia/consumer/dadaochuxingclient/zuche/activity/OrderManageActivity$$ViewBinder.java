/*
 * Connects the order-management screen's state view, swipe-refresh layout and paging list to the
 * fields of an OrderManageActivity, casting each found view to its field type; unbind clears the
 * three fields. No click handlers are attached here, and a missing view fails the bind with the
 * quoted description in the error.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.MultiStateView;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.more.MoreRecyclerView;

public class OrderManageActivity$$ViewBinder<T extends OrderManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Two field names differ from their ids: refresh maps to refreshLayout and more maps to
    // recyclerView.
    view = finder.findRequiredView(source, R.id.stateView, "field 'stateView'");
    target.stateView = (MultiStateView) finder.castView(view, R.id.stateView, "field 'stateView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.more, "field 'recyclerView'");
    target.recyclerView = (MoreRecyclerView) finder.castView(view, R.id.more, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
