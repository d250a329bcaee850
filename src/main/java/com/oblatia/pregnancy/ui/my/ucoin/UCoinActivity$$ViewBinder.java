/*
 * Binds the activity's pull-to-refresh grid and loading view from the given source and makes a
 * click on the loading view call fillUI. findRequiredView fails if either id is absent, so the
 * layout must contain both views. unbind clears the two view fields.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;

/**
 * UCoinActivity view binder.
 */
public class UCoinActivity$$ViewBinder<T extends UCoinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mPullToRefreshGridView = finder.castView(finder.findRequiredView(source, R.id.pull_to_refresh_list, "field 'mPullToRefreshGridView'"), R.id.pull_to_refresh_list, "field 'mPullToRefreshGridView'");
    View view;
    view = finder.findRequiredView(source, com.quavolix.eco.R.id.loading_view, "field 'mLoadingView' and method 'fillUI'");
    target.mLoadingView = finder.castView(view, com.quavolix.eco.R.id.loading_view, "field 'mLoadingView'");
    // The debouncing listener drops clicks that come too close together, so repeated taps on the
    // loading view do not start several reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.fillUI();
      }
    });
  }

  @Override
  public void unbind(final T target) {
    // Only the field references are cleared here; the click listener stays attached to the view.
    target.mPullToRefreshGridView = null;
    target.mLoadingView = null;
  }
}
