package com.oblatia.pregnancy.ui.tools;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point. It creates the binding that finds the activity's views.
 */
public final class LuckyBagActivity_ViewBinder implements ViewBinder<LuckyBagActivity> {
  @Override public Unbinder bind(Finder finder, LuckyBagActivity target, Object source) {
    return new LuckyBagActivity_ViewBinding<>(target, finder, source);
  }
}
