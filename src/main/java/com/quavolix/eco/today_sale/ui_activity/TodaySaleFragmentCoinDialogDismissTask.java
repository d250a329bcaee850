package com.quavolix.eco.today_sale.ui_activity;

import com.quavolix.eco.view.AddCoinAnimationDialog;

import java.util.List;
import java.util.TimerTask;

/**
 * Timer task that finishes an add-coin animation: after the delay it reports item index, count and
 * list back to the fragment, then closes the dialog.
 */
class TodaySaleFragmentCoinDialogDismissTask extends TimerTask {
    final TodaySaleFragment fragment;
    final int itemIndex;
    final int itemCount;
    final List itemList;
    final AddCoinAnimationDialog coinDialog;
    
    TodaySaleFragmentCoinDialogDismissTask(TodaySaleFragment fragment, int itemIndex, int itemCount, List itemList, AddCoinAnimationDialog coinDialog) {
        super();
        this.fragment = fragment;
        this.itemIndex = itemIndex;
        this.itemCount = itemCount;
        this.itemList = itemList;
        this.coinDialog = coinDialog;
    }
    
    @Override
    public void run() {
        // A fragment detached from its activity gets nothing, so the callback and dismiss are
        // skipped rather than crashing.
        if(this.fragment.getActivity() != null) {
            // Timer threads cannot touch views, so hand the work over to the UI thread
            this.fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any exception from the callback or dismiss is only logged; the dialog may
                    // stay open if the callback throws first.
                    try {
                        fragment.showSignProgress(1, itemIndex, itemCount, itemList);
                        coinDialog.dismiss();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
