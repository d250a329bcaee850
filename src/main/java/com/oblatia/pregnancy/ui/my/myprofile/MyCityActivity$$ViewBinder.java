/*
 * ButterKnife binder that finds each required view of MyCityActivity by id, casts it and stores it
 * in the matching field. It also routes list item clicks to target.onItemClick. bind fails if any
 * id is missing from the source, and the quoted description names the field in that error. unbind
 * clears the same six fields.
 */
package com.oblatia.pregnancy.ui.my.myprofile;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class MyCityActivity$$ViewBinder<T extends MyCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_et_search, "field 'search_et_search'");
    target.search_et_search = finder.castView(view, R.id.search_et_search, "field 'search_et_search'");
    // The list view is both stored in a field and given a click listener, so it is looked up once
    // and serves both purposes.
    view = finder.findRequiredView(source, com.quavolix.eco.R.id.listview, "field 'listview' and method 'onItemClick'");
    target.listview = finder.castView(view, com.quavolix.eco.R.id.listview, "field 'listview'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> adapterView,
          View itemView,
          int position,
          long id
        ) {
          // Every argument is forwarded unchanged, so the activity gets the raw position within
          // the adapter view.
          target.onItemClick(adapterView, itemView, position, id);
        }
      });
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.myview, "field 'myview'");
    target.myview = finder.castView(view, R.id.myview, "field 'myview'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, com.quavolix.eco.R.id.head_common_layout, "field 'titleBarCommon'");
    target.titleBarCommon = finder.castView(view, com.quavolix.eco.R.id.head_common_layout, "field 'titleBarCommon'");
  }

  /**
   * Only the view fields are cleared; the item click listener set in bind stays on the list view.
   */
  @Override public void unbind(T target) {
    target.search_et_search = null;
    target.listview = null;
    target.emptyView = null;
    target.myview = null;
    target.loadingView = null;
    target.titleBarCommon = null;
  }
}
