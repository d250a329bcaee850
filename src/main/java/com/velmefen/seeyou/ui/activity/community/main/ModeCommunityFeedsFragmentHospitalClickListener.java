/*
 * Sends the user to the set-hospital flow when its view is tapped, by handing the fragment's
 * static activity to CommunityEventDispatcher.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;

class ModeCommunityFeedsFragmentHospitalClickListener implements View.OnClickListener {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentHospitalClickListener(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void onClick(View view) {
        CommunityEventDispatcher.getInstance().jumpToSetHospital(ModeCommunityFeedsFragment.activity);
    }
}
