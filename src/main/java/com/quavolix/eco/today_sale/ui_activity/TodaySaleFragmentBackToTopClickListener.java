package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Click handler that scrolls the list back to the top and logs the event, only when the list has
 * rows.
 */
class TodaySaleFragmentBackToTopClickListener implements View.OnClickListener {
   final TodaySaleFragment fragment;

   TodaySaleFragmentBackToTopClickListener(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      if(this.fragment.listView != null && this.fragment.listView.getCount() > 0) {
         MobclickAgent.onEvent(this.fragment.appContext, "zxtm-db");
         this.fragment.listView.setSelection(0);
      }

   }
}
