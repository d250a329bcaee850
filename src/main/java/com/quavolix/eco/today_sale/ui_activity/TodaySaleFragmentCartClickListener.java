package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

import com.oblatia.ecobase.utils.EcoActivityCtrl;

/**
 * Click handler that opens the shopping cart with the mode last set from the loaded page.
 */
class TodaySaleFragmentCartClickListener implements View.OnClickListener {
   final TodaySaleFragment fragment;

   TodaySaleFragmentCartClickListener(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      EcoActivityCtrl.getInstance().jumpToCart(this.fragment.getActivity(), null);
   }
}
