package com.oblatia.message.ui.msg.youma;

import com.oblatia.framework.http.host.APIBase;

/**
 * 柚妈（小柚子）消息的接口和页面
 */
public class API extends APIBase {
    /** 帮助页 */
    public static final API HELP = new API("SERVER_VIEW", "/help/xiaoyouzi.html", 0);
    /** 新功能介绍页，后接 "lastv=版本" */
    public static final API NEW_FEATURES = new API("SERVER_VIEW", "/new_features?", 0);
    /** 柚妈消息详情 */
    public static final API YOUMA_DETAIL = new API("SERVER_S", "/youma_detail", 0);

    public API(String host, String path, int method) {
        super(host, path, method);
    }
}
