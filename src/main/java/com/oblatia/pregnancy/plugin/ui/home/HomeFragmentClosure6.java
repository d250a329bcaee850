/*
 * Handles the action button of a home snackbar, and what it does depends on the position it was
 * created with. Position 0 opens the mother-tip screen for the current pager day. Any other
 * position posts a reminder jump event on the EventBus. Both paths then log the same click event
 * and dismiss the snackbar.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.support.v4.app.Fragment;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.widget.snackbar.Snackbar;
import com.oblatia.pregnancy.plugin.ui.widget.snackbar.SnackbarManager;
import com.oblatia.pregnancy.plugin.ui.widget.snackbar.listeners.ActionClickListener;

import de.greenrobot.event.EventBus;

class HomeFragmentClosure6 implements ActionClickListener
{
    final HomeFragment fragment;
    final int position;

    HomeFragmentClosure6(HomeFragment fragment, int position)
    {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onActionClick(Snackbar snackbar)
    {
        if (position == 0)
        {
            // The tip text is read from the pager's primary fragment, cast to
            // HomePageHuaiYunFragment. When there is no primary fragment, null is passed on.
            Fragment primaryFragment = ((HomeFragment.HomePagerAdapter) fragment.contentPager.getAdapter()).getPrimaryFragment();
            String motherTipText = null;
            if (primaryFragment != null)
            {
                motherTipText = ((HomePageHuaiYunFragment) primaryFragment).getMotherTipText();
            }
            // The current item modulo dayRange becomes the day count: item 290 with dayRange 280
            // gives 10.
            HomeMotherTipActivity.start(fragment.getActivity(), fragment.contentPager.getCurrentItem() % fragment.dayRange, fragment.dayRange, motherTipText);
        }
        else
        {
            // The reminder id is looked up through the first entry of weekDayPosition.
            EventBus.getDefault().post(new HomeFragmentController.JumpToReminderEvents(fragment.reminderIds[fragment.weekDayPosition[0]]));
        }
        AnalysisClickAgent.onEvent(fragment.getActivity(), "homedj-snack");
        SnackbarManager.dismiss();
    }
}
