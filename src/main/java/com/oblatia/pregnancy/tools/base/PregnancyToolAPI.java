package com.oblatia.pregnancy.tools.base;

import com.oblatia.pregnancy.middleware.base.PregnancyHostMap;
import com.oblatia.sdk.common.http.IAPI;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 孕工具模块的服务器接口：服务器名、路径与请求方式（0 GET，1 POST，2 PUT，3 DELETE）。
 * 服务器地址来自PregnancyHostMap（设置项），initHostMap后生效。
 */
public enum PregnancyToolAPI implements IAPI {

    // 工具列表
    TOOL_LIST_GET("SERVER_PREGNANCY", "/tools", 0),
    // 产检
    ANTENATAL_CARE_LIST("SERVER_PREGNANCY", "/antenatal_care", 0),
    ANTENATAL_CARE_DETAIL("SERVER_PREGNANCY", "/antenatal_care_detail", 0),
    ANTENATAL_CARE_UPLOAD("SERVER_PREGNANCY", "/antenatal_care_user_data", 1),
    // B超单
    B_SCAN_LIST("SERVER_PREGNANCY", "/bscan", 0),
    B_SCAN_DATA_SUBMIT("SERVER_PREGNANCY", "/bscan_user_data", 1),
    // 能不能吃、能不能做
    CAN_EAT("SERVER_PREGNANCY", "/can_eat_category", 0),
    CAN_EAT_SEARCH("SERVER_PREGNANCY", "/can_eat_search", 0),
    CAN_EAT_DETAIL("SERVER_PREGNANCY", "/can_eat_detail", 0),
    CAN_DO("SERVER_PREGNANCY", "/can_do_category", 0),
    CAN_DO_SEARCH("SERVER_PREGNANCY", "/can_do_search", 0),
    CAN_DO_DETAIL("SERVER_PREGNANCY", "/can_do_detail", 0),
    // 常见问题
    COMMON_PROBLEM("SERVER_PREGNANCY", "/common_problem", 0),
    COMMON_PROBLEM_TIP("SERVER_PREGNANCY", "/common_problem_tip", 0),
    // 待产包
    EXPECTANT_PACKAGE("SERVER_PREGNANCY", "/expectant_package_user", 0),
    EXPECTANT_PACKAGE_LIST("SERVER_PREGNANCY", "/expectant_package", 0),
    EXPECTANT_PACKAGE_ADD_OR_DELETE("SERVER_PREGNANCY", "/expectant_package_sync", 1),
    EXPECTANT_PACKAGE_ADD_CUSTOM_GOODS("SERVER_PREGNANCY", "/expectant_package_custom", 1),
    EXPECTANT_PACKAGE_DETAIL("SERVER_PREGNANCY", "/expectant_package_detail", 0),
    EXPECTANT_PACKAGE_BRAND_LIST("SERVER_PREGNANCY", "/expectant_package_brand", 0),
    EXPECTANT_PACKAGE_CHANNEL_LIST("SERVER_PREGNANCY", "/expectant_package_channel", 0),
    EXPECTANT_PACKAGE_MY_DATA("SERVER_PREGNANCY", "/expectant_package_my_data", 0),
    // 贴士
    GET_HOME_TIP("SERVER_PREGNANCY", "/home_tip", 0),
    GET_RANDOM_TIP("SERVER_PREGNANCY", "/random_tips?", 0),
    GET_ADD_TIPS_TO_SERVER("SERVER_PREGNANCY", "/tips_favorite", 1),
    GET_DELETE_TIPS_TO_SERVER("SERVER_PREGNANCY", "/tips_favorite_delete", 1),
    GET_TOPICS_COLLECT_FROM_SERVER("SERVER_PREGNANCY", "/tips_collect", 0),
    // 孕育知识
    KNOWLEDGE("SERVER_PREGNANCY", "/knowledge", 0),
    KNOWLEDGE_HOME("SERVER_PREGNANCY", "/knowledge_home", 0),
    KNOWLEDGE_ORDER("SERVER_PREGNANCY", "/knowledge_order", 1),
    KNOWLEDGE_TIP("SERVER_PREGNANCY", "/knowledge_tip", 0),
    KNOWLEDGE_SEARCH("SERVER_PREGNANCY", "/knowledge_search", 0),
    KNOWLEDGE_KEYWORD_SEARCH("SERVER_PREGNANCY", "/knowledge_keyword", 0),
    TODAY_KNOWLEDGE("SERVER_PREGNANCY", "/today_knowledge", 0),
    POST_ASSOCIATE_SEARCH_WORDS("SERVER_PREGNANCY", "/search_associate", 1),
    // 妈妈课堂
    MOTHER_CLASS_ROOM("SERVER_PREGNANCY", "/mother_classroom", 0),
    MOTHER_CLASS_ROOM_DETAIL("SERVER_PREGNANCY", "/mother_classroom_detail", 0),
    MOTHER_CLASS_ROOM_LIKE("SERVER_PREGNANCY", "/mother_classroom_like", 1),
    MOTHER_CLASS_ROOM_FAVORITE("SERVER_PREGNANCY", "/mother_classroom_favorite", 1),
    MOTHER_CLASS_ROOM_FAVORITE_CANCEL("SERVER_PREGNANCY", "/mother_classroom_favorite_cancel", 1),
    // 排卵试纸
    OVULATEPAGER_GET("SERVER_PREGNANCY", "/ovulate_paper", 0),
    OVULATEPAGER_EDITOR("SERVER_PREGNANCY", "/ovulate_paper", 1),
    // 孕期任务
    PREGNANCY_TASK_FINISH("SERVER_PREGNANCY", "/pregnancy_task", 1),
    PREGNANCY_TASK_RESET("SERVER_PREGNANCY", "/pregnancy_task_reset", 1),
    // 经期记录
    RECORD_MENSTRUAL_GET("SERVER_PREGNANCY", "/menstrual_record", 0),
    RECORD_MENSTRUAL_POST("SERVER_PREGNANCY", "/menstrual_record", 1),
    // 胎动
    TAI_DONG("SERVER_PREGNANCY", "/fetal_movement", 0),
    TAI_DONG_EDIT("SERVER_PREGNANCY", "/fetal_movement", 1),
    // 疫苗
    VACCINE("SERVER_PREGNANCY", "/vaccine", 0),
    VACCINE_UPLOAD("SERVER_PREGNANCY", "/vaccine_user_data", 1),
    // 投票
    VOTE("SERVER_PREGNANCY", "/vote", 0),
    VOTE_UPLOAD("SERVER_PREGNANCY", "/vote", 1),
    // 统计
    POST_PUSH_CLICK("SERVER_DATA", "/push_click", 1),
    POST_SEARCH_RESULT_STATIC("SERVER_DATA", "/search_result", 1),
    STATISTICS_MUSIC("SERVER_PREGNANCY", "/music_play_statistics", 1),
    STATISTICS_STORY("SERVER_PREGNANCY", "/story_play_statistics", 1),
    // 胎教音乐与故事
    GET_ALBUM_LIST_FOR_SELF("SERVER_PREGNANCY", "/music_albums", 0),
    GET_MUSIC_LIST_FOR_SELF("SERVER_PREGNANCY", "/music_list", 0),
    GET_STORY_LIST_FOR_SELF("SERVER_PREGNANCY", "/story_list", 0),
    GET_STORY_DETIAL_FOR_SELF("SERVER_PREGNANCY", "/story_detail", 0),
    // 音频平台
    POST_MEDIA_TOKEN("SERVER_TOOL", "/oauth2/secure_access_token", 1),
    GET_ALBUM_COLUMNS("SERVER_TOOL", "/operation/columns", 0),
    GET_ALBUM_COLUMN_DETAIL("SERVER_TOOL", "/operation/browse_column_content", 0),
    GET_CUSTOM_TRACK_COLUMN_DETAIL("SERVER_TOOL", "/custom/track_column_content", 0),
    GET_COLUMN_DETAIL("SERVER_TOOL", "/albums/browse", 0),
    GET_SEARCH_TRACKS("SERVER_TOOL", "/search/tracks", 0),
    GET_TRACK_DETAIL("SERVER_TOOL", "/tracks/get_single", 0),
    POST_MEDIA_SINGLE_RECORD("SERVER_TOOL", "/openapi-collector-app/track_single_record", 1),
    POST_MEDIA_BATCH_RECORDS("SERVER_TOOL", "/openapi-collector-app/track_batch_records", 1),
    POST_ALBUM_PLAY_TIMES("SERVER_TOOL", "/openapi-collector-app/album_play_times", 1),
    POST_MEDIA_LIST_PLAY_TIMES("SERVER_TOOL", "/openapi-collector-app/track_list_play_times", 1),
    // 春雨医生
    CHUNYU_POST("SERVER_PREGNANCY", "/chunyu", 1),
    CHUNYU_ASK_ID("SERVER_PREGNANCY", "/chunyu_ask?", 0),
    CHUNYU_BEGIN_PAY("SERVER_PREGNANCY", "/chunyu_pay", 1),
    CHUNYU_CHECK_ASK("SERVER_PREGNANCY", "/chunyu_check_ask", 0),
    CHUNYU_CONSULT_STATUS("SERVER_PREGNANCY", "/chunyu_consult_status", 0),
    CHUNYU_HOSPITAL_TYPE_LIST("SERVER_PREGNANCY", "/chunyu_hospital_type", 0),
    // 有赞
    LOGIN_YOUZAN("SERVER_PREGNANCY", "/youzan_login", 1),
    LOGOUT_YOUZAN("SERVER_PREGNANCY", "/youzan_logout", 1);

    // Server name
    private String serverName;

    // API Method
    private int method;

    // API Path
    private String path;

    // API Host Map
    private static Map<String, String> hostMap = new HashMap<String, String>();

    PregnancyToolAPI(String server, String path, int method) {
        this.serverName = server;
        this.path = path;
        this.method = method;
    }

    @Override
    public int getMethod() {
        return method;
    }

    /**
     * 取得完整地址；initHostMap之前用PregnancyHostMap的当前表
     */
    @Override
    public String getUrl() {
        String host = hostMap.get(serverName);
        if (host == null) {
            host = PregnancyHostMap.getHost(serverName);
        }
        return host + path;
    }

    @Override
    public boolean equals(String name) {
        return StringUtils.isEqual(name, this.name());
    }

    public static void initHostMap() {
        hostMap = PregnancyHostMap.getHostMap();
    }
}
