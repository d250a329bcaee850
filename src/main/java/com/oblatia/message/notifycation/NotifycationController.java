/*
 * Posts message notifications to the status bar through the framework notification controller and
 * caches each one it shows, keyed by notification id, so later calls can re-post, cancel or forget
 * it. showNotifycation picks the id and builds a click broadcast and the target intent. It then
 * resolves the title and content, and caches the entry only when the framework reports the
 * notification as shown. The cache lives in a NotifycationManager created on that first success;
 * until then clearGroupNotifycation, clearAskNotifycation and clearMessageNotifycation return
 * early. The merge methods re-post cached group or ask-reply entries silently under their own ids,
 * and the clear methods cancel notifications and drop cache entries.
 */
package com.oblatia.message.notifycation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblatia.framework.notifycation.NotifycationParams;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.util.TagFormatUtil;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * 对外通知控制器(启动所有对外通知栏通知)
 */
public class NotifycationController {
    private static final String TAG = "NotifycationController";
    /**
     * Created with the calling context on the first successfully shown notification and kept for
     * the singleton's lifetime; it owns the id-to-entry cache that every other method reads.
     */
    private NotifycationManager notifycationManager;

    /**
     * Holds the singleton; the JVM initialises it on the first getInstance call.
     */
    private static class Holder {
        static NotifycationController instance = new NotifycationController();
    }

    public static NotifycationController getInstance() {
        return Holder.instance;
    }

