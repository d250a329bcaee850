package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import java.util.Calendar;

public class MotherTipsDO extends BaseDO {
    private String content;
    private String parenting_word;
    private String phy_change;
    private String prm_change;
    private String psy_change;
    private String sym_change;
    private Calendar updataTimestamp;
    private String video_brief;
    private String video_image;
    private int week;

    public String formateUrl() {
        // MANUAL
        return null;
    }

    public String getContent() {
        return content;
    }

    public String getParenting_word() {
        return parenting_word;
    }

    public String getPhy_change() {
        return phy_change;
    }

    public String getPrm_change() {
        return prm_change;
    }

    public String getPsy_change() {
        return psy_change;
    }

    public String getSym_change() {
        return sym_change;
    }

    public Calendar getUpdataTimestamp() {
        return updataTimestamp;
    }

    public String getVideo_brief() {
        return video_brief;
    }

    public String getVideo_image() {
        return video_image;
    }

    public int getWeek() {
        return week;
    }

    public boolean hasVideo() {
        // MANUAL
        return false;
    }

    public void setUpdataTimestamp(Calendar updataTimestamp) {
        this.updataTimestamp = updataTimestamp;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getVideoUrl(boolean arg0) {
        // MANUAL
        return null;
    }
}
