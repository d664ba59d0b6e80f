/*
 * Binds the three views of the evaluation list screen to EvaluateActivity's fields and clears them
 * again. bind finds each id with findRequiredView, which fails with the quoted field description
 * if the view is absent, then casts it to the field's type. unbind nulls the same fields so the
 * activity holds no view references afterwards.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.MultiStateView;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.more.MoreRecyclerView;

public class EvaluateActivity$$ViewBinder<T extends EvaluateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.stateView, "field 'stateView'");
        target.stateView = (MultiStateView) finder.castView(view, R.id.stateView, "field 'stateView'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
        target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.more, "field 'moreView'");
        target.moreView = (MoreRecyclerView) finder.castView(view, R.id.more, "field 'moreView'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same set of fields that bind fills; a field added to bind needs a matching
        // line here.
        target.stateView = null;
        target.refreshLayout = null;
        target.moreView = null;
    }
}