    /**
     * 显示对外消息提示通知栏消息
     *
     * @param context
     * @param intent
     * @param model
     */
    public void showNotifycation(Context context, Intent intent, MessageAdapterModel model) {
        // Any exception thrown while building or posting is caught and printed, so a bad model
        // shows nothing and is not cached.
        try {
            if (intent == null) {
                LogUtils.d(TAG, "showNotifycation intent为空");
                return;
            }
            if (model == null) {
                LogUtils.d(TAG, "showNotifycation model为空");
                return;
            }

            // Default id seed is the string hash of a random integer up to 10000, so ungrouped
            // types usually get a different seed per message, e.g. 42.3 rounds up to 43 and
            // "43".hashCode() = 52*31+51 = 1663.
            int mMsgRand = String.valueOf((int) Math.ceil(Math.random() * 10000)).hashCode();

            if (model.getMessageDO().getType() == MsgType.GROUP_NOTICE
                    || model.getMessageDO().getType() == MsgType.GROUP_REPLY
                    || model.getMessageDO().getType() == MsgType.ASK_REPLY
                    || model.getMessageDO().getType() == 201
                    || model.getMessageDO().getType() == 202) {
                // Grouped types are dropped entirely while MessageController reports itself
                // suspended; other types still post.
                if (MessageController.getInstance().isSuspended()) {                 //正处于消息页面
                    LogUtils.d(TAG, "正处于消息页面,不进行显示");
                    return;
                }
                // Grouped types use a fixed seed so repeat messages yield the same seed: notices
                // and group replies share the GROUP_NOTICE seed, ask replies get their own, and
                // 201/202 get one per uri type and session id.
                if (model.getMessageDO().getType() == MsgType.GROUP_NOTICE
                        || model.getMessageDO().getType() == MsgType.GROUP_REPLY) {
                    mMsgRand = String.valueOf(MsgType.GROUP_NOTICE)
                            .hashCode();        //首楼回复都归到MAMAN公告里面
                } else if (model.getMessageDO().getType() == MsgType.ASK_REPLY) {
                    mMsgRand = String.valueOf(MsgType.ASK_REPLY).hashCode();
                } else if (model.getMessageDO().getType() == 201
                        || model.getMessageDO().getType() == 202) {
                    mMsgRand = String.valueOf(model.getUri_type() + model.getSessionId()).hashCode();
                } else
                    mMsgRand = String.valueOf(model.getUri_type()).hashCode();

            }
            int notifyId = NotifyIdUtil.getNotifyId(model.getMessageDO().getType(), mMsgRand);

            // The action is the receiver's numeric id as a string, which NotifycationReceiver
            // parses back with Integer.valueOf; the extras let it cancel this id and reset the
            // count for the push type.
            Intent notifyClickIntent = new Intent(NotifycationReceiver.NOTIFY_ACTION_ID + "");
            notifyClickIntent.putExtra(NotifycationReceiver.EXTRA_PUSH_TYPE, model.getUri_type());
            notifyClickIntent.putExtra(NotifycationReceiver.EXTRA_NOTIFY_ID, notifyId);
            // The request code comes from the current time so each click broadcast is a distinct
            // PendingIntent; with a shared code and flags 0, Android would return the earlier one
            // carrying its old extras.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    notifyClickIntent, 0);
            Intent realIntent = MessageGlobalNotifycationActivity.getNotifyIntent(context, intent,
                    model);        //初始化 intent
            String title = model.getPush_title();
            // An empty push title falls back to the app name.
            if (TextUtils.isEmpty(title))
                title = context.getResources().getString(R.string.app_name);

            String content = model.getPush_content();
            // Type 201 overrides the push title and content with the chat title and text, falling
            // back to the app name when the chat title is empty.
            if (model.getMessageDO() != null && model.getMessageDO().getType() == 201) {
                title = model.getChatTitle();
                content = model.getContent();
                if (TextUtils.isEmpty(title))
                    title = context.getResources().getString(R.string.app_name);
            }

            // Empty content falls back to the push title, not the resolved title, so a 201 message
            // with no text shows its push title.
            if (StringUtils.isEmpty(content)) {
                content = model.getPush_title();
            }

            // Formatting runs after the fallbacks, so fallback text is formatted too, and before
            // the title comparison below.
            content = TagFormatUtil.format(content);

            // A title equal to the content is replaced by the app name.
            if (title.equals(content)) {
                title = context.getResources().getString(R.string.app_name);
            }

            // Nothing is cached or counted unless the framework reports the notification as shown.
            boolean isNotification = com.oblatia.framework.notifycation.NotifycationController.getInstance()
                    .showNotificationReplacing(
                            NotifycationParams.builder().withContent(content).withTitle(title).withId(notifyId)
                                    .withIntent(realIntent).withPendingIntent(pendingIntent).build());
            if (!isNotification)
                return;

            if (notifycationManager == null) {
                notifycationManager = new NotifycationManager(context);
            }

            // The entry keeps both intents so the merge methods can re-post the same id with the
            // same click behaviour, and it keeps the type so the clear methods can filter by it.
            NotifyCacheModel mNotifyCacheModel = new NotifyCacheModel();
            mNotifyCacheModel.setNotifyId(notifyId);
            mNotifyCacheModel.setIntent(realIntent);
            mNotifyCacheModel.setPendingIntent(pendingIntent);
            mNotifyCacheModel.setType(model.getMessageDO().getType());
            // put replaces any entry already under this id, so a reused id keeps a single entry.
            notifycationManager.putNotifyCache(notifyId, mNotifyCacheModel);

            // Counts go to MessageController only after a successful post: group notices and
            // replies go to the reply count, and ask replies go to the notice call.
            if (model.getMessageDO() != null && (model.getMessageDO().getType() == MsgType.GROUP_REPLY
                    || model.getMessageDO().getType() == MsgType.GROUP_NOTICE)) {
                MessageController.getInstance().notifyReplyCount(false);
            }

            if (model.getMessageDO() != null && model.getMessageDO().getType() == MsgType.ASK_REPLY) {
                MessageController.getInstance().notifyMamaNotice(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 清理圈子首楼回复，合并显示
    public void clearGroupNotifycation(String title, String content) {
        if (notifycationManager == null) {
            return;
        }
        if (notifycationManager.getNotifyCacheMap() == null || notifycationManager.getNotifyCacheMap().size() == 0) {
            return;
        }
        // Re-posts every cached GROUP_NOTICE or GROUP_REPLY entry under its own id, silently and
        // with its stored intents, using the caller's title and content so the merged text
        // replaces each one; the entries stay cached.
        Iterator<Map.Entry<Integer, NotifyCacheModel>> iter = notifycationManager.getNotifyCacheMap().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, NotifyCacheModel> entry = iter.next();
            int key = entry.getKey();
            NotifyCacheModel notifyCacheModel = entry.getValue();
            if (notifyCacheModel != null) {
                if (notifyCacheModel.getType() == MsgType.GROUP_NOTICE || notifyCacheModel.getType() == MsgType.GROUP_REPLY) {
                    com.oblatia.framework.notifycation.NotifycationController.getInstance().showNotificationReplacing(
                            NotifycationParams.builder().withContent(content).withTitle(title).withId(key)
                                    .withIntent(notifyCacheModel.getIntent())
                                    .withPendingIntent(notifyCacheModel.getPendingIntent()).withSilent(true).build());
                }
            }
        }
    }

    // 清理提问回复，合并显示
    public void clearAskNotifycation(String title, String content) {
        if (notifycationManager == null) {
            return;
        }
        if (notifycationManager.getNotifyCacheMap() == null || notifycationManager.getNotifyCacheMap().size() == 0) {
            return;
        }
        // Same as the group merge, but it re-posts only ASK_REPLY entries.
        Iterator<Map.Entry<Integer, NotifyCacheModel>> iter = notifycationManager.getNotifyCacheMap().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, NotifyCacheModel> entry = iter.next();
            int key = entry.getKey();
            NotifyCacheModel notifyCacheModel = entry.getValue();
            if (notifyCacheModel != null) {
                if (notifyCacheModel.getType() == MsgType.ASK_REPLY) {// 提问回复消息
                    com.oblatia.framework.notifycation.NotifycationController.getInstance().showNotificationReplacing(
                            NotifycationParams.builder().withContent(content).withTitle(title).withId(key)
                                    .withIntent(notifyCacheModel.getIntent())
                                    .withPendingIntent(notifyCacheModel.getPendingIntent()).withSilent(true).build());
                }
            }
        }
    }

    /**
     * 清除所有的选择的消息通知
     */
    public void clearMessageNotifycation() {
        try {
            if (notifycationManager == null) {
                LogUtils.w(TAG, "clearMessageNotifycation mNotifycationManager 為空");
                return;
            }
            Iterator<Map.Entry<Integer, NotifyCacheModel>> iter = notifycationManager.getNotifyCacheMap().entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, NotifyCacheModel> entry = iter.next();
                int key = entry.getKey();
                NotifyCacheModel notifyCacheModel = entry.getValue();
                if (notifyCacheModel != null) {
                    // Only these types are cancelled in the status bar, but every non-null entry
                    // is removed below, so shown notifications of other types stay visible and can
                    // no longer be merged or cleared here.
                    if (notifyCacheModel.getType() == 201 ||
                            notifyCacheModel.getType() == MsgType.ASK_REPLY ||  // 提問的已读
                            notifyCacheModel.getType() == MsgType.GROUP_REPLY ||
                            notifyCacheModel.getType() == MsgType.GROUP_NOTICE ||  // 公告已读
                            notifyCacheModel.getType() == MsgType.PROMOTION)      //应用寶優惠
                    {
                        com.oblatia.framework.notifycation.NotifycationController.getInstance().cancelNotification(key);
                    }
                    // Removal goes through the iterator, because removing from the map during
                    // iteration would throw ConcurrentModificationException; entries with a null
                    // value are kept.
                    iter.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 清除我的通知记录
     */
    public void clearAllNotifycation() {
        try {
            com.oblatia.framework.notifycation.NotifycationController.getInstance().cancelNotification(0);
            // Empties the whole cache after the framework call, whatever the entry types.
            notifycationManager.getNotifyCacheMap().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by NotifycationReceiver when a notification is clicked; it cancels that id and
     * forgets its entry so later merges do not re-post it.
     */
    public void cancelNotifycation(int notifyId) {
        try {
            com.oblatia.framework.notifycation.NotifycationController.getInstance().cancelNotification(notifyId);
            notifycationManager.getNotifyCacheMap().remove(notifyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
