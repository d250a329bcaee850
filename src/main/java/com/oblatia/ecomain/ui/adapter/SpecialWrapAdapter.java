/*
 * Wraps a SpecialListWithStyleAdapter in the shared WrapAdapter and keeps its own typed reference
 * to the inner list adapter. It overrides the view recycling callback with its own handler.
 */
package com.oblatia.ecomain.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecomain.adpter.SpecialListWithStyleAdapter;
import com.oblatia.ecomain.holder.BaseSpecialHolder;

public class SpecialWrapAdapter extends WrapAdapter<SpecialListWithStyleAdapter> {

    private SpecialListWithStyleAdapter listAdapter;

    public SpecialWrapAdapter(SpecialListWithStyleAdapter adapter) {
        super(adapter);
        this.listAdapter = adapter;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseSpecialHolder) {
        }
    }
}
