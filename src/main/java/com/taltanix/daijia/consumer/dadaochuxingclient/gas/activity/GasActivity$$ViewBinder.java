/*
 * Binds the gas station search screen's views to GasActivity's fields and wires its click and
 * check listeners. Each view is found with findRequiredView, so a missing id fails at bind time
 * with the quoted description. The filter overlay, brand button and fuel-number button get
 * DebouncingOnClickListener wrappers, which drop rapid repeat clicks, calling hide, selectBrand
 * and selectNo. The discount-only switch calls both only and isOnly on every change.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.MultiStateView;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.more.MoreRecyclerView;

public class GasActivity$$ViewBinder<T extends GasActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_no, "field 'tvNo'");
        target.tvNo = (TextView) finder.castView(view, R.id.tv_no, "field 'tvNo'");
        view = finder.findRequiredView(source, R.id.imv_no, "field 'imvNo'");
        target.imvNo = (ImageView) finder.castView(view, R.id.imv_no, "field 'imvNo'");
        view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand'");
        target.tvBrand = (TextView) finder.castView(view, R.id.tv_brand, "field 'tvBrand'");
        view = finder.findRequiredView(source, R.id.imv_brand, "field 'imvBrand'");
        target.imvBrand = (ImageView) finder.castView(view, R.id.imv_brand, "field 'imvBrand'");
        // The overlay is stored as filtrate and also given a click listener, so a tap on it closes
        // the filter panel through hide.
        view = finder.findRequiredView(source, R.id.filtrate, "field 'filtrate' and method 'hide'");
        target.filtrate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hide();
            }
        });
        view = finder.findRequiredView(source, R.id.rv_filtrate, "field 'rvFiltrate'");
        target.rvFiltrate = (RecyclerView) finder.castView(view, R.id.rv_filtrate, "field 'rvFiltrate'");
        view = finder.findRequiredView(source, R.id.stateView, "field 'stateView'");
        target.stateView = (MultiStateView) finder.castView(view, R.id.stateView, "field 'stateView'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
        target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.more, "field 'moreView'");
        target.moreView = (MoreRecyclerView) finder.castView(view, R.id.more, "field 'moreView'");
        // oilView is kept as a field so GasActivity can enable or disable the brand button once
        // the brand query returns.
        view = finder.findRequiredView(source, R.id.oil_brand, "field 'oilView' and method 'selectBrand'");
        target.oilView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectBrand();
            }
        });
        // Both handlers run on each change in this order: only stores the flag and reloads, then
        // isOnly closes any open filter panel. The cast requires this id to name a checkable view.
        view = finder.findRequiredView(source, R.id.oil_only, "method 'only' and method 'isOnly'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.only(p1);
                target.isOnly(p1);
            }
        });
        // The fuel-number button gets no field; only its click is wired.
        view = finder.findRequiredView(source, R.id.oil_no, "method 'selectNo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectNo();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners set in bind stay on the views.
        target.tvNo = null;
        target.imvNo = null;
        target.tvBrand = null;
        target.imvBrand = null;
        target.filtrate = null;
        target.rvFiltrate = null;
        target.stateView = null;
        target.refreshLayout = null;
        target.moreView = null;
        target.oilView = null;
    }
}
