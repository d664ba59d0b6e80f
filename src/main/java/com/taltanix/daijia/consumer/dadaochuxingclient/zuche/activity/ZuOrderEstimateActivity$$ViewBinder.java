/*
 * Binds the order rating screen's rating bar and comment box into the target's fields, failing if
 * either view is missing, and sends debounced taps on the submit view to rate; unbind nulls both
 * fields so the target stops holding them.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

public class ZuOrderEstimateActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.ZuOrderEstimateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rating, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.rating, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    // The submit view is only given a listener and is never stored, so unbind has nothing of it to
    // clear.
    view = finder.findRequiredView(source, R.id.ensure, "method 'rate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rate();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ratingBar = null;
    target.etContent = null;
  }
}
