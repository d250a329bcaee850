/*
 * Binds BScanActivity's view fields for ButterKnife. bind looks up each view by resource id in
 * source through the finder, casts it to the field's type and stores it on the target, and unbind
 * sets the same ten fields back to null. findRequiredView throws when an id is missing from the
 * inflated layout and quotes the field name in its message, so bind must run after the layout is
 * set.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import butterknife.ButterKnife;

import com.quavolix.eco.R;

/**
 * T is bounded by BScanActivity, so the same binder serves subclasses too. It can assign the
 * fields directly because they are package-private and the binder is in the same package.
 */
public class BScanActivity$$ViewBinder<T extends BScanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The scroll view and the right icon come from the com.quavolix.eco resource ids, the rest from
    // com.velmefen.yunqi, matching the ids used in the activity's annotations.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.rlPregnantTime, "field 'rlPregnantTime'");
    target.rlPregnantTime = finder.castView(view, com.velmefen.yunqi.R.id.rlPregnantTime, "field 'rlPregnantTime'");
    view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.pregnantTime, "field 'pregnantTime'");
    target.pregnantTime = finder.castView(view, com.velmefen.yunqi.R.id.pregnantTime, "field 'pregnantTime'");
    view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.resultTitle, "field 'resultTitle'");
    target.resultTitle = finder.castView(view, com.velmefen.yunqi.R.id.resultTitle, "field 'resultTitle'");
    // The list id lvResult feeds the field named listView, so the message quotes the field name,
    // not the id.
    view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.lvResult, "field 'listView'");
    target.listView = finder.castView(view, com.velmefen.yunqi.R.id.lvResult, "field 'listView'");
    view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.tool_bscan_girvView, "field 'gridView'");
    target.gridView = finder.castView(view, com.velmefen.yunqi.R.id.tool_bscan_girvView, "field 'gridView'");
    view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, com.velmefen.yunqi.R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.center_layout, "field 'centerLayout'");
    target.centerLayout = finder.castView(view, com.velmefen.yunqi.R.id.center_layout, "field 'centerLayout'");
    view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.remain_layout, "field 'remainLayout'");
    target.remainLayout = finder.castView(view, com.velmefen.yunqi.R.id.remain_layout, "field 'remainLayout'");
    view = finder.findRequiredView(source, R.id.ivRight, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.ivRight, "field 'ivRight'");
  }

  /**
   * After unbind the fields hold no views, so any later access needs a fresh bind first.
   */
  @Override public void unbind(T target) {
    target.scrollView = null;
    target.rlPregnantTime = null;
    target.pregnantTime = null;
    target.resultTitle = null;
    target.listView = null;
    target.gridView = null;
    target.loadingView = null;
    target.centerLayout = null;
    target.remainLayout = null;
    target.ivRight = null;
  }
}
