/*
 * Binds the activity's list view and loading view by id into its listView and loadingView fields,
 * and clears both fields on unbind. findRequiredView fails when an id is missing from the layout,
 * and its error names the field.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;

public class CommonProblemTipActivity$$ViewBinder<T extends CommonProblemTipActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.problem_tip_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.problem_tip_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views.
    target.listView = null;
    target.loadingView = null;
  }
}
