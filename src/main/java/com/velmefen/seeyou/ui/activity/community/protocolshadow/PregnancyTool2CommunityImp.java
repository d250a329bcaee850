/*
 * Registered as PregnancyTool2Community, this lets the pregnancy tools module open a community
 * topic, a block page or the block search results, passing each call straight to the target
 * activity's static entry method.
 */
package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.search.search_result.SearchResultActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.sdk.core.StringUtils;

@Protocol("PregnancyTool2Community")
public class PregnancyTool2CommunityImp {


    /***
     *
     * @param c
     * @param topicId
     * @param level
     */
    public void jumpToTopic(Context c, String topicId, int level) {
        // Only the topic id reaches the activity, after StringUtils.toInt converts it.
        TopicDetailActivity.enterActivity(c, StringUtils.toInt(topicId));
    }


    /**
     * @param c
     * @param blockId
     * @param isHighCategroy
     * @param isFollow
     */
    public void jumpToBlock(Context c, int blockId, boolean isHighCategroy, boolean isFollow) {
        // Only blockId is passed on to the block activity.
        CommunityBlockActivity.enterActivity(c, blockId);
    }

    /**
     * 跳转到圈子搜索结果页
     *
     * @param key  搜索关键字
     * @param from
     */
    public void jumpToSearchCircleResult(Context c, String key, int from) {
        // The key and from value go unchanged to the pregnancy search result entry.
        SearchResultActivity.enterActivityForPregnancy(c, key, from);//直接进入搜索结果页。
    }

}
