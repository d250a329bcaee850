/*
 * Butter Knife binding that sets the activity's loadingView and pullListView fields when built and
 * clears them on unbind.
 */
package com.oblatia.pregnancy.ui.msg;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;

public class BabyAlbumNotifyActivity_ViewBinding <T extends BabyAlbumNotifyActivity> implements Unbinder {
    protected T target;

    public BabyAlbumNotifyActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing from the layout or has another view
        // type; the quoted field name goes into that error.
        target.loadingView = finder.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
        target.pullListView = finder.findRequiredViewAsType(source, R.id.pulllistview, "field 'pullListView'", PullToRefreshListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one drops the target reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.loadingView = null;
        target.pullListView = null;
        this.target = null;
    }
}
