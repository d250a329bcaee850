/*
 * Binds the history screen's views with ButterKnife. bind finds the list and the loading view by
 * id in the source and casts them into the target's fields, failing if either required id is
 * missing. unbind clears both fields so the activity stops holding the views.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class TaiDongHistoryActivity$$ViewBinder<T extends TaiDongHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.quickening_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.quickening_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.loadingView = null;
  }
}
