package com.oblatia.message.db;

import android.text.TextUtils;

import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息表的读写。每条消息属于一个用户（userId）；同一用户同一 sn 的消息只存一条，
 * 私信会话按会话 id 只存一条
 */
public class MessageDBManager {
    private static final String TAG = "MessageDBManager";

    private BaseDAO dao() {
        return MessageDao.get();
    }

    /**
     * 新增一条消息；同一用户已有同 sn 的消息时不再新增
     *
     * @return 是否新增了
     */
    public synchronized boolean addMessage(MessageDO messageDO) {
        if (messageDO == null) {
            return false;
        }
        if (!TextUtils.isEmpty(messageDO.getSn()) && findBySn(messageDO.getUserId(), messageDO.getSn()) != null) {
            LogUtils.info(TAG, "消息已存在 sn:" + messageDO.getSn());
            return false;
        }
        return dao().insert(messageDO) > 0;
    }

    /**
     * 保存一批消息：私信会话按会话 id、其他消息按 sn 找到已有的一条时更新它（countUnread 为真时
     * 未读数累加），否则新增
     */
    public synchronized boolean saveMessageList(List<MessageAdapterModel> models, boolean countUnread) {
        if (models == null) {
            return false;
        }
        boolean changed = false;
        for (MessageAdapterModel model : models) {
            MessageDO messageDO = model.getMessageDO();
            if (messageDO == null) {
                continue;
            }
            MessageDO old = findExisting(messageDO);
            if (old == null) {
                changed |= dao().insert(messageDO) > 0;
            } else {
                // 读出后原样存回的同一行不再累加
                boolean sameRow = messageDO.getColumnId() == old.getColumnId();
                messageDO.setColumnId(old.getColumnId());
                if (countUnread && !sameRow) {
                    messageDO.setUpdates(old.getUpdates() + messageDO.getUpdates());
                }
                changed |= dao().update(messageDO) > 0;
            }
        }
        return changed;
    }

    private MessageDO findExisting(MessageDO messageDO) {
        if (messageDO.getType() == 201 && !TextUtils.isEmpty(messageDO.getSessionId())) {
            return dao().queryFirst(MessageDO.class, Selector.from(MessageDO.class)
                    .where("userId", "=", messageDO.getUserId())
                    .and("type", "=", 201)
                    .and("sessionId", "=", messageDO.getSessionId()));
        }
        if (!TextUtils.isEmpty(messageDO.getSn())) {
            return findBySn(messageDO.getUserId(), messageDO.getSn());
        }
        return null;
    }

    public MessageDO findBySn(long userId, String sn) {
        return dao().queryFirst(MessageDO.class, Selector.from(MessageDO.class)
                .where("userId", "=", userId).and("sn", "=", sn));
    }

    public MessageDO findByMessageId(long userId, String messageId) {
        return dao().queryFirst(MessageDO.class, Selector.from(MessageDO.class)
                .where("userId", "=", userId).and("messageId", "=", messageId));
    }

    /**
     * 用户 id 变了（如游客登录为正式账号）：消息和社区消息改到新 id 下
     */
    public synchronized int updateUserId(long oldUserId, long newUserId) {
        MessageDO message = new MessageDO();
        message.setUserId(newUserId);
        int count = dao().update(message, WhereBuilder.create("userId", "=", oldUserId), "userId");
        MsgCommunityDetailDo detail = new MsgCommunityDetailDo(newUserId, 0, null);
        dao().update(detail, WhereBuilder.create("userId", "=", oldUserId), "userId");
        return count;
    }

    public boolean updateMessage(MessageDO messageDO) {
        return messageDO != null && dao().update(messageDO) > 0;
    }

    /**
     * 用户的全部消息，新的在前
     */
    public List<MessageDO> getMessageList(long userId) {
        return nonNull(dao().query(MessageDO.class, Selector.from(MessageDO.class)
                .where("userId", "=", userId).orderBy("columnId", true)));
    }

    public List<MessageDO> getMessageListByType(long userId, int type) {
        return nonNull(dao().query(MessageDO.class, Selector.from(MessageDO.class)
                .where("userId", "=", userId).and("type", "=", type).orderBy("columnId", true)));
    }

    public List<MessageDO> getMessageListByTypeUnread(long userId, int type) {
        return nonNull(dao().query(MessageDO.class, Selector.from(MessageDO.class)
                .where("userId", "=", userId).and("type", "=", type).and("updates", ">", 0)
                .orderBy("columnId", true)));
    }

    public MessageDO getChatSession(long userId, String sessionId) {
        return dao().queryFirst(MessageDO.class, Selector.from(MessageDO.class)
                .where("userId", "=", userId).and("type", "=", 201).and("sessionId", "=", sessionId));
    }

    /**
     * 某类消息全部标为已读
     */
    public int markReadByType(long userId, int type) {
        MessageDO values = new MessageDO();
        values.setUpdates(0);
        return dao().update(values, WhereBuilder.create("userId", "=", userId).and("type", "=", type), "updates");
    }

    public int markRead(MessageDO messageDO) {
        messageDO.setUpdates(0);
        return dao().update(messageDO, "updates");
    }

    public boolean deleteMessage(MessageDO messageDO) {
        return messageDO != null && dao().delete(messageDO) > 0;
    }

    public boolean deleteMessageList(List<MessageDO> list) {
        if (list == null) {
            return false;
        }
        int count = 0;
        for (MessageDO messageDO : list) {
            count += dao().delete(messageDO);
        }
        return count > 0 || list.isEmpty();
    }

    public int deleteByType(long userId, int type) {
        return dao().delete(MessageDO.class, WhereBuilder.create("userId", "=", userId).and("type", "=", type));
    }

    public int deleteChatSession(long userId, String sessionId) {
        return dao().delete(MessageDO.class, WhereBuilder.create("userId", "=", userId).and("type", "=", 201)
                .and("sessionId", "=", sessionId));
    }

    /**
     * 用户的未读总数
     */
    public int countUnread(long userId) {
        int count = 0;
        for (MessageDO messageDO : getMessageList(userId)) {
            count += Math.max(0, messageDO.getUpdates());
        }
        return count;
    }

    private static <T> List<T> nonNull(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }
}
