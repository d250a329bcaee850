/*
 * Handles the add-more-circles tap: it records an analytics event, then posts a
 * SwitchCommunityTabEvent for TAB_MORE on the default EventBus, so whichever subscriber owns the
 * tabs does the switch.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.event.SwitchCommunityTabEvent;
import com.oblatia.app.common.event.YouMentEventUtils;

import de.greenrobot.event.EventBus;

class ModeCommunityFeedsFragmentAddMoreCirclesClickListener implements View.OnClickListener {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentAddMoreCirclesClickListener(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void onClick(View view) {
        // Reads the application context through getActivity(), so a tap after the fragment is
        // detached would fail here.
        YouMentEventUtils.getInstance().onEvent(fragment.getActivity().getApplicationContext(), "ttq-tjqz", -334, null);
        EventBus.getDefault().post(new SwitchCommunityTabEvent(SwitchCommunityTabEvent.Tab.TAB_MORE));
    }
}
