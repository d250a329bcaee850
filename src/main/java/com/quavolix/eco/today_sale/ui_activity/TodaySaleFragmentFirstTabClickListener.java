package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Click handler that only logs the first tab click for analytics.
 */
class TodaySaleFragmentFirstTabClickListener implements View.OnClickListener {
   final TodaySaleFragment fragment;

   TodaySaleFragmentFirstTabClickListener(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      MobclickAgent.onEvent(this.fragment.appContext, "zxtm-tab1");
   }
}
