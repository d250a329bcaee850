package com.quavolix.eco.today_sale.ui_activity;

import android.widget.RadioGroup;

import com.quavolix.eco.R;

/**
 * Handles a tab change: updates both tab copies, syncs the selection, then switches the fragment's
 * tab mode.
 */
class TodaySaleFragmentHeaderTabsCheckedListener implements RadioGroup.OnCheckedChangeListener {
   final TodaySaleFragment fragment;

   TodaySaleFragmentHeaderTabsCheckedListener(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onCheckedChanged(RadioGroup group, int position) {
      if(position == R.id.radioButton) {
         TodaySaleFragment.access$6200(this.fragment, this.fragment.headerHolder, true);
         this.fragment.updateTabImages(this.fragment.stickyHolder, true);
         TodaySaleFragment.access$6200(this.fragment, this.fragment.stickyHolder, true);
      } else {
         TodaySaleFragment.access$6200(this.fragment, this.fragment.headerHolder, false);
         this.fragment.updateTabImages(this.fragment.headerHolder, false);
         TodaySaleFragment.access$6200(this.fragment, this.fragment.stickyHolder, false);
      }

      this.fragment.toggleTabMode();
   }
}
