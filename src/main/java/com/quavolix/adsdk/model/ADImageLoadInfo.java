package com.quavolix.adsdk.model;

/**
 * 广告图片加载耗时统计
 */
public class ADImageLoadInfo {
    /**
     * 图片地址
     */
    public String url;
    /**
     * 图片大小（缓存文件的字节数，不在缓存中时为像素数）
     */
    public long size;
    /**
     * 网络类型
     */
    public int network;
    /**
     * 加载耗时，单位 ms
     */
    public long load_time;
}
