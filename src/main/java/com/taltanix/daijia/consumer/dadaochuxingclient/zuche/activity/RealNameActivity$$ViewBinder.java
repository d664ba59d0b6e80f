/*
 * Binds RealNameActivity's root view, three photo image views and three text inputs, and wires
 * four click targets. Each image view calls the method that opens the picker for its photo, and
 * tv_commit calls commit. A missing id or a view of the wrong type makes binding fail with the
 * quoted description.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

public class RealNameActivity$$ViewBinder<T extends RealNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    // rootView is typed as a plain View, so it is stored without a cast.
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.imv_front, "field 'imvFront' and method 'front'");
    target.imvFront = finder.castView(view, R.id.imv_front, "field 'imvFront'");
    // Debounced, so a fast second tap does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.front();
      }
    });
    view = finder.findRequiredView(source, R.id.imv_reverse, "field 'imvReverse' and method 'reverse'");
    target.imvReverse = finder.castView(view, R.id.imv_reverse, "field 'imvReverse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reverse();
      }
    });
    view = finder.findRequiredView(source, R.id.imv_car, "field 'imvCar' and method 'carPhoto'");
    target.imvCar = finder.castView(view, R.id.imv_car, "field 'imvCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.carPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_id, "field 'etId'");
    target.etId = finder.castView(view, R.id.et_id, "field 'etId'");
    view = finder.findRequiredView(source, R.id.et_driver, "field 'etDriver'");
    target.etDriver = finder.castView(view, R.id.et_driver, "field 'etDriver'");
    // The submit button gets only a click handler; no field keeps it.
    view = finder.findRequiredView(source, R.id.tv_commit, "method 'commit'");
    // The debounced tap also keeps commit from sending the upload twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.rootView = null;
    target.imvFront = null;
    target.imvReverse = null;
    target.imvCar = null;
    target.etName = null;
    target.etId = null;
    target.etDriver = null;
  }
}
