/*
 * Binds the two views a RecordMenstrualActivity needs from its layout: bind looks each one up by
 * ID, fails through ButterKnife if it is missing, and casts it into the matching target field;
 * unbind clears both fields again.
 */
package com.oblatia.pregnancy.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;

public class RecordMenstrualActivity$$ViewBinder<T extends RecordMenstrualActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views once it is unbound.
    target.recyclerView = null;
    target.loadingView = null;
  }
}
