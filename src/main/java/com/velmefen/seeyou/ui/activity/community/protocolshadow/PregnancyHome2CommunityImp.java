/*
 * Registered as PregnancyHome2Community, this gives the pregnancy home module four community
 * actions: following or leaving a block, opening a topic, opening a block page, and opening search
 * results. Each call forwards directly to BlockController or to an activity's static entry helper
 * without holding state.
 */
package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.controller.BlockController;
import com.velmefen.seeyou.ui.activity.community.search.search_result.SearchResultActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.sdk.core.StringUtils;

@Protocol("PregnancyHome2Community")
public class PregnancyHome2CommunityImp {


    /**
     *
     * @param c
     * @param blockId
     * @param blockType
     * @param follow
     * @param callback
     */
    public void operateForum(final Activity c, final int blockId, String blockType, boolean follow, final Callback callback) {
        // A true follow joins the block and false quits it; blockType, blockId and the callback
        // are passed through unchanged.
        if (follow) {
            BlockController.getInstance().joinBlock(c, blockType, blockId, callback);
        } else {
            BlockController.getInstance().quitBlock(c, blockType, blockId, callback);
        }
    }


    /***
     *
     * @param c
     * @param topicId
     * @param level
     */
    public void jumpToTopic(Context c, String topicId, int level) {
        // Only the topic id reaches the detail page, converted from its string form with
        // StringUtils.toInt.
        TopicDetailActivity.enterActivity(c, StringUtils.toInt(topicId));
    }


    /**
     *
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
        // The key and from value go unchanged to the pregnancy variant of the search result entry.
        SearchResultActivity.enterActivityForPregnancy(c, key, from);//直接进入搜索结果页。
    }
}
