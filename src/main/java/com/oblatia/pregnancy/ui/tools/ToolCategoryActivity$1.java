/*
 * Click listener on the loading view that reloads the categories only while the activity's
 * canRefresh flag is set.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

class ToolCategoryActivity$1 implements View.OnClickListener {
	final ToolCategoryActivity activity;

	ToolCategoryActivity$1(ToolCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.canRefresh){
			activity.loadCategories();
		}
	}
}
