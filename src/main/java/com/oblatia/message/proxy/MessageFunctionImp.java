package com.oblatia.message.proxy;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.common.Callback2;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.message.MessageController;
import com.oblatia.message.MessageFunctionController;
import com.oblatia.message.SocketLoginController;
import com.oblatia.message.db.MessageDBManager;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.event.DeleteMessageEvent;
import com.oblatia.message.event.UpdateMessageEvent;
import com.oblatia.message.event.UpdateMessageRead;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.permission.PermissDialogHelper;
import com.oblatia.message.ui.chat.AccountsChatActivity;
import com.oblatia.message.ui.chat.ChatActivity;
import com.oblatia.message.ui.chat.ChatController;
import com.oblatia.message.ui.community.reply.util.ReplyMsgEventDispatchUtil;
import com.oblatia.message.ui.msg.listener.OnCountListener;
import com.oblatia.message.util.GaHelper;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.pushsdk.PushSDK;
import com.oblatia.pushsdk.socket.MultAppSyn;
import com.oblatia.pushsdk.socket.SocketManager;
import com.oblatia.sdk.common.task.TaskManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息模块对其他模块的回答（协议 MessageFunctionImp）：推送的初始化和登录、消息的保存与未读数、
 * 宝宝相册和小柚子消息、私信入口、社区话题事件等
 */
@Protocol("MessageFunctionImp")
public class MessageFunctionImp {
    /** 宝宝相册的评论/点赞消息 */
    private static final int TYPE_BABY_ALBUM = 360;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MessageController controller() {
        return MessageController.getInstance();
    }

    private MessageDBManager db() {
        return MessageController.getInstance().getMessageDBManager();
    }

    // ---------------- 推送和账号 ----------------

    /**
     * 以 key 和 value（app-key、app-id）注册推送
     */
    public void init(String key, String value) {
        MessageFunctionController.getInstance().registerPush(key, value);
    }

    /**
     * 以用户 id 为各推送通道设别名并登录 socket；flag 原样交给各通道
     */
    public void login(int userId, boolean flag) {
        controller().setPushAlias(userId, flag);
    }

    public void switchAccount() {
        controller().switchAccount();
    }

    public void logout() {
        SocketManager.getInstance().logout();
    }

    /**
     * 解除推送别名
     */
    public void unsetAlias(Context context, String alias, String type) {
        MiPushClient.unsetAlias(context, alias, type);
    }

    public void addXiaomiRegCallback(CommomCallBack callBack) {
        controller().addRegIdCallback(callBack);
    }

    public void addReceiverDataCallBack(CommomCallBack callBack) {
        controller().addReceiverDataCallBack(callBack);
    }

    public void addSocketLoginCallBack(Callback2 callback) {
        SocketLoginController.getInstance().addCallback(callback);
    }

    public void removeSocketLoginCallBack(Callback2 callback) {
        SocketLoginController.getInstance().removeCallback(callback);
    }

    /**
     * 本设备的 socket 序号
     */
    public String getSN() {
        return PushSDK.getInstance().getRegId();
    }

    /**
     * 经 socket 发出一条（Base64 的）数据，返回发送结果（-1 为失败）
     */
    public int sendMessage(String message) {
        return SocketManager.getInstance().sendRaw(message);
    }

    public String getVirtualUserToken(String id, String key, long userId) {
        SocketManager.getInstance().init(QuavolixFramework.getContext());
        return SocketManager.getInstance().virtualUserToken(id, key, userId);
    }

    /**
     * 多端同步的数据存到本地
     */
    public void saveSynData() {
        MultAppSyn.getInstance().saveCache();
    }

    // ---------------- 消息的保存 ----------------

    /**
     * 保存 Base64 的消息原文；flag 为真时未读数累加
     */
    public void insertMessage(List<String> messages, boolean flag) {
        if (messages != null) {
            MessageFunctionController.getInstance().saveMessages(messages, flag);
        }
    }

    /**
     * 私信会话行（json、updates、isMyChat）
     */
    public void handleInsertOrUpdateChatData(List<HashMap<String, Object>> data) {
        if (data != null) {
            MessageFunctionController.getInstance().saveMessageMaps(data);
        }
    }

    /**
     * 本应用自己生成的一条消息（json），按收到的新消息保存
     */
    public void addLocalMessage(String messageJson) {
        if (TextUtils.isEmpty(messageJson)) {
            return;
        }
        MessageDO messageDO = new MessageDO(new String(Base64Str.encode(messageJson.getBytes())));
        messageDO.setUserId(controller().getUserId3());
        messageDO.setUpdates(1);
        messageDO.setVersionCode(PackageUtil.getVersionCode(QuavolixFramework.getContext()));
        controller().saveMessage(new MessageAdapterModel(messageDO), true);
    }

