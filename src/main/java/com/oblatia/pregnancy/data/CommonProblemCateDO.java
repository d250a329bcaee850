package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class CommonProblemCateDO extends BaseDO {
    public boolean bSelected;
    private long dataTime;
    private String icon;
    private String icon_bg;
    private int id;
    private String name;
    private String title;
    private int mode;

    public long getDataTime() {
        return dataTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_bg() {
        return icon_bg;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setbSelected(boolean bSelected) {
        this.bSelected = bSelected;
    }
}
