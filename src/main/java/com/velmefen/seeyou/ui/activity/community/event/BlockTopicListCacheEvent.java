/*
 * Snapshot of a group's cached topic list: the cache slot index, the group, its feed and topic
 * lists, and when the cache was taken. It has getters only.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * PS: 小组帖子列表缓存事件
 */
public class BlockTopicListCacheEvent {
    /**
     * 缓存索引
     */
    private int cacheIndex;
    /**
     * 小组模型
     */
    private BlockModel block;
    /**
     * These empty defaults are always replaced by the constructor's arguments, so passing null
     * leaves the field null.
     */
    private List<CommunityFeedModel> feedList = new ArrayList<>();
    private List<TopicModel> topicList = new ArrayList<>();
    /**
     * 缓存时间
     */
    private long cacheTime;

    public BlockTopicListCacheEvent(int cacheIndex, BlockModel block, List<CommunityFeedModel> feedList, List<TopicModel> topicList, long cacheTime) {
        this.cacheIndex = cacheIndex;
        this.block = block;
        this.feedList = feedList;
        this.topicList = topicList;
        this.cacheTime = cacheTime;
    }

    public int getCacheIndex() {
        return cacheIndex;
    }

    /**
     * Getters return the stored lists themselves, so a change made by one holder is seen by every
     * other holder of this event.
     */
    public List<CommunityFeedModel> getFeedList() {
        return feedList;
    }

    public List<TopicModel> getTopicList() {
        return topicList;
    }


    public long getCacheTime() {
        return cacheTime;
    }

    public BlockModel getBlock() {
        return block;
    }
}
