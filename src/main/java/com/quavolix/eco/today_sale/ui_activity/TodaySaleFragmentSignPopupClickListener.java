package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

import com.quavolix.eco.main.EcoController;

/**
 * Click handler that calls showView only while luckyAccepted is false; otherwise the click does
 * nothing.
 */
class TodaySaleFragmentSignPopupClickListener implements View.OnClickListener {
   final TodaySaleFragment fragment;

   TodaySaleFragmentSignPopupClickListener(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      if(!this.fragment.luckyAccepted) {
         EcoController.getInstance(this.fragment.appContext).showView(this.fragment.getActivity(), view);
      }

   }
}
