/*
 * Butter Knife view binder that builds a RelativeVerMineFragment_ViewBinding for the target and
 * returns it as the Unbinder.
 */
package com.oblatia.pregnancy.ui.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RelativeVerMineFragment_ViewBinder implements ViewBinder<RelativeVerMineFragment> {
  @Override public Unbinder bind(Finder finder, RelativeVerMineFragment target, Object source) {
    return createBinding(finder, target, source);
  }

  /**
   * The source object is passed through to the binding, which finds every view through the Finder.
   */
  public Unbinder createBinding(Finder finder, RelativeVerMineFragment target, Object source) {
    return new RelativeVerMineFragment_ViewBinding<>(target, finder, source);
  }
}
