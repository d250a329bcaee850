package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

import com.quavolix.eco.main.EcoController;

/**
 * Click handler that opens login and switches to tab mode 1 through the listener.
 */
class TodaySaleFragmentLoginClickListener implements View.OnClickListener {
   final TodaySaleFragment fragment;

   TodaySaleFragmentLoginClickListener(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      EcoController.getInstance(this.fragment.appContext).openLogin(this.fragment.getActivity(), new TodaySaleFragmentLoginToSignListener(this));
   }
}
