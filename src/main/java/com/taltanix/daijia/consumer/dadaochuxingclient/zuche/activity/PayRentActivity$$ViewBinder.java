/*
 * Connects PayRentActivity's four view fields to their layout views and routes taps on zu_ensure
 * to toPay, and unbind clears those fields again. Each findRequiredView call fails with the quoted
 * description when the id is absent, and castView does the same when the view is not of the
 * field's type.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

public class PayRentActivity$$ViewBinder<T extends PayRentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvPreText, "field 'tvPreText'");
    target.tvPreText = finder.castView(view, R.id.tvPreText, "field 'tvPreText'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.rg_pay, "field 'rgPay'");
    target.rgPay = finder.castView(view, R.id.rg_pay, "field 'rgPay'");
    view = finder.findRequiredView(source, R.id.tv_pre, "field 'tvPre'");
    target.tvPre = finder.castView(view, R.id.tv_pre, "field 'tvPre'");
    view = finder.findRequiredView(source, R.id.zu_ensure, "method 'toPay'");
    // The debouncing listener drops a tap that arrives right after another one, so a quick double
    // tap does not start two payments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPay();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvPreText = null;
    target.tvTotal = null;
    target.rgPay = null;
    target.tvPre = null;
  }
}
