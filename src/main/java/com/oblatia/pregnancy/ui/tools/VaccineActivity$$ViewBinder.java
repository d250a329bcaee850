/*
 * Butterknife binder that copies four views from a source into VaccineActivity's fields and clears
 * them again; bind only works once the layout holding these ids is in place.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshAndLoadingView;

/**
 * Auto-generated code for supporting Butterknife view injection.
 * @see ButterKnife
 */
public class VaccineActivity$$ViewBinder<T extends VaccineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the field when the id is absent, and castView
    // checks the view's type, so a layout change shows up here rather than as a later null.
    target.pullToRefreshAndLoadingView = (PullToRefreshAndLoadingView) finder.castView((View) finder.findRequiredView(source, R.id.pullToFreshAndLoadingView, "field 'pullToRefreshAndLoadingView'"), R.id.pullToFreshAndLoadingView, "field 'pullToRefreshAndLoadingView'");
    target.monthDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.monthDesc, "field 'monthDesc'"), R.id.monthDesc, "field 'monthDesc'");
    target.month = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.month, "field 'month'"), R.id.month, "field 'month'");
    target.floatLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.float_layout, "field 'floatLayout'"), R.id.float_layout, "field 'floatLayout'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the references to the views, so the activity no longer holds them
    // after unbinding.
    target.pullToRefreshAndLoadingView = null;
    target.monthDesc = null;
    target.month = null;
    target.floatLayout = null;
  }
}
