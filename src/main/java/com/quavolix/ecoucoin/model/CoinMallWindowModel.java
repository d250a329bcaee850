/*
 * Holds one home-page window entry with its picture, titles, link and redirect targets, ordering
 * position and timer settings. title and sub_title start as "" instead of null.
 */
package com.quavolix.ecoucoin.model;

import java.io.Serializable;

/**
 * 描述：首页窗口实体
 */
public class CoinMallWindowModel implements Serializable {
    public String picture_url;
    public String title = "";
    public String sub_title = "";
    public int link_type;
    public String link_value;
    public int position; //排序
    public String name;
    public String start_at;
    public String end_at;
    public int is_timer;
    public int timer_type;
    public String link_param;  //参数
    /**
     * Countdown length in seconds.
     */
    public int down_count;  //秒
    public int redirect_type;
    public String redirect_url;
    public int shop_type;

}
