package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;
import android.widget.RadioGroup;

import com.quavolix.eco.R;

/**
 * Keeps the header and sticky tab copies matched, but only while the sticky copy is visible (0 is
 * View.VISIBLE).
 */
class TodaySaleFragmentStickyTabsCheckedListener implements RadioGroup.OnCheckedChangeListener {
   final TodaySaleFragment fragment;

   TodaySaleFragmentStickyTabsCheckedListener(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onCheckedChanged(RadioGroup group, int position) {
      if(this.fragment.stickyHolder.getVisibility() == View.VISIBLE) {
         if(position == R.id.radioButton) {
            TodaySaleFragment.access$6200(this.fragment, this.fragment.stickyHolder, true);
            TodaySaleFragment.access$6200(this.fragment, this.fragment.headerHolder, true);
         } else {
            TodaySaleFragment.access$6200(this.fragment, this.fragment.stickyHolder, false);
            TodaySaleFragment.access$6200(this.fragment, this.fragment.headerHolder, false);
         }
      }

   }
}
