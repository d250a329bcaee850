/*
 * Stored record for one coin task, holding its name, award, icon, url, a total_times count, a
 * total_completion count and coinTaskCacheDO_id. Every field is private with a plain getter and
 * setter. No method checks or relates the values, so nothing here keeps total_completion within
 * total_times or the award non-negative. Null strings and any int values are accepted as given.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class UCoinTaskDO extends BaseDO {


    private int coinTaskCacheDO_id;

    private String name;

    private int award;

    private String icon;

    private int total_times;

    private int total_completion;//已完成

    private String url;

    public int getCoinTaskCacheDO_id() {
        return coinTaskCacheDO_id;
    }


    public void setCoinTaskCacheDO_id(int coinTaskCacheDO_id) {
        this.coinTaskCacheDO_id = coinTaskCacheDO_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getTotal_times() {
        return total_times;
    }

    public void setTotal_times(int total_times) {
        this.total_times = total_times;
    }

    public int getTotal_completion() {
        return total_completion;
    }

    public void setTotal_completion(int total_completion) {
        this.total_completion = total_completion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
