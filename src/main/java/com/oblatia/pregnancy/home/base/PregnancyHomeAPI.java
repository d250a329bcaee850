/*
 * Lists the home module's HTTP endpoints as enum constants, each pairing a server key, a path and
 * a method code. getUrl resolves the key through a static host map that starts empty and is filled
 * by initHostMap, so that call has to happen before any URL is built.
 */
package com.oblatia.pregnancy.home.base;

import com.oblatia.pregnancy.middleware.base.PregnancyHostMap;
import com.oblatia.sdk.common.http.IAPI;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

public enum PregnancyHomeAPI implements IAPI {

    // 搜索
    GET_GLOBAL_SEARCH("SERVER_PREGNANCY", "/global_search", 0),
    POST_GLOBAL_SEARCH_RELATIVE("SERVER_COMMUNITY", "/search_associate", 1),
    POST_TOPIC_SEARCH("SERVER_COMMUNITY", "/search-content", 1),
    GET_CATEGORY_SEARCH_RELATIVE("SERVER_PREGNANCY", "/search-associate", 0),
    GET_GLOBAL_SEARCH_KEYWORD_NEW("SERVER_PREGNANCY", "/global_search_words", 0),
    COMMUNITY_CIRCLE_SEARCH("SERVER_COMMUNITY", "/community/forum-find", 1),
    //首页-孕育百科
    GET_MOTHER_TIP("SERVER_PREGNANCY", "/mother_change_detail", 0),
    //首页列表数据
    GET_HOME_LIST_DATA("SERVER_PREGNANCY", "/api?", 1),
    //mini 相册
    GET_HOME_ALBUM_DATA("SERVER_BABY", "/v2/timeline/day", 0),
    //好运花
    GET_HOME_LUCKY_FLOWER_DATA("SERVER_PREGNANCY", "/lucky_bag?", 0),
    /**
     * Shares its path with GET_HOME_LUCKY_FLOWER_DATA and differs only in the method code; paths
     * ending in ? expect the caller to append the query string.
     */
    POST_LUCKY_BAG("SERVER_PREGNANCY", "/lucky_bag?", 1),
    //问题反馈
    GET_FEEDBACK("SERVER_COMMUNITY", "/v2/negative_feedback", 1),

    // 提醒Finish
    POST_FINISH_REMINDER("SERVER_PREGNANCY", "/gestation_remind", 1),

    // 从服务器获得七牛的token
    GET_QINIU_TOKEN_FROM_QUAVOLIX_SERVER("SERVER_DATA", "/sc/upload_token.php", 0),
    // 向服务器发送特定baby在七牛的图片URL
    POST_BABY_URL_FROM_QINIU_TO_QUAVOLIX_SERVER("SERVER_PREGNANCY", "/parenting_photo", 1),
    // 热门推荐
    GET_YOUZIJIE_HOT_GOODS("SERVER_YOUZIJIE", "/tae_recommend", 0),
    // baby3D
    GET_HOME_BABY_3D("SERVER_PREGNANCY", "/gestation_growth_describe", 0),
    /* 上报胎宝宝说的好习惯 */
    POST_GOOD_HABIT("SERVER_PREGNANCY", "/user_good_habit", 1),
    //获取提醒信息
    GET_REMINDS_INFO("SERVER_PREGNANCY", "/reminds_info", 0),
    //获取话题下帖子列表
    GET_TOPIC_FEEDS("SERVER_COMMUNITY", "/mode_community", 0),
    //首页 -- 朋友圈-分享
    SOCIALIZATION_SHARE("SERVER_PREGNANCY","/socialization_share",0),

    //分享-孕育百科
    SHARE_MOTHER_TIPS("SERVER_VIEW","/mom-change-share/index.html?",0);


    // Server name
    private String serverName;

    // API Method
    private int method;

    // API Path
    private String path;

    // API Host Map
    private static Map<String, String> hostMap = new HashMap<String, String>();

    /**
     * URI枚举量
     *
     * @param server 服务器名
     * @param path   路径
     * @param method 请求方式
     */
    PregnancyHomeAPI(String server, String path, int method) {
        this.serverName = server;
        this.path = path;
        this.method = method;
    }

    /**
     * 获取Http请求方式的方法
     */
    @Override
    public int getMethod() {
        return method;
    }

    /**
     * 取得完整URI.
     */
    @Override
    public String getUrl() {
        // Plain concatenation: if the map has no entry for the server key, as before initHostMap
        // runs, the result starts with the text null, for example null/global_search.
        return hostMap.get(serverName) + path;
    }

    @Override
    public boolean equals(String name) {
        // An overload taking a String, not an override of Object.equals. It compares the argument
        // with the constant's name, so GET_MOTHER_TIP.equals("GET_MOTHER_TIP") is true.
        return StringUtils.isEqual(name, this.name());
    }

    public static void initHostMap() {
        // Replaces the map reference outright rather than merging into it, so afterwards only
        // entries from PregnancyHostMap.getHostMap are used.
        hostMap = PregnancyHostMap.getHostMap();
    }
}
