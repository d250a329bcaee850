package com.oblatia.pregnancy.data;

import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.push.data.BaseNotifyDO;
import java.io.Serializable;

/**
 * 一条消息（推送或本地通知）：由推送 JSON 或本地保存的 BaseNotifyDO 构造
 */
public class MsgModel implements Serializable, Comparable<MsgModel> {
    /**
     * 消息类型，见 MsgTypeEnum
     */
    public int type;
    /**
     * 推送类型，9999 为本地生成的通知
     */
    public int push_type;
    /**
     * 跳转方式：1 普通，2 收到后直接跳转
     */
    public int leap_type;
    public int data_type;
    public String sn;
    public String msgId;
    public boolean isNew;
    public boolean is_read;
    public boolean is_done;
    public String topic_id;
    public int columnId;
    /**
     * 对应的本地通知记录的 columnId
     */
    public int baseNotifyDO_id;
    public long userId;
    /**
     * 消息原始的 JSON
     */
    private String josnStr;
    public MessageDO message;
    public Relation relation;

    /**
     * 由推送的 JSON 构造；为空或无法解析时返回 null
     */
    public static MsgModel create(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        MsgModel model;
        try {
            model = JSON.parseObject(json, MsgModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (model == null) {
            return null;
        }
        model.josnStr = json;
        if (model.message != null && TextUtils.isEmpty(model.message.baby_id)) {
            model.message.baby_id = model.message.baby_sn;
        }
        return model;
    }

    /**
     * 由本地保存的通知构造
     */
    public static MsgModel create(BaseNotifyDO base) {
        return create(base, true);
    }

    /**
     * 由本地保存的通知构造：内容取自保存的 JSON，状态取自通知记录。
     * valid 为 false 表示本地生成的通知（push_type 9999），它不会被标记为新消息。
     */
    public static MsgModel create(BaseNotifyDO base, boolean valid) {
        if (base == null) {
            return null;
        }
        MsgModel model = create(base.getJosnStr());
        if (model == null) {
            model = new MsgModel();
            model.josnStr = base.getJosnStr();
        }
        model.type = base.getType();
        model.push_type = base.getPush_type();
        model.leap_type = base.getLeap_type();
        model.data_type = base.getData_type();
        model.sn = base.getSn();
        model.is_read = base.getIs_read();
        model.is_done = base.getIs_done();
        model.isNew = valid && base.isNew;
        if (!TextUtils.isEmpty(base.getTopic_id())) {
            model.topic_id = base.getTopic_id();
        } else if (model.message != null) {
            model.topic_id = model.message.topic_id;
        }
        model.columnId = base.getColumnId();
        model.baseNotifyDO_id = base.getColumnId();
        return model;
    }

    public int getType() {
        return type;
    }

    public int getPush_type() {
        return push_type;
    }

    public int getData_type() {
        return data_type;
    }

    public String getSn() {
        return sn;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public boolean getIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public boolean getIs_done() {
        return is_done;
    }

    public void setIs_done(boolean is_done) {
        this.is_done = is_done;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getJosnStr() {
        return josnStr;
    }

    public void setJosnStr(String josnStr) {
        this.josnStr = josnStr;
    }

    /**
     * 按消息更新时间倒序：最新的消息排在前面
     */
    @Override
    public int compareTo(MsgModel another) {
        String mine = message == null || message.updated_date == null ? "" : message.updated_date;
        String other = another.message == null || another.message.updated_date == null ? "" : another.message.updated_date;
        return other.compareTo(mine);
    }

    public static class Relation implements Serializable {
        public String update_time;
    }
}
