/*
 * Opens the community block screen for the tapped forum in the my-forums list.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;

class ModeCommunityFeedsFragmentMyForumsItemClickListener implements AdapterView.OnItemClickListener {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentMyForumsItemClickListener(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The position is used directly as an index into myForums, so the list must have no header
        // rows and must show myForums in the same order.
        CommunityBlockActivity.enterActivity(ModeCommunityFeedsFragment.activity, fragment.myForums.get(i).id);
    }
}
