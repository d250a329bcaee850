/*
 * Binds the package list screen's recycler view, loading view, two statistics text views and main
 * content container from the layout, and clears them on unbind.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class ExpectantPackageFragment$$ViewBinder<T extends com.oblatia.pregnancy.ui.tools.ExpectantPackageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Field names differ from some ids, for example loadingView comes from lv_loading_view. Each
   * lookup fails, naming the field, when its id is missing. The cast uses the field's declared
   * type, so an id on a view of another class also fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.lv_loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.lv_loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.tv_statics_num, "field 'tvStaticsNum'");
    target.tvStaticsNum = finder.castView(view, R.id.tv_statics_num, "field 'tvStaticsNum'");
    view = finder.findRequiredView(source, R.id.tv_statics_price, "field 'tvStaticsPrice'");
    target.tvStaticsPrice = finder.castView(view, R.id.tv_statics_price, "field 'tvStaticsPrice'");
    view = finder.findRequiredView(source, R.id.main_content_view, "field 'mainContentView'");
    target.mainContentView = finder.castView(view, R.id.main_content_view, "field 'mainContentView'");
  }

  /**
   * After unbind every view field is null, and anything that reads them afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.loadingView = null;
    target.tvStaticsNum = null;
    target.tvStaticsPrice = null;
    target.mainContentView = null;
  }
}
