/*
 * Butter Knife binder that passes the target to a new BabyAlbumNotifyActivity_ViewBinding, which
 * looks up the views and is returned as the Unbinder.
 */
package com.oblatia.pregnancy.ui.msg;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BabyAlbumNotifyActivity_ViewBinder implements ViewBinder<BabyAlbumNotifyActivity> {
    @Override
    public Unbinder bind(Finder finder, final BabyAlbumNotifyActivity target, Object source) {
        return new BabyAlbumNotifyActivity_ViewBinding<BabyAlbumNotifyActivity>(target, finder, source);
    }

}
