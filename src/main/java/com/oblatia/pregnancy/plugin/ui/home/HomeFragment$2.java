/*
 * Click handler for HomeFragment's toTodayText view; its effect depends on the controller mode and
 * on the label currently shown. In mode 2 it logs an event and asks the dispatcher to open home.
 * Otherwise it compares the label, ignoring case, with the goback_to_today string: on a match it
 * moves the pager back to today, and on any other label it closes the page and logs a different
 * event.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeJumpDispatcher;

class HomeFragment$2
  implements View.OnClickListener
{
  final HomeFragment fragment;

  HomeFragment$2(HomeFragment paramHomeFragment)
  {
    fragment = paramHomeFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    if (this.fragment.mHomeFragmentController.getMode() == 2) {
      AnalysisClickAgent.onEvent(this.fragment.getActivity(), "home-jjq");
      PregnancyHomeJumpDispatcher.getInstance().dispatchOpenHome(this.fragment.getActivity());
    } else {
      String str1 = this.fragment.toTodayText.getText().toString();
      // The label chooses the branch, so this depends on updateTodayButton and updateDateTitle
      // having set it. Any other label, such as mode_prepare_babyout or mode_mother, falls through
      // to closing the page.
      if (this.fragment.getResources().getString(R.string.goback_to_today).equalsIgnoreCase(str1)) {
        this.fragment.goToToday();
      } else {
        PregnancyHomeJumpDispatcher.getInstance().dispatchClosePage(this.fragment.getActivity());
        AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "home-sf");
      }
    }
  }
}
