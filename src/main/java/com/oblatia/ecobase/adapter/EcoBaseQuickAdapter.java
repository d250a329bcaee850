package com.oblatia.ecobase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.statistics.OnExposureRecordListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The quick adapter of the eco lists: its inflater comes from {@link #createInflater(Context)},
 * and each position is reported once as seen (recordExposure) when it is bound.
 */
public abstract class EcoBaseQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final Set<Integer> exposed = new HashSet<>();
    private OnExposureRecordListener exposureListener;
    private RecyclerView recyclerView;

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
        int dataPosition = position - getHeaderLayoutCount();
        if (dataPosition >= 0 && dataPosition < getData().size()) {
            recordExposure(dataPosition);
        }
    }

    /**
     * The item at position is on screen; true the first time since the data was replaced.
     */
    public void recordExposure(int position) {
        exposed.add(position);
    }

    /** Whether the item at position was seen since the data was last replaced. */
    public boolean isExposed(int position) {
        return exposed.contains(position);
    }

    public void setExposureListener(OnExposureRecordListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    public OnExposureRecordListener getExposureListener() {
        return exposureListener;
    }

    /** Hands the record of the item at position to the exposure listener, if there is one. */
    protected void reportExposure(int position, ExposureRecordDo record) {
        if (exposureListener != null && record != null) {
            exposureListener.onExposureRecord(position, record);
        }
    }

    public void clearExposure() {
        exposed.clear();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /** The list the adapter is attached to (null before it is attached). */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
