package com.quavolix.news.view.newshomeparallaxlistview;

/**
 * 资讯首页的开关：详情页作者旁的“关注”是否可用（可在运行中关掉）
 */
public class NewsHomeController {
    private static final NewsHomeController instance = new NewsHomeController();

    private volatile boolean followEnabled = true;

    public static NewsHomeController getInstance() {
        return instance;
    }

    private NewsHomeController() {
    }

    public boolean isFollowEnabled() {
        return followEnabled;
    }

    public void setFollowEnabled(boolean followEnabled) {
        this.followEnabled = followEnabled;
    }
}
