package com.oblatia.pregnancy.app;

import com.oblatia.pregnancy.middleware.base.PregnancyHostMap;
import com.oblatia.sdk.common.http.IAPI;
import com.oblatia.sdk.core.StringUtils;

/**
 * 孕期主模块的接口：服务器名 + 路径 + 请求方式（0 GET，1 POST，2 PUT，3 DELETE）。
 * 服务器地址取自 PregnancyHostMap。
 */
public enum API implements IAPI {

    //启动
    GET_APP_SETTINGS("SERVER_PREGNANCY", "/app_settings", 0),
    GET_YBB_APP_SET("SERVER_PREGNANCY", "/user_set", 0),
    TAB_SET("SERVER_PREGNANCY", "/tab_set", 0),
    UP_MAC_ADDRESSS("SERVER_DATA", "/device_address", 1),
    REFRESH_TOKEN("SERVER_USER", "/refresh_token", 1),
    CHECK_NEW_VERSION("SERVER_PREGNANCY", "/version", 0),
    GET_EVALUATION_CONTENT("SERVER_PREGNANCY", "/evaluation", 0),
    POST_CLIENT_INFO_TO_SERVER("SERVER_DATA", "/client_info", 1),
    GET_NIGHT_MODE_SHIFT("SERVER_PREGNANCY", "/night_mode_shift", 0),

    //账号
    USER_VIRTUAL_LOGIN("SERVER_USER", "/virtual_login", 1),
    USER_LOGIN_EMAIL("SERVER_USER", "/login", 1),
    USER_LOGIN_PHONE_QQ_SINA("SERVER_USER", "/bindings", 1),
    GET_USER_BINDING_INFO("SERVER_USER", "/bindings", 0),
    METHOD_FORGET_PSWD("SERVER_VIEW", "/forget_password", 0),
    METHOD_THIRDLY_FIND_PASSWORD("SERVER_USER", "/find_password", 1),
    GET_FORGET_ACCOUNT("SERVER_USER", "/forget_account", 0),
    GET_PROFILE("SERVER_USER", "/profile", 0),
    POST_PROFILE("SERVER_USER", "/profile", 1),
    GET_USER_AVATAR_TOKEN("SERVER_USER", "/avatar_token", 0),
    GET_USER_STATU("SERVER_USER", "/user_status", 0),
    POST_USER_ADDRESS("SERVER_USER", "/user_address", 1),
    GET_USER_ADDRESS("SERVER_USER", "/user_address", 0),
    GET_LOCAL_ACCOUNTS("SERVER_USER", "/device_accounts", 0),
    POST_USER_SET("SERVER_PREGNANCY", "/user_set", 1),

    //我的
    GET_USER_DIARIIES("SERVER_PREGNANCY", "/user_diaries", 0),
    POST_USER_DIARIIES("SERVER_PREGNANCY", "/user_diaries", 1),
    GET_MYCOLLECT_TOPICS("SERVER_COMMUNITY", "/user_favorites", 0),
    GET_MYCOLLECT_TOPICS_DELETE("SERVER_COMMUNITY", "/user_favorites", 3),
    NOTIFY_SETTING("SERVER_PREGNANCY", "/notify_setting", 1),
    NOTIFY_SETTING_GET("SERVER_PREGNANCY", "/notify_setting", 0),
    BABY_ALBUM_NOTIFY("SERVER_BABY", "/album_notify", 0),
    GET_HOSPITAL("SERVER_PREGNANCY", "/hospital", 0),
    GET_QUESTION_REPORT("SERVER_COMMUNITY", "/feedback", 0),
    POST_QUESTION_REPORT("SERVER_COMMUNITY", "/feedback", 1),
    FEEDBACK_HELP("SERVER_VIEW", "/help/feedback.html", 0),
    GET_UCOIN_EXCHANGE_REPORT("SERVER_VIEW", "/ucoin/exchange.html", 0),
    MINE2_9_STATISTICS("SERVER_DATA", "/mine_statistics", 1),
    MINE_SECTIONS("SERVER_PREGNANCY", "/mine_sections", 0),
    SOCIALIZATION_SHARE("SERVER_PREGNANCY", "/socialization_share", 0),
    REMIND_MSG("SERVER_PREGNANCY", "/remind_msg", 0),
    GET_WELFARE_BUTTONS("SERVER_PREGNANCY", "/welfare_buttons", 0),

