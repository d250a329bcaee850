package com.velmefen.seeyou.ui.activity.community.hottopic.model;

/**
 * 话题帖子列表的请求参数
 */
public class HotTopicHttpParams {
    public int topicId;            // 话题id
    public int page = 1;
    public int max_tid = -1;       // 最新列表分页用的最小帖子id，-1 不传
    public String enterTime;       // 热门列表分页用的进入时间
    public boolean isNewTab;       // 最新/热门
}
