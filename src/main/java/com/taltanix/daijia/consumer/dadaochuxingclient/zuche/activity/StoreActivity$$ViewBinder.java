/*
 * Binds the store screen's store list and city label into the target's fields, failing if either
 * view is missing, and sends debounced taps on the city label to toCity; unbind nulls both fields.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

public class StoreActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.StoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_store, "field 'rvStore'");
    target.rvStore = finder.castView(view, R.id.rv_store, "field 'rvStore'");
    // The city view is both kept in a field and made clickable, so one lookup serves the field and
    // the listener.
    view = finder.findRequiredView(source, R.id.city, "field 'tvCity' and method 'toCity'");
    target.tvCity = finder.castView(view, R.id.city, "field 'tvCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCity();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rvStore = null;
    target.tvCity = null;
  }
}
