/*
 * Row tap handler on the package list. It reads the tapped item from the activity's adapter and
 * then closes the screen.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;
import android.widget.AdapterView;

class ExpectantPackageMyDataItemClickListener implements AdapterView.OnItemClickListener {
    final ExpectantPackageMyDataActivity activity;

    ExpectantPackageMyDataItemClickListener(ExpectantPackageMyDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.adapter.getItemAt(position);
        activity.finish();
    }
}
