package com.quavolix.news.model;

import java.io.Serializable;

/**
 * 资讯的视频
 */
public class NewsDetailVideoModel implements Serializable {
    public String thumb;
    public String sd_url;
    public String hd_url;
    public String sd_size;
    /** 时长 */
    public String time;
}
