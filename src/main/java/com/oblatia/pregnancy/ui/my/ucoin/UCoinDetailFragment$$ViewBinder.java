/*
 * Connects UCoinDetailFragment's list view and loading view to the inflated layout. bind looks up
 * each id in source, casts the view and stores it in the target field. unbind clears both fields
 * so the fragment drops its view references.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;

public class UCoinDetailFragment$$ViewBinder<T extends UCoinDetailFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error raised when the id is absent from
        // the layout.
        view = finder.findRequiredView(source, R.id.pulllistview, "field 'pullToRefreshListView'");
        target.pullToRefreshListView = finder.castView(view, R.id.pulllistview,
                "field 'pullToRefreshListView'");
        view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    }

    @Override
    public void unbind(T target) {
        target.pullToRefreshListView = null;
        target.loadingView = null;
    }
}
