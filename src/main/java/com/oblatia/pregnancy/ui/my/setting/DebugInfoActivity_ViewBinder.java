/*
 * Butter Knife's entry point for DebugInfoActivity: bind hands off to createBinding. createBinding
 * returns a DebugInfoActivity_ViewBinding, whose constructor performs the view lookup and whose
 * unbind undoes it.
 */
package com.oblatia.pregnancy.ui.my.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DebugInfoActivity_ViewBinder implements ViewBinder<DebugInfoActivity> {
  @Override public Unbinder bind(Finder finder, DebugInfoActivity target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, DebugInfoActivity target, Object source) {
    return new DebugInfoActivity_ViewBinding<>(target, finder, source);
  }
}
