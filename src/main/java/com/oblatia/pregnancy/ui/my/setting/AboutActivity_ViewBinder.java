/*
 * ButterKnife binder factory that hands each bind request to a new AboutActivity_ViewBinding for
 * the given target and source.
 */
package com.oblatia.pregnancy.ui.my.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutActivity_ViewBinder implements ViewBinder<AboutActivity> {
    @Override
    public Unbinder bind(Finder finder, AboutActivity target, Object source) {
        return new AboutActivity_ViewBinding<>(target, finder, source);
    }
}
