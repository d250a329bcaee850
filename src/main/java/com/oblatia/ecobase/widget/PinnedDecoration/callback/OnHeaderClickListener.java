package com.oblatia.ecobase.widget.PinnedDecoration.callback;

import android.view.View;

/**
 * Hears a click on the pinned header: the view clicked (its id, -1 for the header itself) and the
 * adapter position of the header.
 */
public interface OnHeaderClickListener {

    void onHeaderClick(View view, int id, int position);
}
