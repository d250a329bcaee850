package com.velmefen.seeyou.ui.activity.community.api;

/**
 * 社区APIkey配置
 *
 */
public class APIConfig {
    /**
     * 社区api路径key
     */
    public static final String COMMUNITY_SERVER_KEY = "SERVER_COMMUNITY";
    /**
     * 好友- 友情api路径key
     */
    public static final String FRIEND_SERVER_KEY = "SERVER_FRIEND";
    /**
     * 好友- 新鲜事api路径key
     */
    public static final String DYNAMIC_SERVER_KEY = "SERVER_DYNAMIC";
}
