/*
 * Copies four required views from the layout into the hot-topic fragment's fields on bind, and
 * clears those fields on unbind.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class ExpectantPackageDetailHotTopicFragment$$ViewBinder<T extends com.oblatia.pregnancy.ui.tools.ExpectantPackageDetailHotTopicFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id and then cast to the field's declared type. findRequiredView
   * fails, naming the quoted field, when an id is missing, so all four ids must exist in the
   * inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.liGoodsIcon, "field 'liGoodsIcon'");
    target.liGoodsIcon = finder.castView(view, R.id.liGoodsIcon, "field 'liGoodsIcon'");
    view = finder.findRequiredView(source, R.id.tvGoodDetialDescrible, "field 'tvGoodDetialDescrible'");
    target.tvGoodDetialDescrible = finder.castView(view, R.id.tvGoodDetialDescrible, "field 'tvGoodDetialDescrible'");
    view = finder.findRequiredView(source, R.id.lvListView, "field 'lvListView'");
    target.lvListView = finder.castView(view, R.id.lvListView, "field 'lvListView'");
    view = finder.findRequiredView(source, R.id.rlMore, "field 'rlMore'");
    target.rlMore = finder.castView(view, R.id.rlMore, "field 'rlMore'");
  }

  /**
   * After unbind the fragment holds no references to its views, and any later read of these fields
   * sees null.
   */
  @Override public void unbind(T target) {
    target.liGoodsIcon = null;
    target.tvGoodDetialDescrible = null;
    target.lvListView = null;
    target.rlMore = null;
  }
}
