package com.oblatia.message.db;

/**
 * 消息保存时记下的应用版本号的分界
 */
public class VersionCodeType {
    /** 6.1 版的版本号；此前的点赞消息合并显示，此后的系列直播消息分组显示 */
    private static final int V61 = 61;

    public static int getV61() {
        return V61;
    }
}
