/*
 * Binds TaiDongActivity's list view. bind finds the required gong_suo_list view through the finder
 * and casts it into mListView, and unbind sets the field back to null.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;

public class TaiDongActivity$$ViewBinder<T extends TaiDongActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.gong_suo_list, "field 'mListView'"), R.id.gong_suo_list, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
    }
}
