package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

/**
 * Click handler that closes the fragment through its animated finish.
 */
class TodaySaleFragmentClosure3 implements View.OnClickListener {
    final TodaySaleFragment fragment;
    
    TodaySaleFragmentClosure3(TodaySaleFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
        this.fragment.finishWithAnimation();
    }
}
