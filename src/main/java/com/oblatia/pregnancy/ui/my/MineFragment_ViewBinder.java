/*
 * Builds a MineFragment_ViewBinding for a fragment, which fills the fragment's view fields and
 * returns the Unbinder that clears them.
 */
package com.oblatia.pregnancy.ui.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineFragment_ViewBinder implements ViewBinder<MineFragment> {
  @Override
  public Unbinder bind(Finder finder, MineFragment target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, MineFragment target, Object source) {
    return new MineFragment_ViewBinding<>(target, finder, source);
  }
}
