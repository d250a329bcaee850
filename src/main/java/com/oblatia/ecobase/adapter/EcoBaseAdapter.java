package com.oblatia.ecobase.adapter;

import android.widget.BaseAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * The list adapter of the eco pages: a BaseAdapter that counts each position as seen once.
 */
public abstract class EcoBaseAdapter extends BaseAdapter {

    private final Set<Integer> exposed = new HashSet<>();

    public EcoBaseAdapter() {
        super();
    }

    /**
     * The item at position is on screen; true the first time since the positions were cleared.
     */
    public boolean recordExposure(int position) {
        return exposed.add(position);
    }

    /**
     * Forgets the positions seen (the data was replaced).
     */
    public void clearExposure() {
        exposed.clear();
    }
}
