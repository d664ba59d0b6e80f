/*
 * Binds the rv_records RecyclerView to rvRecords, failing with the quoted description if the view
 * is missing or of another type, and clears the field on unbind.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

public class RegulationsRecordsActivity$$ViewBinder<T extends RegulationsRecordsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_records, "field 'rvRecords'");
    target.rvRecords = finder.castView(view, R.id.rv_records, "field 'rvRecords'");
  }

  @Override
  public void unbind(T target) {
    target.rvRecords = null;
  }
}
