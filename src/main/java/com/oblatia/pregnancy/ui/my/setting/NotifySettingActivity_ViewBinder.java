/*
 * Butter Knife's entry point for NotifySettingActivity: bind hands off to createBinding, which
 * builds a NotifySettingActivity_ViewBinding that does the lookups in its constructor.
 */
package com.oblatia.pregnancy.ui.my.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NotifySettingActivity_ViewBinder implements ViewBinder<NotifySettingActivity> {
  @Override public Unbinder bind(Finder finder, NotifySettingActivity target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, NotifySettingActivity target, Object source) {
    return new NotifySettingActivity_ViewBinding<>(target, finder, source);
  }
}
