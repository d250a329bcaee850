/*
 * Shows CanEatItem rows as a standalone list by handing layout choice and row binding to a
 * CanEatDelegate, which keeps a reference to the parent adapter.
 */
package com.oblatia.globalsearch.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.globalsearch.adapter.delegate.CanEatDelegate;
import com.oblatia.globalsearch.entity.CanEatItem;

import java.util.List;

public class CanEatAdapter extends BaseQuickAdapter<CanEatItem, BaseViewHolder> {

    private CanEatDelegate delegate;

    public CanEatAdapter(RecyclerView.Adapter parentAdapter, List<CanEatItem> data, int cardType) {
        super(data);
        delegate = new CanEatDelegate(parentAdapter, cardType);
        // The layout is taken from the delegate so the inflated row has the views that
        // delegate.convert fills; the card type passed in may change it.
        mLayoutResId = delegate.getLayoutId();
    }

    @Override
    protected void convert(BaseViewHolder helper, CanEatItem item) {
        delegate.convert(helper, item);
    }

}
