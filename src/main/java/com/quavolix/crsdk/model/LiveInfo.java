package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * 直播广告的数据：观看数、点赞数和点赞增长速率
 */
public class LiveInfo implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * 观看人数
     */
    public String view;
    /**
     * 点赞数
     */
    public String like;
    /**
     * 点赞增长速率，0.1~0.5 之间有效
     */
    public float rate;
}
