/*
 * bind finds the view with id gong_suo_list in source, casts it and stores it in the activity's
 * mListView, failing with a message that names the field if the view is missing; unbind sets the
 * field back to null.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class GongSuoActivity$$ViewBinder<T extends com.oblatia.pregnancy.ui.tools.GongSuoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gong_suo_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.gong_suo_list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
