/*
 * Wires the rental filter screen's views: bind finds the options list and the radio group by id
 * and stores them in the target, failing if either is missing, and sends debounced taps on the
 * confirm button to ensure; unbind nulls both fields so the target stops holding the views.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

public class ScreenActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.ScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_select, "field 'rvSelect'");
    target.rvSelect = finder.castView(view, R.id.rv_select, "field 'rvSelect'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.radio_group, "field 'mRadioGroup'");
    // The confirm button is only given a listener and never stored, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.tv_ensure, "method 'ensure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ensure();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rvSelect = null;
    target.mRadioGroup = null;
  }
}
