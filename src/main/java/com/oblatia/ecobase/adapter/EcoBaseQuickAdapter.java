package com.oblatia.ecobase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The quick adapter of the eco lists: its inflater comes from {@link #createInflater(Context)},
 * and each position is reported once as seen (recordExposure) when it is bound.
 */
public abstract class EcoBaseQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final Set<Integer> exposed = new HashSet<>();

    public EcoBaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public EcoBaseQuickAdapter(List<T> data) {
        super(data);
    }

    public EcoBaseQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * The inflater of the items' layouts.
     */
    protected LayoutInflater createInflater(Context context) {
        return LayoutInflater.from(context);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null || mLayoutInflater == null) {
            mContext = parent.getContext();
            mLayoutInflater = createInflater(mContext);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        int dataPosition = position - d();
        if (dataPosition >= 0 && dataPosition < getData().size()) {
            recordExposure(dataPosition);
        }
    }

    /**
     * The item at position is on screen; true the first time since the data was replaced.
     */
    public boolean recordExposure(int position) {
        return exposed.add(position);
    }

    public void clearExposure() {
        exposed.clear();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
