/*
 * Tap handler on a row's state icon. It flips the package's prepared flag and refreshes the icon.
 * A newly ready item moves just above the first ready item, and an item that is no longer ready
 * moves to the top. Then the optional listener is notified.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import com.oblatia.pregnancy.data.ExpectantPackageDO;

class ExpectantPackageStateClickListener implements View.OnClickListener{
    final ExpectantPackageFragmentAdapter adapter;
    final ExpectantPackageDO packageDO;
    final ExpectantPackageFragmentAdapter.ViewHolder holder;
    final int position;
    ExpectantPackageStateClickListener(ExpectantPackageFragmentAdapter adapter, ExpectantPackageDO packageDO, ExpectantPackageFragmentAdapter.ViewHolder holder, int position){
        this.adapter = adapter;
        this.packageDO = packageDO;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View itemView) {
        // This runs before the flag flips, so the tapped item is not counted as ready. For
        // example, in [A, B, C ready], tapping A gives index 1, and moving from 0 to 1 yields [B,
        // A, C].
        int index = adapter.getPreparedPosition();

        packageDO.setHasprep(!packageDO.isHasprep());
        boolean isReady = packageDO.isHasprep();
        adapter.updateStateIcon(holder.stateView, isReady);

        if(isReady){
            adapter.moveItem(packageDO, position, index);
        }else{
            // An item that is no longer ready goes to the top of the list.
            adapter.moveItem(packageDO, position, 0);
        }

        if(adapter.clickListener != null){
            adapter.clickListener.onItemClick(itemView, packageDO);
        }
    }
}
