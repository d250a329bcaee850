/*
 * Relays each change the inner adapter of an XRecyclerView reports to its wrapping adapter,
 * calling the matching notify method with the same arguments so the list refreshes when the inner
 * data changes; setAdapter registers one such observer on every adapter it is given.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.support.v7.widget.RecyclerView;

class ItemDataObserver extends RecyclerView.AdapterDataObserver {

    /**
     * Read on every callback; setAdapter assigns wrapAdapter before it registers this observer, so
     * the field is already set when a notification arrives.
     */
    final XRecyclerView recyclerView;

    ItemDataObserver(XRecyclerView recyclerView){
        super();
        this.recyclerView = recyclerView;
    }

    public void onChanged() {
        recyclerView.wrapAdapter.notifyDataSetChanged();
    }

    public void onItemRangeInserted(int positionStart, int itemCount) {
        recyclerView.wrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    public void onItemRangeChanged(int positionStart, int itemCount) {
        recyclerView.wrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount,
                                   Object payload) {
        recyclerView.wrapAdapter.notifyItemRangeChanged(positionStart, itemCount,
                payload);
    }

    public void onItemRangeRemoved(int positionStart, int itemCount) {
        recyclerView.wrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
    }

    public void onItemRangeMoved(int fromPosition, int toPosition,
                                 int itemCount) {
        recyclerView.wrapAdapter.notifyItemMoved(fromPosition, toPosition);
    }
}
