/*
 * Binds the evaluation screen. It finds the station name, amount, star bar and content input in
 * the source and assigns them to the target, then wires the confirm button so that a click calls
 * target.ensure(). The debouncing listener ignores clicks that arrive while an earlier click is
 * still being handled, so a rapid double tap runs ensure once.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.StarBar;

public class OilEvaluateActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity.OilEvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_station_name, "field 'stationName'");
    target.stationName = finder.castView(view, R.id.tv_station_name, "field 'stationName'");
    view = finder.findRequiredView(source, R.id.pay_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.pay_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.evaluation, "field 'starBar'");
    target.starBar = finder.castView(view, R.id.evaluation, "field 'starBar'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    // The button is looked up only to attach the listener and has no field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.ensure, "method 'ensure'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ensure();
        }
      });
  }

  /**
   * Only the four fields are cleared; the click listener stays on the button.
   */
  @Override public void unbind(T target) {
    target.stationName = null;
    target.tvMoney = null;
    target.starBar = null;
    target.etContent = null;
  }
}
