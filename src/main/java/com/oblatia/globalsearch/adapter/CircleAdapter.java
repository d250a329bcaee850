/*
 * Shows CircleItem rows as a standalone list by handing layout choice and row binding to a
 * CircleDelegate, which keeps a reference to the parent adapter.
 */
package com.oblatia.globalsearch.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.globalsearch.adapter.delegate.CircleDelegate;
import com.oblatia.globalsearch.entity.CircleItem;

import java.util.List;

public class CircleAdapter extends BaseQuickAdapter<CircleItem, BaseViewHolder> {

    private CircleDelegate delegate;

    public CircleAdapter(RecyclerView.Adapter parentAdapter, List<CircleItem> data, int cardType) {
        super(data);
        delegate = new CircleDelegate(parentAdapter, cardType);
        // The layout is taken from the delegate so the inflated row has the views that
        // delegate.convert fills; the card type passed in may change it.
        mLayoutResId = delegate.getLayoutId();
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleItem item) {
        delegate.convert(helper, item);
    }

}
