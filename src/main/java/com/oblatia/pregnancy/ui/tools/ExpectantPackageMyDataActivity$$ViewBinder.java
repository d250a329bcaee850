/*
 * ButterKnife binder for ExpectantPackageMyDataActivity. bind finds the list view and the loading
 * view in the source and assigns them to the target's fields, failing with the quoted field name
 * if either id is missing. unbind clears both fields.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quavolix.eco.R;
import com.oblatia.framework.ui.views.LoadingView;

public class ExpectantPackageMyDataActivity$$ViewBinder<T extends com.oblatia.pregnancy.ui.tools.ExpectantPackageMyDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    // The two ids come from different R classes and must match the @Bind annotations on the
    // activity's fields.
    view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.lvLoadingView, "field 'lvLoadingView'");
    target.lvLoadingView = finder.castView(view, com.velmefen.yunqi.R.id.lvLoadingView, "field 'lvLoadingView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.lvLoadingView = null;
  }
}
