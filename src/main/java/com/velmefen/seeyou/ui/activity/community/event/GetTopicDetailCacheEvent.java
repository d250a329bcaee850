package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailReadHistoryModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailRecommendDO;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;

import java.util.List;

/**
 * 帖子详情的本地缓存：阅读记录、帖子、回复、推荐与圈子（没有记录时为 null）
 */
public class GetTopicDetailCacheEvent {
    public TopicDetailReadHistoryModel historyModel;
    public TopicModel topicModel;
    public List<TopicDetailCommentModel> commentModels;
    public List<TopicDetailRecommendDO> recommendDOs;
    private BlockModel blockModel;
    public long pageTime;

    public GetTopicDetailCacheEvent(TopicDetailReadHistoryModel historyModel, TopicModel topicModel,
                                    List<TopicDetailCommentModel> commentModels, List<TopicDetailRecommendDO> recommendDOs,
                                    BlockModel blockModel, long pageTime) {
        this.historyModel = historyModel;
        this.topicModel = topicModel;
        this.commentModels = commentModels;
        this.recommendDOs = recommendDOs;
        this.blockModel = blockModel;
        this.pageTime = pageTime;
    }

    public BlockModel getBlockModel() {
        return blockModel;
    }
}
