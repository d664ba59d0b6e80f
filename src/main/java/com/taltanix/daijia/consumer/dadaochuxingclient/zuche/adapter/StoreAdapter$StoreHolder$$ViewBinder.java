/*
 * Looks up the four views of a store list row by id in the given source view and assigns each,
 * cast to the field's type, to the matching StoreHolder field. findRequiredView fails when an id
 * is missing, and the quoted field name is the text that failure reports.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

public class StoreAdapter$StoreHolder$$ViewBinder<T extends StoreAdapter.StoreHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imv_store, "field 'imvStore'");
    target.imvStore = finder.castView(view, R.id.imv_store, "field 'imvStore'");
    view = finder.findRequiredView(source, R.id.store_name, "field 'storeName'");
    target.storeName = finder.castView(view, R.id.store_name, "field 'storeName'");
    view = finder.findRequiredView(source, R.id.store_address, "field 'storeAddress'");
    target.storeAddress = finder.castView(view, R.id.store_address, "field 'storeAddress'");
    view = finder.findRequiredView(source, R.id.store_distance, "field 'storeDistance'");
    target.storeDistance = finder.castView(view, R.id.store_distance, "field 'storeDistance'");
  }

  /**
   * Nulls the same four fields that bind set, so the holder stops referencing the row's views.
   */
  @Override
  public void unbind(T target) {
    target.imvStore = null;
    target.storeName = null;
    target.storeAddress = null;
    target.storeDistance = null;
  }
}
