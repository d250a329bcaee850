package com.velmefen.baby.ui.main.timeaxis.model;

import java.util.List;

/**
 * 一个事件的详情：照片、评论、标签和所在分页游标。
 */
public class TimeAxisMomentModel {
    private long event_id;
    private String created_at;
    private String title;
    private int type;
    private int rule;
    private long event_user;
    private int identity_id;
    private String identity_name;
    private int mark_id;
    private String mark_name;
    private long taken_date;
    private long last_taken_at;
    private long last_event_id;
    private int last_id;
    private int is_last_page;
    private int is_prev;
    private List<TimeLineModel> timelines;
    private List<CommentModel> comments;

    public long getEvent_id() {
        return event_id;
    }

    public void setEvent_id(long event_id) {
        this.event_id = event_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public long getEvent_user() {
        return event_user;
    }

    public void setEvent_user(long event_user) {
        this.event_user = event_user;
    }

    public int getIdentity_id() {
        return identity_id;
    }

    public void setIdentity_id(int identity_id) {
        this.identity_id = identity_id;
    }

    public String getIdentity_name() {
        return identity_name;
    }

    public void setIdentity_name(String identity_name) {
        this.identity_name = identity_name;
    }

    public int getMark_id() {
        return mark_id;
    }

    public void setMark_id(int mark_id) {
        this.mark_id = mark_id;
    }

    public String getMark_name() {
        return mark_name;
    }

    public void setMark_name(String mark_name) {
        this.mark_name = mark_name;
    }

    public long getTaken_date() {
        return taken_date;
    }

    public void setTaken_date(long taken_date) {
        this.taken_date = taken_date;
    }

    public long getLast_taken_at() {
        return last_taken_at;
    }

    public void setLast_taken_at(long last_taken_at) {
        this.last_taken_at = last_taken_at;
    }

    public long getLast_event_id() {
        return last_event_id;
    }

    public void setLast_event_id(long last_event_id) {
        this.last_event_id = last_event_id;
    }

    public int getLast_id() {
        return last_id;
    }

    public void setLast_id(int last_id) {
        this.last_id = last_id;
    }

    public int getIs_last_page() {
        return is_last_page;
    }

    public void setIs_last_page(int is_last_page) {
        this.is_last_page = is_last_page;
    }

    public int getIs_prev() {
        return is_prev;
    }

    public void setIs_prev(int is_prev) {
        this.is_prev = is_prev;
    }

    public List<TimeLineModel> getTimelines() {
        return timelines;
    }

    public void setTimelines(List<TimeLineModel> timelines) {
        this.timelines = timelines;
    }

    public List<CommentModel> getComments() {
        return comments;
    }

    public void setComments(List<CommentModel> comments) {
        this.comments = comments;
    }

}
