/*
 * Connects the fee-details screen's views to the fields and click handlers of a
 * FeeDetailsActivity. bind looks up each view by id in source and stores it in the matching field.
 * It also attaches debounced click listeners that call ensure, toRule and showDay. unbind sets
 * every stored field back to null. bind must run before the activity reads any of these fields,
 * and each quoted description only labels the lookup in the error ButterKnife raises when a
 * required view is absent.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

public class FeeDetailsActivity$$ViewBinder<T extends FeeDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each find/cast pair must use the same id for the
    // cast and its error message to refer to the view just found.
    View view;
    view = finder.findRequiredView(source, R.id.rv_fee1, "field 'rvFee1'");
    target.rvFee1 = finder.castView(view, R.id.rv_fee1, "field 'rvFee1'");
    view = finder.findRequiredView(source, R.id.tv_basicPremium, "field 'tvBasicPremium'");
    target.tvBasicPremium = finder.castView(view, R.id.tv_basicPremium, "field 'tvBasicPremium'");
    view = finder.findRequiredView(source, R.id.tv_basicPremium2, "field 'tvBasicPremium2'");
    target.tvBasicPremium2 = finder.castView(view, R.id.tv_basicPremium2, "field 'tvBasicPremium2'");
    view = finder.findRequiredView(source, R.id.tv_counterFee, "field 'tvCounterFee'");
    target.tvCounterFee = finder.castView(view, R.id.tv_counterFee, "field 'tvCounterFee'");
    view = finder.findRequiredView(source, R.id.tv_counterFee2, "field 'tvCounterFee2'");
    target.tvCounterFee2 = finder.castView(view, R.id.tv_counterFee2, "field 'tvCounterFee2'");
    view = finder.findRequiredView(source, R.id.tv_illegalDeposit, "field 'tvIllegalDeposit'");
    target.tvIllegalDeposit = finder.castView(view, R.id.tv_illegalDeposit, "field 'tvIllegalDeposit'");
    view = finder.findRequiredView(source, R.id.tv_pregrant, "field 'tvPregrant'");
    target.tvPregrant = finder.castView(view, R.id.tv_pregrant, "field 'tvPregrant'");
    // The rent-money text view is looked up once and serves both as a field and as the click
    // target for showDay, which is why its description names both.
    view = finder.findRequiredView(source, R.id.tv_rent_money, "field 'tvRentMoney' and method 'showDay'");
    target.tvRentMoney = finder.castView(view, R.id.tv_rent_money, "field 'tvRentMoney'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run the
    // re-enabling step it posts, so a fast double tap calls showDay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDay();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_take_car, "field 'tvTakeCar'");
    target.tvTakeCar = finder.castView(view, R.id.tv_take_car, "field 'tvTakeCar'");
    view = finder.findRequiredView(source, R.id.tv_back_fee, "field 'tvBackFee'");
    target.tvBackFee = finder.castView(view, R.id.tv_back_fee, "field 'tvBackFee'");
    view = finder.findRequiredView(source, R.id.tv_site_shop, "field 'tvSiteShop'");
    target.tvSiteShop = finder.castView(view, R.id.tv_site_shop, "field 'tvSiteShop'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.pre_money, "field 'tvPreMoney'");
    target.tvPreMoney = finder.castView(view, R.id.pre_money, "field 'tvPreMoney'");
    view = finder.findRequiredView(source, R.id.rent_calendar, "field 'calendarView'");
    // calendarView is declared as a plain View, so it is stored without going through castView.
    target.calendarView = view;
    view = finder.findRequiredView(source, R.id.rent_vp, "field 'rentVp'");
    target.rentVp = finder.castView(view, R.id.rent_vp, "field 'rentVp'");
    // zu_ensure and tv_rule are bound only for clicks, so no field keeps them and unbind does not
    // touch them.
    view = finder.findRequiredView(source, R.id.zu_ensure, "method 'ensure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ensure();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rule, "method 'toRule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRule();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared here; the click listeners set in bind stay on their views and still
    // hold target.
    target.rvFee1 = null;
    target.tvBasicPremium = null;
    target.tvBasicPremium2 = null;
    target.tvCounterFee = null;
    target.tvCounterFee2 = null;
    target.tvIllegalDeposit = null;
    target.tvPregrant = null;
    target.tvRentMoney = null;
    target.tvTakeCar = null;
    target.tvBackFee = null;
    target.tvSiteShop = null;
    target.tvTotal = null;
    target.tvPreMoney = null;
    target.calendarView = null;
    target.rentVp = null;
  }
}
