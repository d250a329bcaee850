package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * “能不能吃/做”分类下的条目
 */
public class CanEatOrDoDO extends BaseDO {
    private String icon;
    private int id;
    private String title;
    private int type;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
