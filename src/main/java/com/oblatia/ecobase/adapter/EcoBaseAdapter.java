package com.oblatia.ecobase.adapter;

import android.widget.BaseAdapter;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.statistics.OnExposureRecordListener;

import java.util.HashSet;
import java.util.Set;

/**
 * The list adapter of the eco pages: a BaseAdapter that counts each position as seen once.
 */
public abstract class EcoBaseAdapter extends BaseAdapter {

    private final Set<Integer> exposed = new HashSet<>();
    private OnExposureRecordListener exposureListener;

    public EcoBaseAdapter() {
        super();
    }

    /**
     * The item at position is on screen; true the first time since the positions were cleared.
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

    /**
     * Forgets the positions seen (the data was replaced).
     */
    public void clearExposure() {
        exposed.clear();
    }
}
