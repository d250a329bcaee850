package com.oblatia.pregnancy.follow.event;

import com.oblatia.follow.data.TopicModel;

import java.util.List;

/**
 * 个人动态的下一页：a 用户 id，b 动态；失败时 b 为null
 */
public class LoadMoreDynmaicPeronInfoDataEvent {
    public int a;
    public List<TopicModel> b;

    public LoadMoreDynmaicPeronInfoDataEvent(int a, List<TopicModel> b) {
        this.a = a;
        this.b = b;
    }
}
