package com.oblatia.pregnancy.follow.event;

import com.oblatia.follow.data.TopicModel;

import java.util.List;

/**
 * 个人动态的下一页：userId 用户 id，topics 动态；失败时 topics 为null
 */
public class LoadMoreDynmaicPeronInfoDataEvent {
    public int userId;
    public List<TopicModel> topics;

    public LoadMoreDynmaicPeronInfoDataEvent(int userId, List<TopicModel> topics) {
        this.userId = userId;
        this.topics = topics;
    }
}
