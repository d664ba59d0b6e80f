/*
 * Binds the rv_rule RecyclerView to rvRule, failing with the quoted description when the view is
 * absent or not a RecyclerView, and clears the field on unbind.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

public class RuleActivity$$ViewBinder<T extends RuleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_rule, "field 'rvRule'");
    target.rvRule = finder.castView(view, R.id.rv_rule, "field 'rvRule'");
  }

  @Override
  public void unbind(T target) {
    target.rvRule = null;
  }
}
