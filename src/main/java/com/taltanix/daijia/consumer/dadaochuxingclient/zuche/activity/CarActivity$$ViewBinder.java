/*
 * Looks up each view CarActivity needs in the given source, stores nine of them in the activity's
 * fields and attaches click handlers that call the activity's methods. bind must run before the
 * activity touches those fields, and unbind sets the same nine fields back to null. The price_view
 * view is both stored and wired to hide, while tv_rule, screen and view_price only get click
 * handlers and are never stored.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.MultiStateView;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.more.MoreRecyclerView;

/**
 * Typed on any CarActivity subtype T, so the same binder serves the activity and its subclasses.
 */
public class CarActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.CarActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. castView casts each findRequiredView result to the
        // field's type, and the quoted text names the field or method in the error raised when the
        // id is absent from the layout.
        View view;
        view = finder.findRequiredView(source, R.id.stateView, "field 'stateView'");
        target.stateView = finder.castView(view, R.id.stateView, "field 'stateView'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.more, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.more, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.tv_qu_time, "field 'tvQuTime'");
        target.tvQuTime = finder.castView(view, R.id.tv_qu_time, "field 'tvQuTime'");
        view = finder.findRequiredView(source, R.id.tv_huan_time, "field 'tvHuanTime'");
        target.tvHuanTime = finder.castView(view, R.id.tv_huan_time, "field 'tvHuanTime'");
        view = finder.findRequiredView(source, R.id.tv_qu_address, "field 'tvQuAddress'");
        target.tvQuAddress = finder.castView(view, R.id.tv_qu_address, "field 'tvQuAddress'");
        view = finder.findRequiredView(source, R.id.tv_huan_address, "field 'tvHuanAddress'");
        target.tvHuanAddress = finder.castView(view, R.id.tv_huan_address, "field 'tvHuanAddress'");
        view = finder.findRequiredView(source, R.id.rg_price, "field 'rgPrice'");
        target.rgPrice = finder.castView(view, R.id.rg_price, "field 'rgPrice'");
        // price_view is looked up once and used for both the field and the hide handler, which is
        // why the description names both.
        view = finder.findRequiredView(source, R.id.price_view, "field 'priceView' and method 'hide'");
        target.priceView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a fast double tap calls hide once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hide();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_rule, "method 'toRule'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toRule();
            }
        });
        view = finder.findRequiredView(source, R.id.screen, "method 'toScreen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toScreen();
            }
        });
        view = finder.findRequiredView(source, R.id.view_price, "method 'toViewPrice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toViewPrice();
            }
        });
    }

    /**
     * Clears only the stored fields; the click listeners stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.stateView = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.tvQuTime = null;
        target.tvHuanTime = null;
        target.tvQuAddress = null;
        target.tvHuanAddress = null;
        target.rgPrice = null;
        target.priceView = null;
    }
}
