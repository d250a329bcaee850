/*
 * Shows CanDoItem rows as a standalone list by handing layout choice and row binding to a
 * CanDoDelegate, which keeps a reference to the parent adapter.
 */
package com.oblatia.globalsearch.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.globalsearch.adapter.delegate.CanDoDelegate;
import com.oblatia.globalsearch.entity.CanDoItem;

import java.util.List;

public class CanDoAdapter extends BaseQuickAdapter<CanDoItem, BaseViewHolder> {

    private CanDoDelegate delegate;

    public CanDoAdapter(RecyclerView.Adapter parentAdapter, List<CanDoItem> data, int cardType) {
        super(data);
        delegate = new CanDoDelegate(parentAdapter, cardType);
        // The layout is taken from the delegate so the inflated row has the views that
        // delegate.convert fills; the card type passed in may change it.
        mLayoutResId = delegate.getLayoutId();
    }

    @Override
    protected void convert(BaseViewHolder helper, CanDoItem item) {
        delegate.convert(helper, item);
    }

}
