package com.velmefen.baby.app;

import com.oblatia.pregnancy.middleware.base.PregnancyHostMap;
import com.oblatia.sdk.common.http.IAPI;
import com.oblatia.sdk.core.StringUtils;

/**
 * 宝宝相册（时光轴）接口：服务器名 + 路径 + 请求方式（0 GET、1 POST、2 PUT、3 DELETE）。
 * 地址取自 PregnancyHostMap，可由设置改写。
 */
public enum API implements IAPI {
    POST_TIME_LINE(PregnancyHostMap.SERVER_BABY, "/time_line", 1),
    POST_MULTI_BABY_DATA(PregnancyHostMap.SERVER_BABY, "/multi_baby", 1),
    METHOD_INVITE_H5(PregnancyHostMap.SERVER_VIEW, "/baby/invite", 0),
    BABY_IDENTITY_MANAGE(PregnancyHostMap.SERVER_BABY, "/baby_identity", 1),
    POST_STATISTICS_VIDEO(PregnancyHostMap.SERVER_DATA, "/video_statistics", 1),
    GET_INVITE_RELATIVE(PregnancyHostMap.SERVER_BABY, "/invite_relative", 0),
    PUT_MULTI_BABY_DATA(PregnancyHostMap.SERVER_BABY, "/multi_baby", 2),
    POST_TIME_LINE_TAG(PregnancyHostMap.SERVER_BABY, "/time_line_tag", 1),
    POST_TIME_LINE_CHECK_POWER(PregnancyHostMap.SERVER_BABY, "/time_line_power", 1),
    POST_TIME_DELETE_TAG(PregnancyHostMap.SERVER_BABY, "/time_line_tag", 3),
    POST_PRINT_ORDER(PregnancyHostMap.SERVER_BABY, "/print_order", 1),
    POST_INVITE_USER(PregnancyHostMap.SERVER_BABY, "/invite_user", 1),
    POST_INVITE_PRIVILEGE(PregnancyHostMap.SERVER_BABY, "/invite_privilege", 1),
    POST_INVITE_CODE(PregnancyHostMap.SERVER_BABY, "/invite_code", 1),
    METHOD_INVITE_ADD_IDENTITY(PregnancyHostMap.SERVER_BABY, "/invite_identity", 1),
    METHOD_INVITATION_H5(PregnancyHostMap.SERVER_VIEW, "/baby/invitation", 0),
    METHOD_FRIEND_INVITE_IDENTITY(PregnancyHostMap.SERVER_BABY, "/friend_invite_identity", 0),
    HU_CAI_PHOTO_UP_STATUS(PregnancyHostMap.SERVER_BABY, "/print_photo_status", 1),
    GET_USER_AVATAR_TOKEN(PregnancyHostMap.SERVER_USER, "/avatar_token", 0),
    GET_UPLOAD_GUIDE(PregnancyHostMap.SERVER_BABY, "/upload_guide", 0),
    GET_TIME_LINE_LIST(PregnancyHostMap.SERVER_BABY, "/time_line", 0),
    GET_TIME_LINE_HOMEPAGE(PregnancyHostMap.SERVER_BABY, "/time_line_homepage", 0),
    GET_PROFILE(PregnancyHostMap.SERVER_USER, "/profile", 0),
    GET_PRINT_TITLE(PregnancyHostMap.SERVER_BABY, "/print_title", 0),
    GET_PRINT_TIME_LINE(PregnancyHostMap.SERVER_BABY, "/print_time_line", 0),
    GET_MULTI_BABY_DATA(PregnancyHostMap.SERVER_BABY, "/multi_baby", 0),
    GET_INVITE_USER(PregnancyHostMap.SERVER_BABY, "/invite_user", 0),
    GET_INVITE_CODE(PregnancyHostMap.SERVER_BABY, "/invite_code", 0),
    GET_HOME_ALBUM_DATA(PregnancyHostMap.SERVER_BABY, "/home_album", 0),
    GET_GENERATE_CODE(PregnancyHostMap.SERVER_BABY, "/generate_code", 0),
    GET_EVENTS_PHOTO_FLOW(PregnancyHostMap.SERVER_BABY, "/events_photo_flow", 0),
    GET_CLOUD_MONTH(PregnancyHostMap.SERVER_BABY, "/cloud_month", 0),
    GET_CLOUD(PregnancyHostMap.SERVER_BABY, "/cloud", 0),
    GET_BABY_INFO_INVITE_LIST(PregnancyHostMap.SERVER_BABY, "/baby_invite_list", 0),
    GET_BABY_DATA(PregnancyHostMap.SERVER_BABY, "/baby_data", 0),
    GET_BABY_AVATAR_TOKEN(PregnancyHostMap.SERVER_BABY, "/baby_avatar_token", 0),
    GET_ALBUM_AD(PregnancyHostMap.SERVER_BABY, "/album_ad", 0),
    GET_SHARE_ID(PregnancyHostMap.SERVER_BABY, "/share_id", 0),
    BABY_POP_SETTING(PregnancyHostMap.SERVER_BABY, "/pop_setting", 0),
    EVENT_EDIT(PregnancyHostMap.SERVER_BABY, "/event", 2),
    DELETE_INVITE_CODE(PregnancyHostMap.SERVER_BABY, "/invite_code", 3),
    DELETE_BABY_INVITE_CODE(PregnancyHostMap.SERVER_BABY, "/baby_invite_code", 3),
    SHARE_PHOTO_EVENT(PregnancyHostMap.SERVER_VIEW, "/baby/share_event", 0),
    SHARE_INVITE_RICH_CODE(PregnancyHostMap.SERVER_VIEW, "/baby/share_invite", 0),
    SHARE_EVENT_VIDEO(PregnancyHostMap.SERVER_VIEW, "/baby/share_video", 0),
    QINIU_TOKEN_GET(PregnancyHostMap.SERVER_BABY, "/qiniu_token", 0),
    POST_TIME_COMMENT_TAG(PregnancyHostMap.SERVER_BABY, "/time_line_comment", 1);

    private final String serverName;
    private final String path;
    private final int method;

    API(String serverName, String path, int method) {
        this.serverName = serverName;
        this.path = path;
        this.method = method;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getUrl() {
        return PregnancyHostMap.getHost(serverName) + path;
    }

    @Override
    public boolean equals(String name) {
        return StringUtils.isEqual(name, this.name());
    }
}
