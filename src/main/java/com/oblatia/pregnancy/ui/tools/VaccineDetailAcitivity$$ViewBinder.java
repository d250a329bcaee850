/*
 * Finds the required pull-to-refresh view by id in the source and casts it into the activity's
 * field; findRequiredView fails with the field name in its message when the layout lacks that
 * view.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshAndLoadingView;

public class VaccineDetailAcitivity$$ViewBinder<T extends VaccineDetailAcitivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.pullToFreshAndLoadingView = (PullToRefreshAndLoadingView) finder.castView((View) finder.findRequiredView(source, R.id.pullToFreshAndLoadingView, "field 'pullToFreshAndLoadingView'"), R.id.pullToFreshAndLoadingView, "field 'pullToFreshAndLoadingView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the field stops the activity from holding on to the old view.
        target.pullToFreshAndLoadingView = null;
    }
}
