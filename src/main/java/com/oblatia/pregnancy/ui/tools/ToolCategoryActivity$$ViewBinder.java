/*
 * Binds the tool category screen's views with ButterKnife. bind looks up the grid and the loading
 * view by id and casts them into the target, failing if either is absent. unbind nulls both
 * references.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class ToolCategoryActivity$$ViewBinder<T extends ToolCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_grid, "field 'mToolGrid'");
    target.mToolGrid = finder.castView(view, R.id.tool_grid, "field 'mToolGrid'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  @Override public void unbind(T target) {
    target.mToolGrid = null;
    target.loadingView = null;
  }
}
