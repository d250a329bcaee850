/*
 * Creates a CommonSettingActivity_ViewBinding, which binds the target's views from source
 * immediately and is returned as its Unbinder.
 */
package com.oblatia.pregnancy.ui.my.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommonSettingActivity_ViewBinder implements ViewBinder<CommonSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, CommonSettingActivity target, Object source) {
    return new CommonSettingActivity_ViewBinding<>(target, finder, source);
  }
}
