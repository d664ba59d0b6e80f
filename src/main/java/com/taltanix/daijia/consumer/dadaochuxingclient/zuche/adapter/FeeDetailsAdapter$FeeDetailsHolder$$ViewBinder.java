/*
 * Connects a FeeDetailsHolder's three TextView fields to the views with ids text_name, tv_money
 * and tv_total in the row layout, and clears the fields again on unbind.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

public class FeeDetailsAdapter$FeeDetailsHolder$$ViewBinder<T extends FeeDetailsAdapter.FeeDetailsHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field when the id is missing, so a layout
    // without these ids fails at binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.text_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.text_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the holder no longer references its views and must not use these fields.
    target.tvName = null;
    target.tvMoney = null;
    target.tvTotal = null;
  }
}
