/*
 * Holds two public int settings for the startup ad, its interval and its show-count limit, in a
 * Serializable bean whose getters and setters read and write those same public fields directly.
 */
package com.quavolix.adsdk.model;

import java.io.Serializable;

public class ADConfigModel implements Serializable {
    /**
     * 启动广告 间隔
     */
    public int restart_ad_interval;
    /**
     * 启动广告 显示次数上限
     */
    public int restart_ad_show_limit;

    public ADConfigModel() {
        super();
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
}
