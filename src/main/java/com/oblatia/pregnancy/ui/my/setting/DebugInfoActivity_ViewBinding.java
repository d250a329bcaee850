/*
 * Holds the activity while its list view field is bound, fills that field when constructed, and
 * clears it on unbind.
 */
package com.oblatia.pregnancy.ui.my.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;

public class DebugInfoActivity_ViewBinding<T extends DebugInfoActivity> implements Unbinder {
  protected T target;

  public DebugInfoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fails while binding if the source has no view with this id or if that view is not a
    // PullToRefreshListView.
    target.pullToRefreshListView = finder.findRequiredViewAsType(source, R.id.pulllistview, "field 'pullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshListView = null;

    this.target = null;
  }
}
