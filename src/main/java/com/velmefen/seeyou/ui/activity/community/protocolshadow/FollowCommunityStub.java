/*
 * Registered as FollowCommunityStub, this opens a topic detail page or a block page for other
 * modules by calling those activities' enterActivity helpers directly.
 */
package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.sdk.core.StringUtils;

@Protocol("FollowCommunityStub")
public class FollowCommunityStub {

    /**
     * 话题详情
     *
     * @param context
     * @param topicId
     */
    public void enterTopicDetailActivity(Context context, String topicId) {
        // The topic id arrives as a string and is converted with StringUtils.toInt before the
        // activity is entered.
        TopicDetailActivity.enterActivity(context, StringUtils.toInt(topicId));
    }


    /**
     * 圈子专区
     *
     * @param context
     * @param blockId
     */
    public void enterCommunityBlockActivity(Context context, int blockId) {
        CommunityBlockActivity.enterActivity(context, blockId);
    }
}
