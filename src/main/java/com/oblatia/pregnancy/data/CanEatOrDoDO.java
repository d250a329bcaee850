package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class CanEatOrDoDO extends BaseDO {
    private String icon;
    private String id;
    private String title;
    private int type;

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
