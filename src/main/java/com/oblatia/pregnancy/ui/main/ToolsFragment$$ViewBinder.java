/*
 * Links the three ToolsFragment view fields to their views by resource id when bind runs, and sets
 * them back to null in unbind.
 */
package com.oblatia.pregnancy.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class ToolsFragment$$ViewBinder<T extends ToolsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a layout without one of these ids fails here and not
   * later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_list, "field 'mToolListView'");
    target.mToolListView = finder.castView(view, R.id.tool_list, "field 'mToolListView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.tool_listview_head, "field 'listViewhead'");
    target.listViewhead = view;
  }

  /**
   * This drops the references so the fragment no longer holds views that have been destroyed.
   */
  @Override public void unbind(T target) {
    target.mToolListView = null;
    target.loadingView = null;
    target.listViewhead = null;
  }
}
