package com.oblatia.ecomain.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * The adapter of a {@link StickyGridHeadersGridView}: its items come in sections, each under a
 * header.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    /** How many sections (headers) there are. */
    int getNumHeaders();

    /** How many items the section of header has. */
    int getCountForHeader(int header);

    /** The view of the header at position (a section index). */
    View getHeaderView(int position, View convertView, ViewGroup parent);
}
