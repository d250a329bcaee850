package com.oblatia.message.model;

import com.oblatia.app.common.util.CalendarUtil;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 关注类消息（新粉丝）的内容
 */
public class MessageItemDynamicFollow implements Serializable {
    private MessageItemDynamicFollowFans fans;
    /** 列表中显示的内容 */
    private String content;

    public MessageItemDynamicFollow(JSONObject message) {
        JSONObject fansJson = message == null ? null : message.optJSONObject("fans");
        fans = new MessageItemDynamicFollowFans(fansJson != null ? fansJson : message);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdate_time() {
        return fans.getUpdate_time();
    }

    public void setUpdate_time(String time) {
        fans.setUpdate_time(time);
    }

    public MessageItemDynamicFollowFans getMessageItemDynamicFollowFans() {
        return fans;
    }

    /**
     * 关注的时间，用于排序
     */
    public Calendar getCalendar() {
        Calendar calendar = CalendarUtil.parseTime(fans.getUpdate_time());
        return calendar != null ? calendar : Calendar.getInstance();
    }
}
