/*
 * Binds the activity's radio group and view pager from the layout by id in bind, and clears both
 * fields in unbind.
 */
package com.oblatia.pregnancy.ui.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class BchaoAndSiwei$$ViewBinder<T extends BchaoAndSiwei> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is absent, so both
        // views must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.rg_baby_item, "field 'rg'");
        target.rg = finder.castView(view, R.id.rg_baby_item, "field 'rg'");
        view = finder.findRequiredView(source, R.id.vpBaby, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.vpBaby, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        target.rg = null;
        target.viewPager = null;
    }
}
