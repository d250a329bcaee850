package com.quavolix.news.api;

import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.common.http.IAPI;

/**
 * 资讯模块的接口（主机经 HostConfig 换成当前环境的地址）；方法 0 GET、1 POST、2 PUT、3 DELETE
 */
public enum NewsAPI implements IAPI {
    /** 首页推荐（旧接口） */
    GET_METHOD_GET_HOME_RECOMMEND_DATA_OLD(NewsAPI.HOST_NEWS, "/v2/home_recommend", 0),
    /** 首页“不感兴趣”反馈 */
    GET_FEEDBACK(NewsAPI.HOST_NEWS, "/v2/feedback", 1),
    /** 发表评论/回复 */
    POST_NEWS_REVIEW(NewsAPI.HOST_NEWS, "/news_review", 1),
    /** 删除评论/回复 */
    DELETE_NEWS_REVIEW(NewsAPI.HOST_NEWS, "/news_review", 3),
    /** 赞评论 */
    PRAISE_NEWS_REVIEW(NewsAPI.HOST_NEWS, "/news_review_praise", 1),
    /** 举报评论 */
    REPORT_NEWS_REVIEW(NewsAPI.HOST_NEWS, "/news_review_report", 1),
    /** 收藏/取消收藏资讯 */
    COLLECT_NEWS(NewsAPI.HOST_NEWS, "/news_collect", 1),
    /** 视频播放上报 */
    POST_VIDEO_STATISTICS(NewsAPI.HOST_NEWS, "/news_video_play", 1),
    /** 分享上报 */
    POST_NEWS_SHARE(NewsAPI.HOST_NEWS, "/news_share", 1),
    /** 号主文章分享上报 */
    POST_MEI_ACCOUNT_NEWS_SHARE(NewsAPI.HOST_NEWS, "/account_news_share", 1),
    /** 专题详情 */
    GET_SUBJECT_DETAIL(NewsAPI.HOST_NEWS, "/news_special", 0),
    /** 收藏/取消收藏专题 */
    COLLECT_NEWS_SUBJECT(NewsAPI.HOST_NEWS, "/news_special_collect", 1);

    /** 资讯服务的地址（写在代码里的地址，经 HostConfig 换成当前环境的） */
    static final String HOST_NEWS = "http://news.apphost.example";

    private final String host;
    private final String path;
    private final int method;

    NewsAPI(String host, String path, int method) {
        this.host = host;
        this.path = path;
        this.method = method;
    }

    @Override
    public String getUrl() {
        return HostConfig.getHost(host) + path;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public boolean equals(String name) {
        return StringUtils.isEqual(name, name());
    }
}
