package com.velmefen.seeyou.ui.activity.community.ui.adapter;

/**
 * <p>
 * 描述：社区Feed的Adapter适配接口
 */
public interface ICommunityFeedAdapter {
    /**
     * 是否是"我的圈子"模块
     */
    boolean isJoinedItem(int position);

    /**
     * 是否是"发现新圈子"模块
     */
    boolean isRecommendItem(int position);

    /**
     * 更多按钮
     */
    boolean isMoreItem(int position);
}
