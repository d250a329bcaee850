package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

/**
 * Click handler that closes the today-sale screen through the fragment's animated finish.
 */
class TodaySaleFragmentBackClickListener implements View.OnClickListener {
   final TodaySaleFragment fragment;

   TodaySaleFragmentBackClickListener(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      this.fragment.finishWithAnimation();
   }
}
