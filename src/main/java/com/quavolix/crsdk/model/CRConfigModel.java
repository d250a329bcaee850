package com.quavolix.crsdk.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 服务端下发的广告配置（热启动间隔、长尾、曝光时长、点击置灰等），缓存在本地
 */
public class CRConfigModel implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * 热启动广告间隔，单位 s
     */
    public int restart_ad_interval;
    /**
     * 热启动广告每天展示次数上限
     */
    public int restart_ad_show_limit;
    /**
     * 切到后台多久后回来算热启动，单位 s
     */
    public int login_out_time;
    /**
     * 曝光时长统计的时间，0 为不统计
     */
    public int exposure_time;
    /**
     * 点击过的广告是否置灰：1 置灰
     */
    public int clicked_gray;
    /**
     * 无图模式的圈子是否仍显示广告图片：0 不显示
     */
    public int show_picture_in_text_circle;
    /**
     * 首页长尾广告开始的条数与间隔
     */
    public int long_tail_begin;
    public int long_tail_intervals;
    /**
     * 圈子长尾广告开始的条数与间隔
     */
    public int topic_long_tail_begin;
    public int topic_long_tail_intervals;
    /**
     * 视频长尾广告开始的条数
     */
    public int video_long_tail_begin;
    /**
     * 库存是否缓存后批量上报：1 实时上报
     */
    public int inventory_cache_limit;
    /**
     * 记录页插屏广告每天展示次数：广告位 id -> 次数，0 为不限
     */
    public Map<String, Integer> record_fred;
    /**
     * 是否需要获取位置：1 需要
     */
    public int fetch_location;
    /**
     * 获取位置时使用的 User-Agent
     */
    public String user_agent;

    public CRConfigModel() {
    }

    public int getRestart_ad_interval() {
        return restart_ad_interval;
    }

    public void setRestart_ad_interval(int restart_ad_interval) {
        this.restart_ad_interval = restart_ad_interval;
    }

    public int getRestart_ad_show_limit() {
        return restart_ad_show_limit;
    }

    public void setRestart_ad_show_limit(int restart_ad_show_limit) {
        this.restart_ad_show_limit = restart_ad_show_limit;
    }

    public int getLogin_out_time() {
        return login_out_time;
    }

    public void setLogin_out_time(int login_out_time) {
        this.login_out_time = login_out_time;
    }

    public int getExposure_time() {
        return exposure_time;
    }

    public void setExposure_time(int exposure_time) {
        this.exposure_time = exposure_time;
    }

    public int getClicked_gray() {
        return clicked_gray;
    }

    public void setClicked_gray(int clicked_gray) {
        this.clicked_gray = clicked_gray;
    }

    public int getShow_picture_in_text_circle() {
        return show_picture_in_text_circle;
    }

    public void setShow_picture_in_text_circle(int show_picture_in_text_circle) {
        this.show_picture_in_text_circle = show_picture_in_text_circle;
    }

    public int getLong_tail_begin() {
        return long_tail_begin;
    }

    public void setLong_tail_begin(int long_tail_begin) {
        this.long_tail_begin = long_tail_begin;
    }

    public int getLong_tail_intervals() {
        return long_tail_intervals;
    }

    public void setLong_tail_intervals(int long_tail_intervals) {
        this.long_tail_intervals = long_tail_intervals;
    }

    public int getTopic_long_tail_begin() {
        return topic_long_tail_begin;
    }

    public void setTopic_long_tail_begin(int topic_long_tail_begin) {
        this.topic_long_tail_begin = topic_long_tail_begin;
    }

    public int getTopic_long_tail_intervals() {
        return topic_long_tail_intervals;
    }

    public void setTopic_long_tail_intervals(int topic_long_tail_intervals) {
        this.topic_long_tail_intervals = topic_long_tail_intervals;
    }

    public int getVideo_long_tail_begin() {
        return video_long_tail_begin;
    }

    public void setVideo_long_tail_begin(int video_long_tail_begin) {
        this.video_long_tail_begin = video_long_tail_begin;
    }

    public int getInventory_cache_limit() {
        return inventory_cache_limit;
    }

    public void setInventory_cache_limit(int inventory_cache_limit) {
        this.inventory_cache_limit = inventory_cache_limit;
    }

    @com.alibaba.fastjson.annotation.JSONField(serialize = false)
    public Map<String, Integer> getRecordFred() {
        return record_fred;
    }

    public void setRecord_fred(Map<String, Integer> record_fred) {
        this.record_fred = record_fred;
    }

    public boolean fetchLocation() {
        return fetch_location == 1;
    }

    public void setFetch_location(int fetch_location) {
        this.fetch_location = fetch_location;
    }

    public String getUserAgent() {
        return user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }
}