    //柚币
    UCOIN_SIGN_IN("SERVER_PREGNANCY", "/ucoin/sign_in", 0),
    UCOIN_TOTAL("SERVER_PREGNANCY", "/ucoin/total_currency", 0),
    UCOIN_RED_DOT("SERVER_PREGNANCY", "/ucoin/red_dot", 0),
    UCOIN_PRODUCTS("SERVER_PREGNANCY", "/ucoin/products", 0),
    UCOIN_TASKS("SERVER_PREGNANCY", "/ucoin/tasks", 0),
    UCOIN_DETAILS("SERVER_PREGNANCY", "/ucoin/details", 0),
    UCOIN_EXCHANGES("SERVER_PREGNANCY", "/ucoin/exchanges", 0),

    //工具
    TOOL("SERVER_PREGNANCY", "/tools", 0),
    TOO_CATEGORY("SERVER_PREGNANCY", "/tool_category", 0),
    TOO_CATEGORY_STATISTICS("SERVER_DATA", "/tool_statistics", 1),
    GET_HOME_BABY_3D("SERVER_PREGNANCY", "/gestation_growth_describe", 0),
    B_SCAN_LIST("SERVER_PREGNANCY", "/bscan", 0),
    B_SCAN_DATA_SUBMIT("SERVER_PREGNANCY", "/bscan_user_data", 1),
    COMMON_PROBLEM("SERVER_PREGNANCY", "/common_problem", 0),
    COMMON_PROBLEM_TIP("SERVER_PREGNANCY", "/common_problem_tip", 0),
    VACCINE("SERVER_PREGNANCY", "/vaccine", 0),
    VACCINE_UPLOAD("SERVER_PREGNANCY", "/vaccine_user_data", 1),
    VOTE("SERVER_PREGNANCY", "/vote", 0),
    VOTE_UPLOAD("SERVER_PREGNANCY", "/vote", 1),
    OVULATEPAGER_GET("SERVER_PREGNANCY", "/ovulate_paper", 0),
    OVULATEPAGER_EDITOR("SERVER_PREGNANCY", "/ovulate_paper", 1),
    EXPECTANT_PACKAGE("SERVER_PREGNANCY", "/expectant_package_user", 0),
    EXPECTANT_PACKAGE_LIST("SERVER_PREGNANCY", "/expectant_package", 0),
    EXPECTANT_PACKAGE_ADD("SERVER_PREGNANCY", "/expectant_package", 1),
    EXPECTANT_PACKAGE_PREP("SERVER_PREGNANCY", "/expectant_package_prep", 1),
    EXPECTANT_PACKAGE_DELETE("SERVER_PREGNANCY", "/expectant_package", 3),
    EXPECTANT_PACKAGE_DETAIL("SERVER_PREGNANCY", "/expectant_package_detail", 0),
    EXPECTANT_PACKAGE_BRAND_LIST("SERVER_PREGNANCY", "/expectant_package_brand", 0),
    EXPECTANT_PACKAGE_CHANNEL_LIST("SERVER_PREGNANCY", "/expectant_package_channel", 0);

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

    /**
     * 取得完整地址
     */
    @Override
    public String getUrl() {
        return PregnancyHostMap.getHost(serverName) + path;
    }

    /**
     * 与枚举名比较，如 "GET_PROFILE"
     */
    @Override
    public boolean equals(String name) {
        return StringUtils.isEqual(name, this.name());
    }
}
