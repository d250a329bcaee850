/*
 * Keeps a small store of notification records through a content-resolver-backed DAO and hands them
 * out oldest first. The singleton builds the DAO from the framework context once; when that
 * context is null the DAO stays null, and every method then does nothing or returns null.
 * saveNotification trims the store before inserting, getCurrentNotification returns the earliest
 * row, and onNotificationHandled deletes it. Callers therefore fetch, send, then report the
 * notification handled to move on to the next one.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;

import com.oblatia.ecobase.model.NotificationDo;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.database.BaseContentResolver;
import com.oblatia.sdk.common.database.BaseDAO;

import java.util.List;

/**
 * Description: 订单/消息 通知管理操作类
 */

public class EcoNotificationManager {

    protected BaseDAO dao;

    public static EcoNotificationManager getInstance() {
        return SingleTon.instance;
    }

    private static class SingleTon {
        private static EcoNotificationManager instance = new EcoNotificationManager();
    }

    private EcoNotificationManager() {
        Context context = QuavolixFramework.getContext();
        if (dao == null && context != null) {
            dao = new BaseContentResolver(context, context.getPackageName());
        }
    }

    /**
     * 保存通知消息
     *
     * @param notify 消息
     */
    public void saveNotification(NotificationDo notify) {
        if (dao != null) {
            // 限定10条记录，去除最早的记录
            List<NotificationDo> invites = dao.queryAll(NotificationDo.class);
            // Treats the first row queryAll returns as the oldest; at ten or more rows exactly one
            // row is deleted per call, so a store holding ten rows is back at ten after the insert
            // below.
            if (invites != null && invites.size() >= 10) {
                dao.delete(invites.get(0));
            }

            dao.insertOrUpdate(notify);
        }
    }

    /**
     * 查找最新的消息，获取的条数不能超过10条
     *
     * @return 最新的消息对象
     */
    public NotificationDo getLatestNotification() {
        NotificationDo notify = null;
        if (dao != null) {
            List<NotificationDo> list = dao.queryAll(NotificationDo.class);
            if (list != null && !list.isEmpty()) {
                // The last row of queryAll is taken as the most recent, the mirror of the
                // oldest-first order saveNotification relies on.
                notify = list.get(list.size() - 1);
            }
        }
        return notify;
    }

    /**
     * 查找最早的消息
     *
     * @return 最早的消息实体对象
     */
    public NotificationDo getFirstNotification() {
        if (dao != null) {
            return dao.queryFirst(NotificationDo.class);
        }
        return null;
    }

    /**
     * 移除通知
     *
     * @param notify 要移除的消息
     */
    public void removeNotification(NotificationDo notify) {
        if (dao != null) {
            dao.delete(notify);
        }
    }


    /**
     * The notification to send now: the earliest one kept.
     */
    public NotificationDo getCurrentNotification() {
        return getFirstNotification();
    }

    /**
     * A notification was sent (or dropped): it is no longer kept.
     */
    public void onNotificationHandled(NotificationDo notify) {
        // A null argument is ignored instead of reaching dao.delete.
        if (notify != null) {
            removeNotification(notify);
        }
    }
}
