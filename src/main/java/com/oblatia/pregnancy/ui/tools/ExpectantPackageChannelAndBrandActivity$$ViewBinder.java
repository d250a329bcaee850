/*
 * Connects each view field of ExpectantPackageChannelAndBrandActivity to the view with the
 * matching id in the inflated layout, and clears the fields again on unbind. bind reuses one
 * scratch variable: it looks up each id first, then casts the view to the field's declared type
 * before assigning it.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;

public class ExpectantPackageChannelAndBrandActivity$$ViewBinder<T extends com.oblatia.pregnancy.ui.tools.ExpectantPackageChannelAndBrandActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field in
    // that error; castView fails in the same way when the view is not of the expected class.
    view = finder.findRequiredView(source, R.id.llRootView, "field 'llRootView'");
    target.llRootView = (LinearLayout) finder.castView(view, R.id.llRootView, "field 'llRootView'");
    view = finder.findRequiredView(source, R.id.lv_loading_view, "field 'lvLoadingView'");
    target.lvLoadingView = (LoadingView) finder.castView(view, R.id.lv_loading_view, "field 'lvLoadingView'");
    view = finder.findRequiredView(source, R.id.editSearch, "field 'editSearch'");
    target.editSearch = (EditText) finder.castView(view, R.id.editSearch, "field 'editSearch'");
    view = finder.findRequiredView(source, R.id.ivClearnWord, "field 'ivClearnWord'");
    target.ivClearnWord = (ImageView) finder.castView(view, R.id.ivClearnWord, "field 'ivClearnWord'");
    view = finder.findRequiredView(source, R.id.tvCancle, "field 'tvCancle'");
    target.tvCancle = (TextView) finder.castView(view, R.id.tvCancle, "field 'tvCancle'");
    // This id comes from com.quavolix.eco.R, not the app's R, so that id has to be present in the
    // inflated layout.
    view = finder.findRequiredView(source, com.quavolix.eco.R.id.listview, "field 'listView'");
    target.listView = (ListView) finder.castView(view, com.quavolix.eco.R.id.listview, "field 'listView'");
    // rlAdd and tvAdd are bound together because the activity sets tvAdd's text and then shows
    // rlAdd as one unit.
    view = finder.findRequiredView(source, R.id.rlAdd, "field 'rlAdd'");
    target.rlAdd = (RelativeLayout) finder.castView(view, R.id.rlAdd, "field 'rlAdd'");
    view = finder.findRequiredView(source, R.id.tvAdd, "field 'tvAdd'");
    target.tvAdd = (TextView) finder.castView(view, R.id.tvAdd, "field 'tvAdd'");
  }

  @Override public void unbind(T target) {
    // Nulling every field bound above lets the activity drop its view references, and any field
    // added to bind needs a matching line here.
    target.llRootView = null;
    target.lvLoadingView = null;
    target.editSearch = null;
    target.ivClearnWord = null;
    target.tvCancle = null;
    target.listView = null;
    target.rlAdd = null;
    target.tvAdd = null;
  }
}
