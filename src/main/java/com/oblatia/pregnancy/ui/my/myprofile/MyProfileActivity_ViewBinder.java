package com.oblatia.pregnancy.ui.my.myprofile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point. It creates the binding that finds the profile screen's rank views.
 */
public final class MyProfileActivity_ViewBinder implements ViewBinder<MyProfileActivity> {
  @Override public Unbinder bind(Finder finder, MyProfileActivity target, Object source) {
    return new MyProfileActivity_ViewBinding<>(target, finder, source);
  }
}
