package com.oblatia.ecomain.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A {@link ListAdapter} that also has the
 * {@link #getHeaderId(int)} method which is needed to support showing headers in
 * grid views
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    /**
     * Get the ID that represents the child at the position. This must be the
     * same ID at all other children that should be grouped with this child.
     */
    public long getHeaderId(int position);

    /**
     * Get View that displays header data at the specified position in the data set.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent);
}
