package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import java.util.List;

/**
 * 用户的产检记录：产检时间、提醒、产检单照片和 B 超数据
 */
public class AntenatalCareUserDataDO extends BaseDO {
    private long antenatalTime;
    private String b_scan_info;
    private String check_desc;
    private List<String> check_photos;
    private String check_photosList;
    private String doctor_suggest;
    private int gcid;
    private long gravidity_check_time;
    private int gravidity_day_end;
    private int gravidity_day_str;
    private boolean hasUpload;
    private boolean is_mark;
    private String noticeStr;
    private long noticeTime;
    private int remind_advance_day;
    private int remind_advance_hour;
    private int remind_advance_millis;
    private int time;
    private long userId;
    private String week_focus;
    private List<BScanDO> bScanDOList;
    private String name;

    public long getAntenatalTime() {
        return antenatalTime;
    }

    public void setAntenatalTime(long antenatalTime) {
        this.antenatalTime = antenatalTime;
    }

    public String getB_scan_info() {
        return b_scan_info;
    }

    public void setB_scan_info(String b_scan_info) {
        this.b_scan_info = b_scan_info;
    }

    public String getCheck_desc() {
        return check_desc;
    }

    public void setCheck_desc(String check_desc) {
        this.check_desc = check_desc;
    }

    public List<String> getCheck_photos() {
        return check_photos;
    }

    public void setCheck_photos(List<String> check_photos) {
        this.check_photos = check_photos;
    }

    public String getCheck_photosList() {
        return check_photosList;
    }

    public void setCheck_photosList(String check_photosList) {
        this.check_photosList = check_photosList;
    }

    public String getDoctor_suggest() {
        return doctor_suggest;
    }

    public void setDoctor_suggest(String doctor_suggest) {
        this.doctor_suggest = doctor_suggest;
    }

    public int getGcid() {
        return gcid;
    }

    public void setGcid(int gcid) {
        this.gcid = gcid;
    }

    public long getGravidity_check_time() {
        return gravidity_check_time;
    }

    public void setGravidity_check_time(long gravidity_check_time) {
        this.gravidity_check_time = gravidity_check_time;
    }

    public int getGravidity_day_end() {
        return gravidity_day_end;
    }

    public void setGravidity_day_end(int gravidity_day_end) {
        this.gravidity_day_end = gravidity_day_end;
    }

    public int getGravidity_day_str() {
        return gravidity_day_str;
    }

    public void setGravidity_day_str(int gravidity_day_str) {
        this.gravidity_day_str = gravidity_day_str;
    }

    public boolean getHasUpload() {
        return hasUpload;
    }

    public void setHasUpload(boolean hasUpload) {
        this.hasUpload = hasUpload;
    }

    public boolean getIs_mark() {
        return is_mark;
    }

    public void setIs_mark(boolean is_mark) {
        this.is_mark = is_mark;
    }

    public String getNoticeStr() {
        return noticeStr;
    }

    public void setNoticeStr(String noticeStr) {
        this.noticeStr = noticeStr;
    }

    public long getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
    }

    public int getRemind_advance_day() {
        return remind_advance_day;
    }

    public void setRemind_advance_day(int remind_advance_day) {
        this.remind_advance_day = remind_advance_day;
    }

    public int getRemind_advance_hour() {
        return remind_advance_hour;
    }

    public void setRemind_advance_hour(int remind_advance_hour) {
        this.remind_advance_hour = remind_advance_hour;
    }

    public int getRemind_advance_millis() {
        return remind_advance_millis;
    }

    public void setRemind_advance_millis(int remind_advance_millis) {
        this.remind_advance_millis = remind_advance_millis;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getWeek_focus() {
        return week_focus;
    }

    public void setWeek_focus(String week_focus) {
        this.week_focus = week_focus;
    }

    public List<BScanDO> getbScanDOList() {
        return bScanDOList;
    }

    public void setbScanDOList(List<BScanDO> bScanDOList) {
        this.bScanDOList = bScanDOList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
