/*
 * Runnable that stores a snackbar event so it can be handled later. run passes the stored fragment
 * and event to HomeFragment.access$4100.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;

class HomeFragmentClosure7 implements Runnable
{
    final HomeFragment fragment;
    final HomeFragmentController.HomeFragmentSnackBarEvent event;

    HomeFragmentClosure7(HomeFragment fragment, HomeFragmentController.HomeFragmentSnackBarEvent homeFragmentSnackBarEvent)
    {
        this.fragment = fragment;
        this.event = homeFragmentSnackBarEvent;
    }

    @Override
    public void run()
    {
        HomeFragment.access$4100(fragment, event);
    }
}
