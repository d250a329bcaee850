package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 同步到服务器的产检记录
 */
public class AntenatalRemoteDO {
    private int gcid;
    private long add_time;
    private List<String> check_photos;
    private long gravidity_check_time;
    private String doctor_suggest;
    private boolean is_mark;
    private long notice_time;

    public int getGcid() {
        return gcid;
    }

    public void setGcid(int gcid) {
        this.gcid = gcid;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public List<String> getCheck_photos() {
        return check_photos;
    }

    public void setCheck_photos(List<String> check_photos) {
        this.check_photos = check_photos;
    }

    public long getGravidity_check_time() {
        return gravidity_check_time;
    }

    public void setGravidity_check_time(long gravidity_check_time) {
        this.gravidity_check_time = gravidity_check_time;
    }

    public String getDoctor_suggest() {
        return doctor_suggest;
    }

    public void setDoctor_suggest(String doctor_suggest) {
        this.doctor_suggest = doctor_suggest;
    }

    public boolean getIs_mark() {
        return is_mark;
    }

    public void setIs_mark(boolean is_mark) {
        this.is_mark = is_mark;
    }

    public long getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(long notice_time) {
        this.notice_time = notice_time;
    }
}
