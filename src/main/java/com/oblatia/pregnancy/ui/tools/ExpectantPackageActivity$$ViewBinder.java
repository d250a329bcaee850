/*
 * Binds the tab layout and the pager of ExpectantPackageActivity by id into its tabs and pager
 * fields, and nulls both fields on unbind. A missing id makes findRequiredView fail with the field
 * name in its message.
 */
package com.oblatia.pregnancy.ui.tools;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class ExpectantPackageActivity$$ViewBinder<T extends ExpectantPackageActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override public void unbind(T target) {
    target.tabs = null;
    target.pager = null;
  }
}
