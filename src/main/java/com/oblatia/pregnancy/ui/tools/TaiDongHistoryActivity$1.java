/*
 * Item click listener for the history list that passes the tapped row position to the activity's
 * confirmDelete, which decides whether a delete prompt appears.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;
import android.widget.AdapterView;

class TaiDongHistoryActivity$1 implements AdapterView.OnItemClickListener {
	final TaiDongHistoryActivity activity;

	TaiDongHistoryActivity$1(TaiDongHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.confirmDelete(position);
	}
}
