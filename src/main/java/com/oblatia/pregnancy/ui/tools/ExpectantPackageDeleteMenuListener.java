/*
 * Bottom-menu callback for the delete confirmation. It keeps the adapter, the package and the row
 * position captured when the dialog was built, and removes that row when the confirm entry is
 * picked.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.pregnancy.data.ExpectantPackageDO;

class ExpectantPackageDeleteMenuListener implements BottomMenuDialog.OnMenuSelectListener {
    final ExpectantPackageFragmentAdapter adapter;
    final ExpectantPackageDO packageDO;
    final int position;

    ExpectantPackageDeleteMenuListener(ExpectantPackageFragmentAdapter adapter, ExpectantPackageDO packageDO, int position) {
        this.adapter = adapter;
        this.packageDO = packageDO;
        this.position = position;
    }

    @Override
    public void onSelect(int i, String s) {
        // Index 0 is the single confirm entry that showDeleteDialog puts in the menu. Any other
        // index leaves the list unchanged.
        if (i == 0) {
            adapter.removeItem(packageDO, position);
        }
    }
}
