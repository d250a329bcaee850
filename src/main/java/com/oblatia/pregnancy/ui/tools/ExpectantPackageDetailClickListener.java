/*
 * Row tap handler that opens the detail screen for the package captured at bind time, using the
 * adapter's activity and the argument 1.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import com.oblatia.pregnancy.data.ExpectantPackageDO;

class ExpectantPackageDetailClickListener implements View.OnClickListener{
    final ExpectantPackageFragmentAdapter adapter;
    final ExpectantPackageDO packageDO;
    ExpectantPackageDetailClickListener(ExpectantPackageFragmentAdapter adapter, ExpectantPackageDO packageDO){
        this.adapter = adapter;
        this.packageDO = packageDO;
    }

    @Override
    public void onClick(View v) {
        ExpectantPackageDetailActivity.start(adapter.activity, packageDO, 1);
    }
}
