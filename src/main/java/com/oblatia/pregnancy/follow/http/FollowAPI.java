package com.oblatia.pregnancy.follow.http;

import com.oblatia.pregnancy.middleware.base.PregnancyHostMap;
import com.oblatia.sdk.common.http.IAPI;
import com.oblatia.sdk.core.StringUtils;

/**
 * 关注模块的接口（个人主页、关注、黑名单、举报）；主机由 PregnancyHostMap 给出
 */
public enum FollowAPI implements IAPI {
    ADD_FOLLOW("SERVER_COMMUNITY", "/friend_follow", 1),
    DELETE_FOLLOW("SERVER_COMMUNITY", "/friend_follow", 3),
    ADD_BLACKLIST("SERVER_COMMUNITY", "/blacklist", 1),
    REMOVE_BLACKLIST("SERVER_COMMUNITY", "/blacklist", 3),
    GET_BLACKLIST("SERVER_COMMUNITY", "/blacklist", 0),
    GET_FANS("SERVER_COMMUNITY", "/friend_fans", 0),
    GET_FOLLOWS("SERVER_COMMUNITY", "/friend_follow", 0),
    REPORT_USER("SERVER_COMMUNITY", "/report_user", 1),
    GET_PERSONAL_INFO("SERVER_COMMUNITY", "/user_info", 0),
    GET_PERSONAL_DYNAMIC("SERVER_COMMUNITY", "/user_dynamic", 0),
    GET_PERSONAL_FORUMS("SERVER_COMMUNITY", "/user_forums", 0),
    DELETE_TOPIC("SERVER_COMMUNITY", "/user_topic", 3);

    private final String serverName;
    private final String path;
    private final int method;

    FollowAPI(String serverName, String path, int method) {
        this.serverName = serverName;
        this.path = path;
        this.method = method;
    }

    @Override
    public String getUrl() {
        return PregnancyHostMap.getHostMap().get(serverName) + path;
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
