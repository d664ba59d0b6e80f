/*
 * Connects a FeeSwitchHolder's label and switch fields to the views with ids tv_text and
 * fee_switch, casting the switch to SwitchButton, and clears both fields on unbind.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.SwitchButton.SwitchButton;

public class FeeSwitchAdapter$FeeSwitchHolder$$ViewBinder<T extends FeeSwitchAdapter.FeeSwitchHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id raises an error that names the quoted field;
    // castView then gives the view the type of the target field.
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_text, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.fee_switch, "field 'feeSwitch'");
    target.feeSwitch = finder.castView(view, R.id.fee_switch, "field 'feeSwitch'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the holder no longer references its views.
    target.tvText = null;
    target.feeSwitch = null;
  }
}
