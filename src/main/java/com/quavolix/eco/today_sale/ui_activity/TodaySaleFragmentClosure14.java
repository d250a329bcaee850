package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

/**
 * Click handler that defers to the fragment's checkLoginThen.
 */
class TodaySaleFragmentClosure14 implements View.OnClickListener {
   final TodaySaleFragment fragment;

   TodaySaleFragmentClosure14(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      this.fragment.checkLoginThen();
   }
}
