package com.quavolix.eco.today_sale.ui_activity;

import java.util.TimerTask;

/**
 * Timer task that moves the sign-in animation onto the UI thread; a detached fragment makes
 * getActivity null here.
 */
class TodaySaleFragmentSignAnimationTask extends TimerTask {
   final TodaySaleFragment fragment;
   final int day;

   TodaySaleFragmentSignAnimationTask(TodaySaleFragment fragment, int day) {
      this.fragment = fragment;
      this.day = day;
   }

   @Override
   public void run() {
      this.fragment.getActivity().runOnUiThread(new TodaySaleFragmentSignAnimationRunnable(this));
   }
}
