package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

/**
 * Click handler that closes the fragment through its animated finish.
 */
class TodaySaleFragmentAvatarBarBackClickListener implements View.OnClickListener {
    final TodaySaleFragment fragment;
    
    TodaySaleFragmentAvatarBarBackClickListener(TodaySaleFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
        this.fragment.finishWithAnimation();
    }
}
