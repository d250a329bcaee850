package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

/**
 * Click handler that reloads data, passing true to refreshData.
 */
class TodaySaleFragmentReloadClickListener implements View.OnClickListener {
   final TodaySaleFragment fragment;

   TodaySaleFragmentReloadClickListener(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      this.fragment.refreshData(true);
   }
}
