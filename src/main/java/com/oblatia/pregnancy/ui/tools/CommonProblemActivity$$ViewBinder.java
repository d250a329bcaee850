/*
 * Binds and releases CommonProblemActivity's three view fields for ButterKnife; bind throws if any
 * id is missing from the inflated layout.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class CommonProblemActivity$$ViewBinder<T extends CommonProblemActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    // The id ScrollView1 fills the field scrollViewEx, which is the name quoted in the error text.
    view = finder.findRequiredView(source, R.id.ScrollView1, "field 'scrollViewEx'");
    target.scrollViewEx = finder.castView(view, R.id.ScrollView1, "field 'scrollViewEx'");
    view = finder.findRequiredView(source, R.id.llType, "field 'llType'");
    target.llType = finder.castView(view, R.id.llType, "field 'llType'");
  }

  @Override public void unbind(T target) {
    target.loadingView = null;
    target.scrollViewEx = null;
    target.llType = null;
  }
}
