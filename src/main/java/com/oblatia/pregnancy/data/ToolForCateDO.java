package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import java.io.Serializable;

public class ToolForCateDO extends BaseDO implements Serializable {
    private String color;
    private String icon;
    private int id;
    private boolean is_new;
    private String title;
    private String updatetime;
    private int mode;

    public String getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public boolean getIs_new() {
        return is_new;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
