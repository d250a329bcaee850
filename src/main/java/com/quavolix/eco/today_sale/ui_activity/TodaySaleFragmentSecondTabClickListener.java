package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Click handler that only logs the second tab click for analytics.
 */
class TodaySaleFragmentSecondTabClickListener implements View.OnClickListener {
   final TodaySaleFragment fragment;

   TodaySaleFragmentSecondTabClickListener(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      MobclickAgent.onEvent(this.fragment.appContext, "zxtm-tab2");
   }
}
