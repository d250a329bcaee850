/*
 * A serializable notification record that adds notification fields to BaseDO. Most fields are
 * public and also have getter and setter pairs, so callers can use either. The flag, JSON-string,
 * topic, date and owner fields are private and reachable only through their accessors. toString
 * builds a one-line text form from the inherited columnId and a subset of the fields.
 */
package com.oblatia.pregnancy.push.data;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;

import java.io.Serializable;

public class BaseNotifyDO extends BaseDO implements Serializable {

    /**
     * Kept fixed so that serialized instances still deserialize after the class changes; if it
     * changes, data written under the old value fails to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 1100000L;

    /**
     * 推送消息类型
     */
    public int type;

    /**
     * push类型
     */
    public int push_type;

    /**
     * 是否为新消息
     */
    public boolean isNew;

    public int leap_type;

    /**
     * 该消息下有几条未读
     */
    @Transient
    public int updates;

    /**
     * 用户名
     */
    public String name;

    /**
     * 用户头像
     */
    public String icon;

    public int data_type;

    /**
     * true:已读，false:未读
     */
    public boolean is_read;

    /**
     * 是否发送完成，true完成，false未发送完成
     */
    private boolean is_done = false;

    private String josnStr;

    /**
     * Public, yet also exposed through getSn and setSn.
     */
    public String sn;

    private String topic_id;

    private String updated_date;

    /**
     * 消息所属的用户
     */
    private long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public boolean getIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public String getJosnStr() {
        return josnStr;
    }

    public void setJosnStr(String josnStr) {
        this.josnStr = josnStr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPush_type() {
        return push_type;
    }

    public void setPush_type(int push_type) {
        this.push_type = push_type;
    }

    /**
     * Returns false until setIs_done is called, because the field is initialised to false.
     */
    public boolean getIs_done() {
        return is_done;
    }

    public void setIs_done(boolean is_done) {
        this.is_done = is_done;
    }

    public int getLeap_type() {
        return leap_type;
    }

    public void setLeap_type(int leap_type) {
        this.leap_type = leap_type;
    }

    public boolean setIsNew() {
        return isNew;
    }

    public void getIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Leaves out name, icon, isNew, updates and userId, so logs built from this string do not show
     * them.
     */
    @Override
    public String toString() {
        return "BaseNotifyDO{" +
                "columnId=" + columnId +
                "type=" + type +
                ", push_type=" + push_type +
                ", leap_type=" + leap_type +
                ", data_type=" + data_type +
                ", josnStr='" + josnStr + '\'' +
                ", is_read=" + is_read +
                ", is_done=" + is_done +
                ", sn='" + sn + '\'' +
                ", topic_id='" + topic_id + '\'' +
                ", updated_date='" + updated_date + '\'' +
                '}';
    }
}
