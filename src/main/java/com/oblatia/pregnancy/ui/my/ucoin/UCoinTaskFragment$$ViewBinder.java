/*
 * ButterKnife binder that finds the pull-to-refresh list and the loading view by id in the source
 * and casts them into the fragment's fields. findRequiredView fails, naming the field, when a view
 * is absent. unbind sets both fields back to null.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class UCoinTaskFragment$$ViewBinder<T extends UCoinTaskFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.pulllistview, "field 'pullToRefreshListView'");
        target.pullToRefreshListView = finder.castView(view, R.id.pulllistview, "field 'pullToRefreshListView'");
        view = (View) finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    }

    @Override
    public void unbind(T target) {
        target.pullToRefreshListView = null;
        target.loadingView = null;
    }
}
