package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import java.io.Serializable;

/**
 * 疫苗
 */
public class VaccineDO extends BaseDO implements Serializable, Comparable<VaccineDO> {
    private String introduction;
    private boolean is_mark;
    private boolean is_not_free;
    private boolean is_useful;
    private int month;
    private String month_desc;
    private String name;
    private String notice;
    private long notice_time;
    private int v_order; // stored as a column: "order" is an SQL keyword (JSON keeps "order" through getOrder/setOrder)
    private long user_set_vaccinate_time;
    private String v_desc;
    private String vaccinateTimeByFormat;
    private long vaccinate_time;
    private int vid;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean getIs_mark() {
        return is_mark;
    }

    public void setIs_mark(boolean is_mark) {
        this.is_mark = is_mark;
    }

    public boolean getIs_not_free() {
        return is_not_free;
    }

    public void setIs_not_free(boolean is_not_free) {
        this.is_not_free = is_not_free;
    }

    public boolean getIs_useful() {
        return is_useful;
    }

    public void setIs_useful(boolean is_useful) {
        this.is_useful = is_useful;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getMonth_desc() {
        return month_desc;
    }

    public void setMonth_desc(String month_desc) {
        this.month_desc = month_desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public long getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(long notice_time) {
        this.notice_time = notice_time;
    }

    public int getOrder() {
        return v_order;
    }

    public void setOrder(int order) {
        this.v_order = order;
    }

    public long getUser_set_vaccinate_time() {
        return user_set_vaccinate_time;
    }

    public void setUser_set_vaccinate_time(long user_set_vaccinate_time) {
        this.user_set_vaccinate_time = user_set_vaccinate_time;
    }

    public String getV_desc() {
        return v_desc;
    }

    public void setV_desc(String v_desc) {
        this.v_desc = v_desc;
    }

    public String getVaccinateTimeByFormat() {
        return vaccinateTimeByFormat;
    }

    public void setVaccinateTimeByFormat(String vaccinateTimeByFormat) {
        this.vaccinateTimeByFormat = vaccinateTimeByFormat;
    }

    public long getVaccinate_time() {
        return vaccinate_time;
    }

    public void setVaccinate_time(long vaccinate_time) {
        this.vaccinate_time = vaccinate_time;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    /**
     * 按接种月龄升序，同月龄按 order 升序
     */
    @Override
    public int compareTo(VaccineDO another) {
        if (month != another.month) {
            return month < another.month ? -1 : 1;
        }
        return v_order < another.v_order ? -1 : (v_order == another.v_order ? 0 : 1);
    }
}
