/*
 * Long-press handler for a package row. It opens the adapter's delete confirmation for the item
 * and position captured at bind time, then notifies the optional click listener.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import com.oblatia.pregnancy.data.ExpectantPackageDO;

class ExpectantPackageLongClickListener implements View.OnLongClickListener {
    final ExpectantPackageFragmentAdapter adapter;
    final ExpectantPackageDO packageDO;
    final int position;

    ExpectantPackageLongClickListener(ExpectantPackageFragmentAdapter adapter, ExpectantPackageDO packageDO, int position) {
        this.adapter = adapter;
        this.packageDO = packageDO;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View itemView) {
        // This only shows the dialog. Removal happens later, if the confirm entry is chosen.
        adapter.showDeleteDialog(packageDO, position);
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemLongClick(itemView, packageDO);
        }
        // Consumed, so the row's click does not also open the detail.
        return true;
    }
}
