package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

import com.quavolix.eco.view.SignAnimationView;

/**
 * Animates the sign-in row on the UI thread: marks the previous day done and fills the current
 * day.
 */
class TodaySaleFragmentSignAnimationRunnable implements Runnable {
   final TodaySaleFragmentSignAnimationTask task;

   TodaySaleFragmentSignAnimationRunnable(TodaySaleFragmentSignAnimationTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      try {
         SignAnimationView dayView;
         // On day 2 there is no earlier day view to change, so the arrow and day label are hidden
         // instead.
         if(this.task.day - 2 == 0) {
            this.task.fragment.signArrow.setVisibility(View.GONE);
            this.task.fragment.signDayText.setVisibility(View.GONE);
         } else {
            dayView = (SignAnimationView)this.task.fragment.signContainer.getChildAt(this.task.day - 2);
            dayView.setTypeDraw(1);
            dayView.setIsDrawDay(false);
         }

         // Days are 1-based and child views 0-based, so day N uses child N-1.
         dayView = (SignAnimationView)this.task.fragment.signContainer.getChildAt(this.task.day - 1);
         dayView.setTypeDraw(2);
         dayView.setDayTitle(this.task.day);
         dayView.setProgress(100);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
