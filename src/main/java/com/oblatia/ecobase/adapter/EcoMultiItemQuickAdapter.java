package com.oblatia.ecobase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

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
        int dataPosition = position - d();
        if (dataPosition >= 0 && dataPosition < getData().size()) {
            recordExposure(dataPosition);
        }
    }

    @Override
    public void addItemType(int type, int layoutResId) {
        super.addItemType(type, layoutResId);
    }

    public boolean recordExposure(int position) {
        return exposed.add(position);
    }

    public void clearExposure() {
        exposed.clear();
    }
}
