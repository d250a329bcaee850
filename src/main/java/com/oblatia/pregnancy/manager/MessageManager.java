/*
 * Reads and updates stored push notifications for a user and turns them into MsgModel objects for
 * display. Queries filter BaseNotifyDO rows by userId and optionally by type. The mark methods
 * write only the is_read or is_done column, either on loaded rows or through a where clause on a
 * blank object. convertToMsgModel copies read state and ids onto the model and fills missing forum
 * and topic ids for types 301 and 302; syncMessages later passes that topic id to MessageSyn for
 * each type.
 */
package com.oblatia.pregnancy.manager;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.biz.push.socket.MessageSyn;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.event.PushMsgEvent;
import com.oblatia.pregnancy.push.data.BaseNotifyDO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class MessageManager extends PregnancyManager {

    @Inject
    MessageManager() {
    }

    public void saveNotifications(List<BaseNotifyDO> notifications) {
        baseDAO.get().deleteAll(notifications);
    }

    public MsgModel convertToMsgModel(BaseNotifyDO message) {
        MsgModel result = null;
        if (message != null) {
            // Messages with push type 9999 are still converted but flagged as not valid;
            // syncMessages also skips models with that push type.
            boolean isVaild = message.getPush_type() != 9999;
            result = MsgModel.create(message, isVaild);
        }
        // A null message leaves result null, and it is returned here before any fields are copied.
        if (result == null) {
            return result;
        }
        result.setIs_read(message.getIs_read());
        result.setIs_done(message.getIs_done());
        result.setUserId(message.getUserId());
        result.setColumnId(message.columnId);
        // baseNotifyDO_id keeps the stored row's column id on the model, alongside the model's own
        // column id.
        result.baseNotifyDO_id = message.getColumnId();
        // For types 301 and 302, missing ids are taken from attr_id: with attr_id 57, forum_id 0
        // and an empty topic_id, the model ends with forum_id 57 and topic_id "57", which is then
        // copied to the model's own topic id.
        if (result.type == 302 || result.type == 301) {//forum_id和topic_id为空时用attr_id补上
            if (result.message.forum_id == 0) {
                try {
                    result.message.forum_id = result.message.attr_id;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(result.message.topic_id)) {
                try {
                    result.message.topic_id = String.valueOf(result.message.attr_id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            result.setTopic_id(result.message.topic_id);
        }
        return result;
    }

    public List<BaseNotifyDO> getNotificationsByType(long userId, int type) {
        return baseDAO.get().query(BaseNotifyDO.class, Selector.from(BaseNotifyDO.class).where("userId", "=", userId).and("type", "=", type));
    }

    public List<BaseNotifyDO> getNotificationsByTypes(long userId, Integer... types) {
        // The types array goes into an in condition, so rows of any listed type match.
        return baseDAO.get().query(BaseNotifyDO.class, Selector.from(BaseNotifyDO.class).where("userId", "=", userId).and("type", "in", types));
    }

    public int countNotificationsByTypes(long userId, Integer... types) {
        List<BaseNotifyDO> list = getNotificationsByTypes(userId, types);
        // Returns the size of the matching list, or 0 when the query gives null or nothing.
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    /**
     * 获取用户相关的消息
     */
    public List<BaseNotifyDO> getNotificationsByUser(long userId) {
        return baseDAO.get().query(BaseNotifyDO.class, Selector.from(BaseNotifyDO.class).where("userId", "=", userId));
    }

    public int countUnreadNotifications(long userId) {
        // Loads every notification of the user and counts in memory those whose is_read is false;
        // a null or empty result counts 0.
        List<BaseNotifyDO> list = getNotificationsByUser(userId);
        int count = 0;
        if (list != null && !list.isEmpty()) {
            for (BaseNotifyDO msg : list) {
                if (!msg.getIs_read()) {
                    count++;
                }
            }
        }
        return count;
    }

    public int deleteNotifications(List<BaseNotifyDO> messages) {
        return baseDAO.get().insertAll(messages);
    }

    public void markAllAsRead(Context context, long userId) {
        // Loads every row of the user, sets the flag in memory and writes back only the is_read
        // column; a null query result skips the update.
        List<BaseNotifyDO> list = baseDAO.get().query(BaseNotifyDO.class, Selector.from(BaseNotifyDO.class).where("userId", "=", userId));
        if (list != null) {
            for (BaseNotifyDO msg : list) {
                msg.setIs_read(true);
            }
            baseDAO.get().update(list, "is_read");
        }
    }

    public void markAsRead(Context context, List<BaseNotifyDO> list) {
        // Only the is_read column of the given rows is written, so callers must set the flag on
        // each object first.
        baseDAO.get().update(list, "is_read");
    }

    /**
     * 将一个消息标记为已处理
     */
    public void markAsDone(int id) {
        // A blank object carries the new value; the update names only is_done and targets the row
        // whose columnId equals id.
        BaseNotifyDO msg = new BaseNotifyDO();
        msg.setIs_done(true);
        baseDAO.get().updateByWhere(msg, WhereBuilder.create("columnId", "=", id), "is_done");
    }

    /**
     * 把topic_id相关的消息全部标为已读（小于时间的）
     */
    public void markTopicAsRead(int type, String topicId, String date) {
        BaseNotifyDO msg = new BaseNotifyDO();
        msg.setIs_read(true);
        // An empty or "0" topic id drops the topic filter, so every message of that type updated
        // on or before date is marked as read.
        if (TextUtils.isEmpty(topicId) || "0".equals(topicId)) {
            baseDAO.get().updateByWhere(msg, WhereBuilder.create("type", "=", type).and("updated_date", "<=", date), "is_read");
        } else {
            baseDAO.get().updateByWhere(msg, WhereBuilder.create("topic_id", "=", topicId).and("type", "=", type).and("updated_date", "<=", date), "is_read");
        }

        // The event is posted whatever the update matched.
        EventBus.getDefault().post(new PushMsgEvent());
    }

    /*********************************
     * 以下为拉取消息的处理
     */

    /**
     * 批量同步相关模块的消息
     */
    public void syncMessages(Context context, List<MsgModel> items) {
        // Null or empty input returns before any sync call.
        if (items == null || items.size() == 0) {
            return;
        }
        for (MsgModel msg : items) {
            if (msg.getPush_type() != 9999) {
                // Only types 301 and 302 pass their topic id; every other type syncs with a null
                // topic, and each call carries the message's updated_date.
                if (msg.type == 302 || msg.type == 301) {
                    syncMessage(context, msg.type, msg.message.updated_date, msg.topic_id);
                } else {
                    syncMessage(context, msg.type, msg.message.updated_date, null);
                }
            }

        }
    }

    /**
     * 同步相关模块的消息
     */
    public void syncMessage(Context context, int type, String updateDate, String topicId) {
        // Each call hands off to the shared MessageSyn instance, with one call per qualifying
        // model and no merging of repeated types.
        MessageSyn.getInstance().sync(context, type, updateDate, topicId);
    }
}
