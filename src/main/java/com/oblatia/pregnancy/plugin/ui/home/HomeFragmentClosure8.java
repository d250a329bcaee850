/*
 * Broadcast receiver that re-renders the home fragment on every intent it receives, without
 * reading the intent's action or extras.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeFragmentClosure8 extends BroadcastReceiver
{
    final HomeFragment fragment;

    HomeFragmentClosure8(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        fragment.render();
    }
}
