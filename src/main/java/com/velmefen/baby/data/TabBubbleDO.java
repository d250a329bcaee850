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
    /** 两次显示之间的间隔（秒） */
    private int interval;
    /** 显示时段（秒），end_at 为 0 表示不限 */
    public long start_at;
    public long end_at;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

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
