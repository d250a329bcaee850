package com.oblatia.message.http;

import com.oblatia.framework.http.host.APIBase;

/**
 * 消息模块的接口（服务器地址由 HostConfig 的 SERVER_S 给出）
 */
public class API extends APIBase {
    /** 某条消息的详细数据 */
    public static final API MESSAGE_DATA = new API("SERVER_S", "/message_data", 1);
    /** 消息摘要 */
    public static final API MESSAGE_SUMMARY = new API("SERVER_S", "/message_summary", 0);

    public API(String host, String path, int method) {
        super(host, path, method);
    }
}