    public void updateAllMessageUserId(long oldUserId, long newUserId) {
        if (db().updateUserId(oldUserId, newUserId) > 0) {
            EventBus.getDefault().post(new UpdateMessageEvent(null));
        }
    }

    // ---------------- 未读和已读 ----------------

    /**
     * 未读总数，回调 Object[]{未读数, 是否有未读}
     */
    public void getUnreadMsgCount(final CommomCallBack callBack) {
        controller().countUnreadByCategory(10030, new OnCountListener() {
            @Override
            public void OnResult(int newCount, boolean isInit) {
                if (callBack != null) {
                    callBack.onResult(new Object[]{newCount, newCount > 0});
                }
            }
        });
    }

    public void queryMessageUnreadByType(int type, CommomCallBack callBack) {
        queryMessageUnreadByType(new int[]{type}, callBack);
    }

    /**
     * 这几类消息的未读数之和（后台读取，主线程回调）
     */
    public void queryMessageUnreadByType(final int[] types, final CommomCallBack callBack) {
        TaskManager.getInstance().submit("message-unread-by-type", new Runnable() {
            @Override
            public void run() {
                int count = 0;
                if (types != null) {
                    for (int type : types) {
                        for (MessageDO messageDO : db().getMessageListByTypeUnread(controller().getUserId3(), type)) {
                            count += Math.max(0, messageDO.getUpdates());
                        }
                    }
                }
                final int result = count;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * sn 这条消息已读
     */
    public boolean updateReadWithSn(String sn) {
        MessageDO messageDO = TextUtils.isEmpty(sn) ? null : db().findBySn(controller().getUserId3(), sn);
        if (messageDO == null) {
            return false;
        }
        boolean changed = db().markRead(messageDO) > 0;
        EventBus.getDefault().post(new UpdateMessageEvent(null));
        return changed;
    }

    /**
     * 点开了通知栏中的这条消息：记为已读，统计点击
     */
    public void reportMessageClicked(Context context, String messageId) {
        MessageDO messageDO = TextUtils.isEmpty(messageId) ? null : db().findByMessageId(controller().getUserId3(), messageId);
        if (messageDO != null) {
            if (db().markRead(messageDO) > 0) {
                EventBus.getDefault().post(new UpdateMessageEvent(null));
            }
            GaHelper.getInstance().trackClick(messageDO.getSn(), new MessageAdapterModel(messageDO).getUri());
        } else {
            GaHelper.getInstance().trackClick(messageId, (String) null);
        }
    }

    public void updateCommunityZanMessageItemReaded() {
        EventBus.getDefault().post(new UpdateMessageRead(MsgType.PRAISE_NOTICE));
    }

    public void updateMyFollowTopicMessageItemReaded() {
        EventBus.getDefault().post(new UpdateMessageRead(MsgType.FOLLOW_TOPIC));
    }

    // ---------------- 宝宝相册和小柚子 ----------------

    /**
     * 消息原文中的宝宝 id（没有 baby_id 时用 baby_sn）
     */
    private static String babyIdOf(MessageDO messageDO) {
        try {
            JSONObject json = new JSONObject(new String(Base64Str.decode(messageDO.getOriginalData())));
            JSONObject message = json.optJSONObject("message");
            if (message == null) {
                return null;
            }
            String babyId = message.optString("baby_id", "");
            return TextUtils.isEmpty(babyId) ? message.optString("baby_sn", null) : babyId;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 这类消息中属于这个宝宝的
     */
    private List<MessageDO> messagesOfBaby(int type, long babyId) {
        List<MessageDO> list = new ArrayList<MessageDO>();
        String id = String.valueOf(babyId);
        for (MessageDO messageDO : db().getMessageListByType(controller().getUserId3(), type)) {
            if (id.equals(babyIdOf(messageDO))) {
                list.add(messageDO);
            }
        }
        return list;
    }

    private boolean delete(List<MessageDO> list) {
        if (list.isEmpty()) {
            return false;
        }
        boolean deleted = db().deleteMessageList(list);
        EventBus.getDefault().post(new DeleteMessageEvent(null));
        return deleted;
    }

    private boolean markRead(List<MessageDO> list) {
        int count = 0;
        for (MessageDO messageDO : list) {
            if (messageDO.getUpdates() > 0) {
                count += db().markRead(messageDO);
            }
        }
        if (count > 0) {
            EventBus.getDefault().post(new UpdateMessageEvent(null));
        }
        return count > 0;
    }

    /**
     * 相册消息一条：json（消息原文）、read（未读数）、sn
     */
    private static ContentValues toAlbumValues(MessageDO messageDO) {
        ContentValues values = new ContentValues();
        values.put("json", new String(Base64Str.decode(messageDO.getOriginalData())));
        values.put("read", Math.max(0, messageDO.getUpdates()));
        values.put("sn", messageDO.getSn());
        return values;
    }

    public List<ContentValues> getBabyAlbums() {
        List<ContentValues> list = new ArrayList<ContentValues>();
        for (MessageDO messageDO : db().getMessageListByType(controller().getUserId3(), TYPE_BABY_ALBUM)) {
            list.add(toAlbumValues(messageDO));
        }
        return list;
    }

    /**
     * 这个宝宝最新的一条相册消息
     */
    public ContentValues getBabyAlbum(long id) {
        List<MessageDO> list = messagesOfBaby(TYPE_BABY_ALBUM, id);
        return list.isEmpty() ? null : toAlbumValues(list.get(0));
    }

    /**
     * 删除这个宝宝的相册消息
     */
    public boolean deleteBabyAlbum(int id) {
        return delete(messagesOfBaby(TYPE_BABY_ALBUM, id));
    }

    public boolean updateBabyAlbumRead(int id) {
        return markRead(messagesOfBaby(TYPE_BABY_ALBUM, id));
    }

    /**
     * 小柚子消息按宝宝 id 的未读数
     */
    public Map<Long, Integer> getXiaoYouZiReadWithBabyAll() {
        Map<Long, Integer> map = new HashMap<Long, Integer>();
        for (MessageDO messageDO : db().getMessageListByType(controller().getUserId3(), MsgType.XIAOYOUZI)) {
            String babyId = babyIdOf(messageDO);
            if (TextUtils.isEmpty(babyId) || !TextUtils.isDigitsOnly(babyId)) {
                continue;
            }
            Long key = Long.valueOf(babyId);
            Integer count = map.get(key);
            map.put(key, (count == null ? 0 : count) + Math.max(0, messageDO.getUpdates()));
        }
        return map;
    }

    public boolean deleteXiaoYouZiWithBaby(long babyId) {
        return delete(messagesOfBaby(MsgType.XIAOYOUZI, babyId));
    }

    public boolean updateXiaoYouZiReadWithBaby(long babyId) {
        return markRead(messagesOfBaby(MsgType.XIAOYOUZI, babyId));
    }

    // ---------------- 页面 ----------------

    public void showMessageActivity(Context context, Bundle bundle) {
        controller().startMessageActivity(context, bundle);
    }

    /**
     * 是否正在消息页
     */
    public boolean isAtMessageActivity() {
        return controller().isSuspended();
    }

    /**
     * 是否正在与这个会话聊天
     */
    public boolean isInChatPage(String sessionId) {
        return ChatController.getInstance().getChatting() && ChatController.getInstance().isCurrentSession(sessionId);
    }

    public void enterChatActivity(Context context, String id, String name, int type, OnCallBackListener listener) {
        ChatActivity.enterDetail(context, id, name, type, listener);
    }

    public Intent getChatActivityIntent(Context context, String id, String name, int type) {
        return ChatActivity.getIntent(context, id, name, type);
    }

    public void enterAccountChatActivity(Activity activity, String id, String name, int type, int from) {
        AccountsChatActivity.enterActivity(activity, id, name, type, from);
    }

    public Intent getAccountChatActivityIntent(Context context, String id, String name, int type) {
        return AccountsChatActivity.getIntent(context, id, name, type);
    }

    public void deleteChatSession(String sessionId, CommomCallBack callBack) {
        controller().deleteSession(sessionId, callBack);
    }

    // ---------------- 社区 ----------------

    /**
     * 通知权限未开时，按 style 弹出开启通知的引导；弹出了返回 true（调用者就不再提示）
     */
    public boolean otherShow(Activity activity, int style) {
        return activity != null && PermissDialogHelper.getInstance().showDialogByType(activity, style);
    }

    /**
     * 退订了这些圈子的推送：删去它们的社区消息
     */
    public void unCommunityBroadcast(List<Integer> blockIds) {
        if (blockIds != null) {
            for (Integer blockId : blockIds) {
                if (blockId != null) {
                    controller().deletePublisherMessage(blockId);
                }
            }
        }
    }

    public void postTopicDeletedEvent(final int topicId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ReplyMsgEventDispatchUtil.getInstance().notifyPostTopicDeleted(topicId);
            }
        });
    }

    public void postTopicCommentDeleteEvent(final int commentId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ReplyMsgEventDispatchUtil.getInstance().notifyPostTopicCommentDelete(commentId);
            }
        });
    }

    /**
     * 发表评论的结果（回复消息详情页据此清空输入框）
     */
    public void postTopicCommentEvent(final boolean isSuccess) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ReplyMsgEventDispatchUtil.getInstance().notifyPostTopicComment(isSuccess);
            }
        });
    }
}
