package com.velmefen.baby.ui.main.timeaxis.model;

/**
 * 宝宝列表（自己的和关注的）中的一项，带未读消息数。
 */
public class BabyInfoInviteDO {
    private int id;
    private long user_id;
    private String avatar;
    private String nickname;
    private String birthday;
    private String cover;
    private long due_date;
    private int mode;
    private String identity_name;
    private int type;
    private int msgCount;
    private int commentMsgCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getDue_date() {
        return due_date;
    }

    public void setDue_date(long due_date) {
        this.due_date = due_date;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getIdentity_name() {
        return identity_name;
    }

    public void setIdentity_name(String identity_name) {
        this.identity_name = identity_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public int getCommentMsgCount() {
        return commentMsgCount;
    }

    public void setCommentMsgCount(int commentMsgCount) {
        this.commentMsgCount = commentMsgCount;
    }

}
