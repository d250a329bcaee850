/*
 * Opens the topic detail screen for a tapped feed row, after translating the list position into an
 * index in feedList and logging two analytics events; rows flagged as recommendation info do
 * nothing.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.oblatia.app.common.event.YouMentEventUtils;

class ModeCommunityFeedsFragmentFeedClickListener implements AdapterView.OnItemClickListener {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentFeedClickListener(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Position 0 and anything past the last feed row, such as the footer, are ignored. With
        // one header and 5 feeds, positions 1 through 5 pass and map to indices 0 through 4, while
        // the footer at 6 fails the check.
        if (i != 0 && i <= (fragment.feedList.size() + fragment.feedsListView.getHeaderViewsCount()) - 1) {
            ModeCommunityFeedModel modecommunityfeedmodel = fragment.feedList.get(i - fragment.feedsListView.getHeaderViewsCount());
            // Recommendation entries are shown in the list but are not opened as topics.
            if (!modecommunityfeedmodel.isRecommendInfo) {
                YouMentEventUtils.getInstance().onEvent(fragment.getActivity().getApplicationContext(), "ttq-ht", -334, null);
                YouMentEventUtils.getInstance()
                        .onEvent(fragment.getActivity().getApplicationContext(), "ckzt", -323,
                                (new StringBuilder()).append(CommunityController.getCircleName(ModeCommunityFeedsFragment.activity)).append("-\u8BDD\u9898").toString());
                // The topic id is passed as a string built from the model's id, with no extra
                // argument.
                TopicDetailActivity.enterActivity(ModeCommunityFeedsFragment.activity, String.valueOf(modecommunityfeedmodel.id), null);
            }
        }
    }
}
