package com.oblatia.pregnancy.ui.my.mode;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gives ButterKnife a binding for ModeActivity; each bind call creates a new
 * ModeActivity_ViewBinding, which wires views and clicks at once.
 */
public final class ModeActivity_ViewBinder implements ViewBinder<ModeActivity> {
  @Override
  public Unbinder bind(Finder finder, ModeActivity target, Object source) {
    return new ModeActivity_ViewBinding<>(target, finder, source);
  }
}
