/*
 * Butter Knife binder that finds each view by resource id in the given source and assigns it to
 * the matching activity field, casting it to that field's type. unbind sets the same fields back
 * to null. bind must run against a source that already holds the inflated layout, because a
 * required view whose id is absent raises an error. The quoted field name is used only to label
 * that error.
 */
package com.oblatia.pregnancy.ui.tools;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;

public class ExpectantPackageAddActivity$$ViewBinder<T extends ExpectantPackageAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is a pair: find the view by id, then cast it to the declared field type.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.lv_loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.lv_loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    view = finder.findRequiredView(source, R.id.rl_add, "field 'rlAdd'");
    target.rlAdd = finder.castView(view, R.id.rl_add, "field 'rlAdd'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.llContainer = finder.castView(view, R.id.ll_container, "field 'llContainer'");
    view = finder.findRequiredView(source, R.id.iv_clearn_word, "field 'ivClearnWord'");
    target.ivClearnWord = finder.castView(view, R.id.iv_clearn_word, "field 'ivClearnWord'");
  }

  /**
   * Clearing every field that bind set means the activity no longer keeps references to the old
   * view tree.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.loadingView = null;
    target.etName = null;
    target.tvAdd = null;
    target.rlAdd = null;
    target.llContainer = null;
    target.ivClearnWord = null;
  }
}
