/*
 * Forwards a tap on a habit's link to the controller's onHabitLinkClick, with the HomeDataHabitDO
 * captured when the listener was built.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.pregnancy.data.HomeDataHabitDO;

class HomeRecyclerViewAdapterClosure5 implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;
    final HomeDataHabitDO habit;

    HomeRecyclerViewAdapterClosure5(HomeRecyclerViewAdapter adapter, HomeDataHabitDO habit) {
        this.adapter = adapter;
        this.habit = habit;
    }

    public void onClick(View v) {
        this.adapter.homeFragmentController.onHabitLinkClick(this.habit);
    }
}
