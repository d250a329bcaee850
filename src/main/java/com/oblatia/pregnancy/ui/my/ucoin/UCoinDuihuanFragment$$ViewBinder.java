/*
 * Fills UCoinDuihuanFragment's two bound views from the inflated layout and clears them again on
 * unbind. findRequiredView fails, naming the field, if the layout lacks the pulllistview or
 * loadingView id. castView turns each found view into the field's declared type.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;

public class UCoinDuihuanFragment$$ViewBinder<T extends UCoinDuihuanFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target,
                               Object source) {
        target.pullToRefreshListView = finder.castView((View) finder.findRequiredView(source, R.id.pulllistview, "field 'pullToRefreshListView'"), R.id.pulllistview, "field 'pullToRefreshListView'");
        target.loadingView = finder.castView((View) finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'"), R.id.loadingView, "field 'loadingView'");
    }

    @Override public void unbind(T target) {
        target.pullToRefreshListView = null;
        target.loadingView = null;
    }
}
