package com.quavolix.eco.today_sale.ui_activity;

import com.oblatia.app.common.skin.OnNotifationListener;

/**
 * Notification listener that jumps the list to its first row with zero offset.
 */
class TodaySaleFragmentFavoritesBackToTopListener implements OnNotifationListener {
   final TodaySaleFragment fragment;

   TodaySaleFragmentFavoritesBackToTopListener(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onNitifation(Object data) {
      if(this.fragment.listView != null) {
         this.fragment.listView.setSelectionFromTop(0, 0);
      }

   }
}
