/*
 * Looks up the activity's views in source, assigns them to its fields and wires the click and
 * item-click listeners; unbind clears the three fields again. findRequiredView fails with the
 * given description when an id is absent from the layout.
 */
package com.oblatia.pregnancy.ui.my.myprofile.myhospital;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

/**
 * A view injector that simplifies binding of views in {@link HospitalProvinceActivity}.
 */
public class HospitalProvinceActivity$$ViewBinder<T extends HospitalProvinceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pulllistview, "field 'pullListView'");
    target.pullListView = finder.castView(view, R.id.pulllistview, "field 'pullListView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView' and method 'refresh'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    // Tapping the loading view calls refresh, so it doubles as a retry button.
    view.setOnClickListener(new HospitalProvinceActivity$$ViewBinder$1(this, target));
    view = finder.findRequiredView(source, com.quavolix.eco.R.id.head_common_layout, "field 'titleBarCommon'");
    target.titleBarCommon = finder.castView(view, com.quavolix.eco.R.id.head_common_layout, "field 'titleBarCommon'");
    // The list is found only to attach the item listener; no field keeps it, and the cast requires
    // it to be an AdapterView.
    view = finder.findRequiredView(source, android.R.id.list, "method 'enterHospitalCityActivty'");
    ((AdapterView<?>) view).setOnItemClickListener(new HospitalProvinceActivity$$ViewBinder$2(this, target));
  }

  @Override
  public void unbind(T target) {
    target.pullListView = null;
    target.loadingView = null;
    target.titleBarCommon = null;
  }
}
