package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 用户记录的 B 超数据
 */
public class BScanUserDataDO extends BaseDO {
    private String ac;
    private String afi;
    private String bpd;
    private String crl;
    private String dvp;
    private String efw;
    private String fl;
    private String h;
    private String hc;
    private String hl;
    private boolean isUpLoad;
    private String ofd;
    private String s2d;
    private int week;
    private long userId;

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getAfi() {
        return afi;
    }

    public void setAfi(String afi) {
        this.afi = afi;
    }

    public String getBpd() {
        return bpd;
    }

    public void setBpd(String bpd) {
        this.bpd = bpd;
    }

    public String getCrl() {
        return crl;
    }

    public void setCrl(String crl) {
        this.crl = crl;
    }

    public String getDvp() {
        return dvp;
    }

    public void setDvp(String dvp) {
        this.dvp = dvp;
    }

    public String getEfw() {
        return efw;
    }

    public void setEfw(String efw) {
        this.efw = efw;
    }

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getHc() {
        return hc;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public String getHl() {
        return hl;
    }

    public void setHl(String hl) {
        this.hl = hl;
    }

    public boolean getIsUpLoad() {
        return isUpLoad;
    }

    public void setIsUpLoad(boolean isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    public String getOfd() {
        return ofd;
    }

    public void setOfd(String ofd) {
        this.ofd = ofd;
    }

    public String getS2d() {
        return s2d;
    }

    public void setS2d(String s2d) {
        this.s2d = s2d;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
