/*
 * Finds the four views of the gas review screen in the given source and stores them, cast to their
 * field types, on the target activity. unbind sets those fields back to null. findRequiredView
 * fails when an id is missing from the layout, and the quoted text names the field it was for.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.StarBar;

public class GasReviewActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity.GasReviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_station_name, "field 'stationName'");
    target.stationName = finder.castView(view, R.id.tv_station_name, "field 'stationName'");
    view = finder.findRequiredView(source, R.id.pay_money, "field 'payMoney'");
    target.payMoney = finder.castView(view, R.id.pay_money, "field 'payMoney'");
    view = finder.findRequiredView(source, R.id.star, "field 'starBar'");
    target.starBar = finder.castView(view, R.id.star, "field 'starBar'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
  }

  /**
   * After this runs, the target holds no view references and reading the fields gives null.
   */
  @Override public void unbind(T target) {
    target.stationName = null;
    target.payMoney = null;
    target.starBar = null;
    target.tvRemark = null;
  }
}
