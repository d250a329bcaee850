/*
 * Builds and binds coin-mall rows for a RecyclerView. onCreateViewHolder inflates item_coin_mall,
 * wraps it in a CoinMallViewHolder and passes it the adapter's context. Both bind callbacks route
 * to bindItem, which runs the base class's bind step and then lets the holder fill itself from
 * this adapter and the position.
 */
package com.quavolix.ecoucoin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.CoinMallViewHolder;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;

/**
 * 积分商城adapter
 *
 */
public class CoinMallAdapter extends BaseRecyclerAdapter {
    private LayoutInflater inflater;

    public CoinMallAdapter(Context context) {
        super(context);
        // Created once from the constructor's context and reused for every row that is inflated.
        inflater = ViewUtil.getLayoutInflater(context);
    }

    public CoinMallViewHolder createCoinMallViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row gets layout params.
        View root = inflater.inflate(R.layout.item_coin_mall, parent ,false);
        CoinMallViewHolder holder = new CoinMallViewHolder(root);
        holder.setContext(getContext());
        return holder;
    }

    public void bindItem(CoinMallViewHolder holder, int position) {
        // Must call super. Calling this class's own onBindHolder would route straight back into
        // bindItem and recurse without end.
        super.onBindHolder(holder,position);
        holder.updateView(this, position);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        // The cast assumes every holder came from onCreateViewHolder here; any other holder type
        // throws ClassCastException.
        bindItem((CoinMallViewHolder) holder,position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CoinMallViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so the list has only one row layout.
        return createCoinMallViewHolder(parent,viewType);
    }
}
