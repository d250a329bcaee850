package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import java.io.Serializable;

/**
 * 浏览记录一天的统计：日期与当天条数
 */
public class TopicRecordStatic implements Serializable {

    private String date;
    private int count;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
