package com.velmefen.seeyou.ui.activity.community.api;

import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.sdk.common.http.IAPI;

/**
 * 社区的接口：服务器 + 路径 + 请求方式（0 GET，1 POST，2 PUT，3 DELETE）。
 * 服务器地址经 {@link HostConfig} 映射（hostMap 是设置项，可指向任一地址）。
 */
public enum API implements IAPI {

    ADD_FRIEND(Hosts.SERVER_FRIEND, "/add-friend", 1),
    BATCH_OPERATION(Hosts.SERVER_CIRCLE, "/batch-operation", 1),
    BLOCKS_BY_IDS(Hosts.SERVER_CIRCLE, "/blocks-by-ids", 0),
    BLOCK_DETAIL(Hosts.SERVER_CIRCLE, "/block-detail", 0),
    BLOCK_SETTING(Hosts.SERVER_CIRCLE, "/block-setting", 1),
    BLOCK_SORT(Hosts.SERVER_CIRCLE, "/block-sort", 1),
    BLOCK_WRAPPER(Hosts.SERVER_CIRCLE, "/block-wrapper", 0),
    CANCEL_OPERATION(Hosts.SERVER_CIRCLE, "/cancel-operation", 3),
    CHANGE_TOPIC_BLOCK(Hosts.SERVER_CIRCLE, "/change-topic-block", 1),
    CIRCLE_STIPULATE(Hosts.SERVER_VIEW, "/help/circle-stipulate.html", 0),
    CLICK_AITAO(Hosts.SERVER_CIRCLE, "/click-aitao", 1),
    COMMUNITY_ADD_CIRCLE(Hosts.SERVER_CIRCLE, "/add-circle", 1),
    COMMUNITY_ADD_CIRCLE_NEW(Hosts.SERVER_CIRCLE, "/add-circle-new", 1),
    COMMUNITY_BANGBANG(Hosts.SERVER_CIRCLE, "/bangbang", 0),
    COMMUNITY_CHECKIN(Hosts.SERVER_CIRCLE, "/checkin", 1),
    COMMUNITY_CIRCLE_SEARCH(Hosts.SERVER_CIRCLE, "/circle-search", 0),
    COMMUNITY_CONFIG(Hosts.SERVER_CIRCLE, "/config", 0),
    COMMUNITY_ELITE_REVIEW(Hosts.SERVER_CIRCLE, "/elite-review", 0),
    COMMUNITY_ELITE_TOPICS(Hosts.SERVER_CIRCLE, "/elite-topics", 0),
    COMMUNITY_FEED(Hosts.SERVER_CIRCLE, "/feed", 0),
    COMMUNITY_HOME(Hosts.SERVER_CIRCLE, "/home", 0),
    COMMUNITY_PRESS_AVIAL(Hosts.SERVER_CIRCLE, "/press-avial", 0),
    COMMUNITY_PUBLISH(Hosts.SERVER_CIRCLE, "/forums/", 1),
    COMMUNITY_QUIT_CIRCLE(Hosts.SERVER_CIRCLE, "/add-circle-new", 3),
    COMMUNITY_RANK(Hosts.SERVER_CIRCLE, "/rank", 0),
    COMMUNITY_SEARCH_ASSOCIATE(Hosts.SERVER_CIRCLE, "/search-associate", 0),
    COMMUNITY_SEARCH_CONTENT(Hosts.SERVER_CIRCLE, "/search-content", 1),
    COMMUNITY_SEARCH_STATIC(Hosts.SERVER_DATA, "/search-static", 1),
    COMMUNITY_TOPICS(Hosts.SERVER_CIRCLE, "/topics", 0),
    COMMUNITY_TOPICS_DETAIL(Hosts.SERVER_CIRCLE, "/topics-detail", 0),
    COMMUNITY_TOPICS_FAV(Hosts.SERVER_CIRCLE, "/favorites", 1),
    COMMUNITY_TOPICS_FAV_DELETE(Hosts.SERVER_CIRCLE, "/favorites", 3),
    COMMUNITY_TOPICS_MY_REPLY(Hosts.SERVER_CIRCLE, "/topics-my-reply", 0),
    COMMUNITY_TOPICS_PUBLISH(Hosts.SERVER_CIRCLE, "/topics-publish", 0),
    COMMUNITY_TOPICS_REPLAY(Hosts.SERVER_CIRCLE, "/topics/", 1),
    COMMUNITY_TOPIC_PUSH_INFO(Hosts.SERVER_CIRCLE, "/topic-push-info", 0),
    COMMUNITY_TOPIC_PUSH_INFO_CLOSE_PUSH(Hosts.SERVER_CIRCLE, "/topic-push-info-close-push", 1),
    COMMUNITY_TOPIC_PUSH_INFO_CLOSE_PUSH_DELETE(Hosts.SERVER_CIRCLE, "/topic-push-info-close-push-delete", 3),
    COMMUNITY_USER_DELETE_REVIEW(Hosts.SERVER_CIRCLE, "/user-delete-review", 3),
    COMMUNITY_USER_DELETE_TOPIC(Hosts.SERVER_CIRCLE, "/user-delete-topic", 3),
    DELETE_READ_HISTORY(Hosts.SERVER_CIRCLE, "/delete-read-history", 3),
    DELETE_REVIEW(Hosts.SERVER_CIRCLE, "/delete-review", 3),
    DELETE_TOPICS(Hosts.SERVER_CIRCLE, "/delete-topics", 3),
    EMOTICON_RAIN_CONF(Hosts.SERVER_CIRCLE, "/emoticon-rain-conf", 0),
    FOLLOWUP_STATISTIC(Hosts.SERVER_DATA, "/followup-statistic", 1),
    FOLLOWUP_TOPICS(Hosts.SERVER_CIRCLE, "/followup-topics", 0),
    FOLLOW_STATUS(Hosts.SERVER_FRIEND, "/follow-status", 1),
    FOLLOW_TOPICS(Hosts.SERVER_CIRCLE, "/follow-topics", 0),
    FOLLOW_USER(Hosts.SERVER_FRIEND, "/follow-user", 1),
    FOLLOW_USERS(Hosts.SERVER_FRIEND, "/follow-users", 1),
    FORUM_SETTINGS(Hosts.SERVER_CIRCLE, "/forum-settings", 1),
    GET_BLOCK_DETAIL(Hosts.SERVER_CIRCLE, "/block-detail", 0),
    GET_BLOCK_INFO(Hosts.SERVER_CIRCLE, "/block-info", 0),
    GET_CIRCLE_CATEGORY(Hosts.SERVER_CIRCLE, "/circle-category", 0),
    GET_CIRCLE_DETAIL(Hosts.SERVER_CIRCLE, "/circle-detail", 0),
    GET_COMMUNITY_HOME(Hosts.SERVER_CIRCLE, "/home", 0),
    GET_COMMUNITY_TOPIC_LIST_NEW(Hosts.SERVER_CIRCLE, "/topic-list-new", 0),
    GET_MODE_COMMUNITY_HOME(Hosts.SERVER_CIRCLE, "/mode-community-home", 0),
    HOT_TOPIC_LIST(Hosts.SERVER_CIRCLE, "/hot-topic-list", 0),
    ITEMS_BY_IDS(Hosts.SERVER_CIRCLE, "/items-by-ids", 0),
    MESSAGES_BY_IDS(Hosts.SERVER_CIRCLE, "/messages-by-ids", 0),
    MY_COLLECT(Hosts.SERVER_CIRCLE, "/my-collect", 0),
    MY_COLLECT_DELETE(Hosts.SERVER_CIRCLE, "/my-collect-delete", 3),
    MY_PRAISES(Hosts.SERVER_CIRCLE, "/my-praises", 0),
    MY_TOPICS(Hosts.SERVER_CIRCLE, "/my-topics", 0),
    MY_TOPICS_BY_TYPE(Hosts.SERVER_CIRCLE, "/my-topics-by-type", 0),
    MY_TOPIC_DETAILS(Hosts.SERVER_CIRCLE, "/my-topic-details", 0),
    ORIGINAL_TOPIC(Hosts.SERVER_CIRCLE, "/original-topic", 0),
    POST_COMMUNITY_BANNER_COUNT(Hosts.SERVER_DATA, "/banner-count", 1),
    POST_COMMUNITY_SORT(Hosts.SERVER_CIRCLE, "/sort", 1),
    POST_COMMUNITY_TOPIC_LIST_ZAN(Hosts.SERVER_CIRCLE, "/topic-list-zan", 1),
    POST_JSON(Hosts.SERVER_CIRCLE, "/json", 1),
    POST_REPORT(Hosts.SERVER_CIRCLE, "/report", 1),
    PUBLISH_REPLY(Hosts.SERVER_CIRCLE, "/publish-reply", 1),
    PUBLISH_SHUOSHUO(Hosts.SERVER_CIRCLE, "/publish-shuoshuo", 1),
    PUBLISH_TOPIC(Hosts.SERVER_CIRCLE, "/forums/", 1),
    RANK_ALL(Hosts.SERVER_CIRCLE, "/rank-all", 0),
    REPORT(Hosts.SERVER_CIRCLE, "/report", 1),
    REVIEW_PRAISE(Hosts.SERVER_CIRCLE, "/review-praise", 1),
    SEARCH(Hosts.SERVER_CIRCLE, "/search", 1),
    SEARCH_BLOCKS(Hosts.SERVER_CIRCLE, "/search-blocks", 0),
    SEARCH_BY_KEYWORD(Hosts.SERVER_CIRCLE, "/search-by-keyword", 0),
    SEARCH_CIRCLE_INSTANT(Hosts.SERVER_CIRCLE, "/search-circle-instant", 0),
    SERVER_SEARCH_PHRASE(Hosts.SERVER_CIRCLE, "/server-search-phrase", 0),
    SIGN_CHECK(Hosts.SERVER_CIRCLE, "/sign-check", 1),
    SPECIAL_LIST(Hosts.SERVER_CIRCLE, "/special-list", 0),
    SPECIAL_TOPIC(Hosts.SERVER_CIRCLE, "/special-topic", 0),
    SUBMIT_VOTE(Hosts.SERVER_CIRCLE, "/submit-vote", 1),
    TAB_CATEGORIES(Hosts.SERVER_CIRCLE, "/tab-categories", 0),
    TAB_CONFIG(Hosts.SERVER_CIRCLE, "/tab-config", 0),
    TOPIC_ACTION(Hosts.SERVER_CIRCLE, "/topic-action", 1),
    TOPIC_BLOCK_CHANGES(Hosts.SERVER_CIRCLE, "/topic-block-changes", 0),
    TOPIC_COMMENT_DETAIL(Hosts.SERVER_CIRCLE, "/topic-comment-detail", 0),
    TOPIC_DETAIL(Hosts.SERVER_CIRCLE, "/topic-detail", 0),
    TOPIC_FEEDBACK(Hosts.SERVER_CIRCLE, "/topic-feedback", 1),
    TOPIC_IN_FORUM(Hosts.SERVER_CIRCLE, "/topic-in-forum", 0),
    TOPIC_LABELS(Hosts.SERVER_CIRCLE, "/topic-labels", 0),
    TOPIC_LIST(Hosts.SERVER_CIRCLE, "/topic-list", 0),
    TOPIC_PRAISE(Hosts.SERVER_CIRCLE, "/topic-praise", 1),
    TOPIC_RECORDS(Hosts.SERVER_CIRCLE, "/topic-records", 0),
    TOPIC_STATUS(Hosts.SERVER_CIRCLE, "/topic-status", 0),
    UPDATE_TOPIC_TYPE(Hosts.SERVER_CIRCLE, "/update-topic-type", 1);

    /**
     * 社区用到的服务器
     */
    public static final class Hosts {
        public static final String SERVER_CIRCLE = "http://circle.sampleapp.example";
        public static final String SERVER_FRIEND = "http://friends.sampleapp.example";
        public static final String SERVER_DATA = "https://data.sampleapp.example";
        public static final String SERVER_VIEW = "http://view.sampleapp.example";
    }

    private final String host;
    private final String path;
    private final int method;

    API(String host, String path, int method) {
        this.host = host;
        this.path = path;
        this.method = method;
    }

    @Override
    public String getUrl() {
        String base = HostConfig.getHost(host);
        return (base == null ? "" : base) + path;
    }

    @Override
    public int getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(String name) {
        return name != null && (name.equals(name()) || name.equals(path) || name.equals(getUrl()));
    }
}
