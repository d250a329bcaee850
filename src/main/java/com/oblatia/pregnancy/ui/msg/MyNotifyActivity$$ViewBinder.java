/*
 * Butter Knife view binder for MyNotifyActivity. bind finds each required view by id in source,
 * casts it and stores it in the target field, and unbind clears the same two fields.
 * findRequiredView fails with the quoted field description if the layout lacks the id.
 */
package com.oblatia.pregnancy.ui.msg;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.oblatia.framework.ui.views.LoadingView;

public class MyNotifyActivity$$ViewBinder<T extends MyNotifyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        target.loadingView = (LoadingView) finder.castView((View) finder.findRequiredView(source, com.velmefen.yunqi.R.id.loadingView, "field 'loadingView'"), com.velmefen.yunqi.R.id.loadingView, "field 'loadingView'");
        target.pullListView = (ListView) finder.castView((View) finder.findRequiredView(source, com.velmefen.yunqi.R.id.pulllistview, "field 'pullListView'"), com.velmefen.yunqi.R.id.pulllistview, "field 'pullListView'");

    }

    @Override
    public void unbind(T target) {

        // Clearing the fields stops the activity from holding views after unbind.
        target.loadingView = null;
        target.pullListView = null;
    }
}
