package com.quavolix.eco.today_sale.ui_activity;

import java.util.TimerTask;

/**
 * Timer task that moves the sign-in animation onto the UI thread; a detached fragment makes
 * getActivity null here.
 */
class TodaySaleFragmentClosure26 extends TimerTask {
   final TodaySaleFragment fragment;
   final int day;

   TodaySaleFragmentClosure26(TodaySaleFragment fragment, int day) {
      this.fragment = fragment;
      this.day = day;
   }

   @Override
   public void run() {
      this.fragment.getActivity().runOnUiThread(new TodaySaleFragmentClosure26Runnable(this));
   }
}
