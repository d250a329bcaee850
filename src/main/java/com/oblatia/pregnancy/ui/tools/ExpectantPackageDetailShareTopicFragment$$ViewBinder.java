/*
 * Binds the share-topic fragment's list and its "more" text view by id, and releases them on
 * unbind.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class ExpectantPackageDetailShareTopicFragment$$ViewBinder<T extends com.oblatia.pregnancy.ui.tools.ExpectantPackageDetailShareTopicFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids must exist in the inflated layout, or findRequiredView fails with the quoted field
   * name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvListView, "field 'lvListView'");
    target.lvListView = finder.castView(view, R.id.lvListView, "field 'lvListView'");
    view = finder.findRequiredView(source, R.id.tvMore, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.tvMore, "field 'tvMore'");
  }

  /**
   * Clearing both references means the fragment keeps no views once its layout is gone.
   */
  @Override public void unbind(T target) {
    target.lvListView = null;
    target.tvMore = null;
  }
}
