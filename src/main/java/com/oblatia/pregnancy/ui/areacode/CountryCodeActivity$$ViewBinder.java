/*
 * Butter Knife binder that finds the activity's four views in source, casts each to its field type
 * and stores it on the target. unbind clears the same four fields. Each lookup goes through
 * findRequiredView, so a view missing from the layout makes bind fail.
 */
package com.oblatia.pregnancy.ui.areacode;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.SideBar;

public class CountryCodeActivity$$ViewBinder<T extends CountryCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.search_et_search, "field 'search_et_search'");
    // castView checks the type of the found view, so an id pointing at a widget of another class
    // fails here.
    target.search_et_search = (EditText) finder.castView(view, R.id.search_et_search, "field 'search_et_search'");
    // The list id comes from the com.quavolix.eco resources, while the other three come from
    // com.velmefen.yunqi.
    view = (View) finder.findRequiredView(source, com.quavolix.eco.R.id.listview, "field 'listview'");
    target.listview = (ListView) finder.castView(view, com.quavolix.eco.R.id.listview, "field 'listview'");
    view = (View) finder.findRequiredView(source, R.id.myview, "field 'myview'");
    target.myview = (SideBar) finder.castView(view, R.id.myview, "field 'myview'");
    view = (View) finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views after unbinding.
    target.search_et_search = null;
    target.listview = null;
    target.myview = null;
    target.loadingView = null;
  }
}
