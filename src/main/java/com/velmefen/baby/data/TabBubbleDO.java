package com.velmefen.baby.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 底部标签右上角的气泡文字。
 */
public class TabBubbleDO extends BaseDO {
    private long userId;
    private int mode;
    private int type;
    private String title;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
