/*
 * Names FollowupTopicFragment as the fragment that the container base class hosts.
 */
package com.velmefen.seeyou.ui.activity.community.ui;

import com.velmefen.seeyou.ui.activity.community.common.SimpleFragmentContainerActivity;
import com.velmefen.seeyou.ui.activity.community.mytopic.FollowupTopicFragment;

public class FollowupTopicActivity extends SimpleFragmentContainerActivity {
    @Override
    protected String getFragmentClassName() {
        return FollowupTopicFragment.class.getName();
    }
}
