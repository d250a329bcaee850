package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * “我的”页面条目的本地状态
 */
public class MineLocalDO extends BaseDO {
    private String new_time;
    private int redNum;
    private int sectionItemId;

    public String getNew_time() {
        return new_time;
    }

    public void setNew_time(String new_time) {
        this.new_time = new_time;
    }

    public int getRedNum() {
        return redNum;
    }

    public void setRedNum(int redNum) {
        this.redNum = redNum;
    }

    public int getSectionItemId() {
        return sectionItemId;
    }

    public void setSectionItemId(int sectionItemId) {
        this.sectionItemId = sectionItemId;
    }
}
