package com.oblatia.ecobase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.statistics.OnExposureRecordListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The quick adapter of eco lists whose items have several layouts (one per item type), with the
 * same inflater hook and exposure count as {@link EcoBaseQuickAdapter}.
 */
public abstract class EcoMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseMultiItemQuickAdapter<T, K> {

    private final Set<Integer> exposed = new HashSet<>();
    private OnExposureRecordListener exposureListener;
    private RecyclerView recyclerView;

    public EcoMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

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

    @Override
    public void addItemType(int type, int layoutResId) {
        super.addItemType(type, layoutResId);
    }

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

    /** The list the adapter is attached to (null before it is attached). */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }
}
