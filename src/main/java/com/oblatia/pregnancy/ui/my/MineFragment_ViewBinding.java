/*
 * Binds MineFragment's list view from the given source on construction and nulls it again on
 * unbind, after which the binding holds no target.
 */
package com.oblatia.pregnancy.ui.my;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velmefen.yunqi.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  public MineFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.listView = finder.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;

    this.target = null;
  }
}
