package com.quavolix.eco.today_sale.ui_activity;

import com.quavolix.eco.main.EcoController;

/**
 * Opens the login avatar URI; getActivity() may be null if the fragment has detached by the time
 * this runs.
 */
class TodaySaleFragmentLoadAvatarRunnable implements Runnable {
    final TodaySaleFragment fragment;
    
    TodaySaleFragmentLoadAvatarRunnable(TodaySaleFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        EcoController.getInstance(this.fragment.appContext).loadAvatar(this.fragment.getActivity(), this.fragment.loginAvatar);
    }
}
