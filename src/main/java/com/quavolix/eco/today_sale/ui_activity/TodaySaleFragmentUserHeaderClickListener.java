package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

/**
 * Click handler that defers to the fragment's checkLoginThen.
 */
class TodaySaleFragmentUserHeaderClickListener implements View.OnClickListener {
   final TodaySaleFragment fragment;

   TodaySaleFragmentUserHeaderClickListener(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      this.fragment.checkLoginThen();
   }
}
