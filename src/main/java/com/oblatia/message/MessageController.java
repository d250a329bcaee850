package com.oblatia.message;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.SDKUtils;
import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.db.MessageDBManager;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.event.AccountsListEvent;
import com.oblatia.message.event.DeleteMessageEvent;
import com.oblatia.message.event.MsgCommunityEvent;
import com.oblatia.message.event.UpdateMessageEvent;
import com.oblatia.message.event.UpdateMessageRead;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.notifycation.FloatLayerController;
import com.oblatia.message.notifycation.NotifycationController;
import com.oblatia.message.notifycation.NotifycationReceiver;
import com.oblatia.message.push.PushWapper;
import com.oblatia.message.push.XiaomiProcessor;
import com.oblatia.message.summer.IAppMessage;
import com.oblatia.message.ui.chat.ChatController;
import com.oblatia.message.ui.community.reply.util.ReplyMsgDetailsModelTableUtil;
import com.oblatia.message.ui.msg.MessageActivity;
import com.oblatia.message.ui.msg.listener.OnCountListener;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.pushsdk.PushClientType;
import com.oblatia.pushsdk.PushSDK;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.pushsdk.model.PeerModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.pushsdk.socket.MessageSyn;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 消息模块的入口：推送的初始化和处理，消息与私信会话的保存、读取、已读和删除，未读数，
 * 点消息后的跳转
 */
public class MessageController extends VelmefenController {
    private static final String TAG = "MessageController";
    /** 私信会话的消息类型 */
    private static final int TYPE_CHAT = 201;
    /** 记下的最近消息 sn 的个数，用于去掉多个通道送来的重复消息 */
    private static final int MAX_CACHED_SN = 100;
    /** 说说（私信图片）一次最多选的张数 */
    private static final int SHUOSHUO_IMAGE_LIMIT = 9;

    private static volatile MessageController instance;

    private final Context context;
    private final MessageManager messageManager;
    private final MessageDBManager messageDBManager;
    private final LinkedHashSet<String> cachedSns = new LinkedHashSet<String>();
    private final List<CommomCallBack> contentCallbacks = new ArrayList<CommomCallBack>();
    private final List<CommomCallBack> followCallbacks = new ArrayList<CommomCallBack>();
    /** 其他模块：收到推送消息时得到它的类型和原文 */
    private final List<CommomCallBack> receiverDataCallbacks = new ArrayList<CommomCallBack>();
    /** 其他模块：推送通道注册成功时得到注册 id */
    private final List<CommomCallBack> regIdCallbacks = new ArrayList<CommomCallBack>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CommomCallBack callBack;
    private NotifycationReceiver notifycationReceiver;
    /** 是否正在消息页 */
    private boolean suspended;

    /**
     * 推送消息的处理：保存、显示通知、浮层等
     */
    public interface PushMsgHandler {
        void handle(PushMsgModel model);
    }

    private final PushMsgHandler pushMsgHandler = new PushMsgHandler() {
        @Override
        public void handle(PushMsgModel model) {
            if (model == null) {
                return;
            }
            // 多个通道送来的同一条消息只处理一次（点击通知除外）
            if (!model.isClick() && isCachedSn(model.getMsgSn())) {
                LogUtils.info(TAG, "重复的消息 sn:" + model.getMsgSn());
                return;
            }
            new XiaomiProcessor(context, model).process();
        }
    };

    private MessageController() {
        context = QuavolixFramework.getContext();
        messageManager = new MessageManager(context);
        messageDBManager = new MessageDBManager();
        EventBus.getDefault().register(this);
    }

    /**
     * 某类消息的页面已打开：这类消息记为已读，列表和角标随之刷新
     */
    public void onEventBackgroundThread(UpdateMessageRead event) {
        if (messageDBManager.markReadByType(getUserId3(), event.getMsgType()) > 0) {
            EventBus.getDefault().post(new UpdateMessageEvent(null));
        }
    }

    public static MessageController getInstance() {
        if (instance == null) {
            synchronized (MessageController.class) {
                if (instance == null) {
                    instance = new MessageController();
                }
            }
        }
        return instance;
    }

    // ---------------- 初始化和推送 ----------------

    /**
     * 初始化：以 app-id/app-key 注册推送（{@link PushClientType#APP_KEY_CLIENT}），注册通知点击的
     * 接收器，开始维护桌面角标
     */
    public void init(int clientType, Bundle bundle) {
        if (clientType == PushClientType.APP_KEY_CLIENT) {
            PushWapper.getInstance().initPush(bundle);
        }
        if (notifycationReceiver == null) {
            notifycationReceiver = new NotifycationReceiver(context);
            context.registerReceiver(notifycationReceiver, new IntentFilter(String.valueOf(NotifycationReceiver.NOTIFY_ACTION_ID)));
        }
        ShortcutBadgeController.getInstance().updateBadgeCount();
    }

    /**
     * 以用户 id 为各推送通道设别名并登录 socket
     */
    public void setPushAlias(long userId, boolean enabled) {
        PushSDK.getInstance().setPushEnabled(userId, enabled);
    }

    /**
     * 推送消息转为事件分发给其他模块
     */
    public void handlePushMsg(PushMsgModel model) {
        messageManager.handlePushMessage(model);
    }

    public PushMsgHandler getPushMsgHandler() {
        return pushMsgHandler;
    }

    /**
     * 记下处理过的消息 sn
     */
    public synchronized void cacheMessageSn(MessageDO messageDO) {
        if (messageDO == null || TextUtils.isEmpty(messageDO.getSn())) {
            return;
        }
        cachedSns.add(messageDO.getSn());
        if (cachedSns.size() > MAX_CACHED_SN) {
            Iterator<String> iterator = cachedSns.iterator();
            iterator.next();
            iterator.remove();
        }
    }

    private synchronized boolean isCachedSn(String sn) {
        return !TextUtils.isEmpty(sn) && cachedSns.contains(sn);
    }

    /**
     * 私信消息的序号
     */
    public String getSocketData() {
        return PushSDK.getInstance().generateSn();
    }

    // ---------------- 用户 ----------------

    public long getUserId3() {
        return FrameworkDocker.getInstance().getUserId();
    }

    public int getUserId() {
        return (int) FrameworkDocker.getInstance().getUserId();
    }

    /**
     * 是否以真实账号登录
     */
    public boolean isLoggedIn() {
        return FrameworkDocker.getInstance().getRealUserId() > 0;
    }

    public boolean isLogined() {
        return isLoggedIn();
    }

    public String getNickName() {
        return BeanManager.getInstance().getUserCircleNickName(context);
    }

    public String getUserPhotoUrl() {
        return ProtocolInterpreter.getDefault().create(IAppMessage.class).getUserAvatarUrl();
    }

    /**
     * 社区的名称
     */
    public String getCommunityName2() {
        return context.getString(R.string.message_community_name);
    }

    // ---------------- 开关 ----------------

    public boolean isShowMyFollowTopic() {
        return DoorHelper.getStatus(context, "is_show_my_follow_topic", true);
    }

    public boolean isViewPraiseNotice() {
        return DoorHelper.getStatus(context, "is_view_praise_notice", true);
    }

    public boolean isParseShuoshuoUrl() {
        return DoorHelper.getStatus(context, "is_parse_shuoshuo_url", true);
    }

    public int getShuoshuoImageLimit() {
        return SHUOSHUO_IMAGE_LIMIT;
    }

    public boolean hasNewVersion(Context context) {
        return ProtocolInterpreter.getDefault().create(IAppMessage.class).hasNewVersion();
    }

    public void showVersionUpdate(Activity activity) {
        ProtocolInterpreter.getDefault().create(IAppMessage.class).showVersionUpdate(activity);
    }

    // ---------------- 页面状态和回调 ----------------

    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * 弹层是否正显示
     */
    public boolean isDialogShowing() {
        return FloatLayerController.getInstance().isPopupShowing();
    }

    public void clearShowActivity() {
        suspended = false;
    }

    /**
     * 小柚子页的回调：有新消息时通知它
     */
    public void setCallBack(CommomCallBack callBack) {
        this.callBack = callBack;
    }

    public void addContentCallback(CommomCallBack callback) {
        if (callback != null && !contentCallbacks.contains(callback)) {
            contentCallbacks.add(callback);
        }
    }

    public void removeContentCallback(CommomCallBack callback) {
        contentCallbacks.remove(callback);
    }

    public void addFollowCallback2(CommomCallBack callback) {
        if (callback != null && !followCallbacks.contains(callback)) {
            followCallbacks.add(callback);
        }
    }

    public void removeFollowCallback2(CommomCallBack callback) {
        followCallbacks.remove(callback);
    }

    private void notifyContentChanged(final Object data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CommomCallBack callback : new ArrayList<CommomCallBack>(contentCallbacks)) {
                    callback.onResult(data);
                }
                if (callBack != null) {
                    callBack.onResult(data);
                }
            }
        });
    }

    public synchronized void addReceiverDataCallBack(CommomCallBack callback) {
        if (callback != null && !receiverDataCallbacks.contains(callback)) {
            receiverDataCallbacks.add(callback);
        }
    }

    /**
     * 收到一条推送消息：以 ContentValues（type、pushType、sn、originalData）告诉其他模块
     */
    public void notifyReceiverData(MessageDO messageDO) {
        ContentValues values = new ContentValues();
        values.put("type", messageDO.getType());
        values.put("pushType", messageDO.getPushType());
        values.put("sn", messageDO.getSn());
        values.put("originalData", messageDO.getOriginalData());
        List<CommomCallBack> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<CommomCallBack>(receiverDataCallbacks);
        }
        for (CommomCallBack callback : callbacks) {
            callback.onResult(values);
        }
    }

    public synchronized void addRegIdCallback(CommomCallBack callback) {
        if (callback != null && !regIdCallbacks.contains(callback)) {
            regIdCallbacks.add(callback);
        }
    }

    /**
     * 推送通道的注册 id 到了
     */
    public void notifyRegId(String regId) {
        List<CommomCallBack> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<CommomCallBack>(regIdCallbacks);
        }
        for (CommomCallBack callback : callbacks) {
            callback.onResult(regId);
        }
    }

    /**
     * 换了账号：收起旧账号的通知，断开旧账号的 socket（随后以新账号登录），列表和角标重新读取
     */
    public void switchAccount() {
        messageManager.clearNotifications();
        synchronized (this) {
            cachedSns.clear();
        }
        EventBus.getDefault().post(new UpdateMessageEvent(null));
        ShortcutBadgeController.getInstance().updateBadgeCount();
    }

    public void startMessageActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    // ---------------- 读取 ----------------

    /**
     * 消息表的读写
     */
    public MessageDBManager getMessageManager() {
        return messageDBManager;
    }

    public MessageDBManager getMessageDBManager() {
        return messageDBManager;
    }

    /**
     * 消息列表：同类消息合并为一行，新的在前
     */
    public List<MessageAdapterModel> getMessageModels() {
        return messageManager.buildMessageList(messageDBManager.getMessageList(getUserId3()));
    }

    /**
     * 读出公众号会话，以 AccountsListEvent 送出
     */
    public void loadAccountsChats() {
        submitLocalTask("loadAccountsChats", new Runnable() {
            @Override
            public void run() {
                List<MessageAdapterModel> models = messageManager.buildPublicChatList(
                        messageDBManager.getMessageListByType(getUserId3(), TYPE_CHAT));
                EventBus.getDefault().post(new AccountsListEvent(models));
            }
        });
    }

    /**
     * 读出社区消息，以 MsgCommunityEvent 送出
     */
    public void loadCommunityMessages(final boolean showLoading) {
        submitLocalTask("loadCommunityMessages", new Runnable() {
            @Override
            public void run() {
                List<MessageAdapterModel> models = new ArrayList<MessageAdapterModel>();
                for (MessageDO messageDO : messageDBManager.getMessageListByType(getUserId3(), MsgType.COMMUNITY)) {
                    models.add(new MessageAdapterModel(messageDO));
                }
                EventBus.getDefault().post(new MsgCommunityEvent(models, !showLoading));
            }
        });
    }

    /**
     * 社区消息的未读数
     */
    public int getMsgCommunityCount() {
        int count = 0;
        for (MessageDO messageDO : messageDBManager.getMessageListByTypeUnread(getUserId3(), MsgType.COMMUNITY)) {
            count += messageDO.getUpdates();
        }
        return count;
    }

    /**
     * 统计未读数（后台进行），存为应用的未读数并回调
     */
    public void countUnreadByCategory(int category, final OnCountListener listener) {
        ThreadUtil.addTask(context, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return isLoggedIn() || getUserId3() > 0 ? messageDBManager.countUnread(getUserId3()) : 0;
            }

            @Override
            public void onFinish(Object result) {
                int count = result instanceof Integer ? (Integer) result : 0;
                BeanManager.getInstance().setUnreadCount(context, count);
                if (listener != null) {
                    listener.OnResult(count, false);
                }
            }
        });
    }

    /**
     * 数据库中与之同一提醒（同类型同 uri_type）的那条
     */
    public MessageAdapterModel findModelByUriType(MessageAdapterModel model) {
        for (MessageDO messageDO : messageDBManager.getMessageListByType(model.getMessageDO().getUserId(), model.getMessageDO().getType())) {
            MessageAdapterModel old = new MessageAdapterModel(messageDO);
            if (old.getUri_type() == model.getUri_type()) {
                return old;
            }
        }
        return null;
    }

    /**
     * 社区的回复消息中是否有这个话题的
     */
    public boolean isTopicExistInCommunity(int topicId) {
        return topicId > 0 && !ReplyMsgDetailsModelTableUtil.getInstance().getModelsByTopic(topicId).isEmpty();
    }

    // ---------------- 保存 ----------------

    /**
     * 保存一条消息（countUnread 为真时未读数累加），并通知列表刷新
     */
    public void saveMessage(MessageAdapterModel model, boolean countUnread) {
        List<MessageAdapterModel> list = new ArrayList<MessageAdapterModel>();
        list.add(model);
        saveMessageList(list, countUnread);
    }

    public void saveMessages(List<MessageAdapterModel> models, boolean countUnread) {
        saveMessageList(models, countUnread);
    }

    public void saveMessageList(List<MessageAdapterModel> models, boolean countUnread) {
        if (models == null || models.isEmpty()) {
            return;
        }
        if (messageDBManager.saveMessageList(models, countUnread)) {
            EventBus.getDefault().post(new UpdateMessageEvent(models.get(models.size() - 1)));
            notifyContentChanged(models);
        }
    }

    /**
     * 保存私信会话行
     */
    public void saveChatSessions(List<MessageAdapterModel> models, boolean countUnread) {
        for (MessageAdapterModel model : models) {
            if (TextUtils.isEmpty(model.getMessageDO().getSessionId())) {
                model.getMessageDO().setSessionId(model.getSessionId());
            }
        }
        saveMessageList(models, countUnread);
    }

    /**
     * 我发出的一条私信：更新它所在的会话行，回调 true 表示已保存
     */
    public void saveChatMessage(ChatModel chatModel, boolean countUnread, CommomCallBack callBack) {
        boolean saved = false;
        try {
            MessageAdapterModel model = new MessageAdapterModel(toPeerModel(chatModel), true, chatModel.isfake > 1, null);
            model.getMessageDO().setUserId(getUserId3());
            model.getMessageDO().setUpdates(0);
            saved = messageDBManager.saveMessageList(Collections.singletonList(model), false);
            EventBus.getDefault().post(new UpdateMessageEvent(model));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callBack != null) {
            callBack.onResult(saved);
        }
    }

    /**
     * 把一条私信写成 socket 上的格式，作为会话行的原文
     */
    private PeerModel toPeerModel(ChatModel chat) throws Exception {
        JSONObject data = new JSONObject(chat.getSendJsonString());
        data.put("from_avatar", chat.from_avatar);
        JSONObject frame = new JSONObject();
        frame.put("data", data.toString());
        frame.put("from", chat.msg_from);
        frame.put("to", chat.msg_to);
        frame.put("sn", chat.sn);
        frame.put("id", chat.msg_id);
        frame.put("status", chat.msg_status);
        frame.put("time", chat.msg_time);
        frame.put("type", 10);
        String json = frame.toString();
        PeerModel peerModel = new PeerModel(json, new String(Base64Str.encode(json.getBytes())));
        peerModel.getChatModel().isSend = chat.isSend;
        return peerModel;
    }

    /**
     * 收到的私信：刷新列表，在消息页之外时显示通知
     */
    public void handleChatModels(List<ChatModel> chatModels) {
        if (chatModels == null || chatModels.isEmpty()) {
            return;
        }
        notifyContentChanged(chatModels);
        ChatModel last = chatModels.get(chatModels.size() - 1);
        if (last == null || String.valueOf(getUserId3()).equals(last.msg_from)) {
            return;
        }
        String sessionId = last.session_id != null ? last.session_id : SDKUtils.getSessionId(last.msg_from, last.msg_to);
        MessageDO session = messageDBManager.getChatSession(getUserId3(), sessionId);
        if (session != null) {
            showMessage(new MessageAdapterModel(session));
        }
    }

    /**
     * 在通知栏显示一条消息
     */
    public void showMessage(MessageAdapterModel model) {
        Intent intent = getJumpIntent(model);
        if (intent != null) {
            NotifycationController.getInstance().showNotifycation(context, intent, model);
        }
    }

    // ---------------- 更新 ----------------

    /**
     * 改写消息原文中的内容和时间
     */
    private boolean rewriteMessage(MessageAdapterModel model, String content, String time) {
        try {
            MessageDO messageDO = model.getMessageDO();
            JSONObject json = new JSONObject(new String(Base64Str.decode(messageDO.getOriginalData())));
            JSONObject message = json.optJSONObject("message");
            if (message == null) {
                message = new JSONObject();
                json.put("message", message);
            }
            message.put("content", content);
            if (time != null) {
                message.put("updated_date", time);
                messageDO.setUpdatedDate(time);
            }
            messageDO.setOriginalData(new String(Base64Str.encode(json.toString().getBytes())));
            return messageDBManager.updateMessage(messageDO);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public Object updateMessageContent(MessageAdapterModel model, String content, String time) {
        return rewriteMessage(model, content, time);
    }

    public Object updateRelationContent(MessageAdapterModel model, String content, String time) {
        return rewriteMessage(model, content, time);
    }

    /**
     * 新粉丝消息中的关注状态变了
     */
    public void updateFollowStatus(MessageAdapterModel model, int followStatus) {
        model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().setIsfollow(followStatus);
        try {
            MessageDO messageDO = model.getMessageDO();
            JSONObject json = new JSONObject(new String(Base64Str.decode(messageDO.getOriginalData())));
            JSONObject message = json.optJSONObject("message");
            JSONObject fans = message == null ? null : message.optJSONObject("fans");
            JSONObject target = fans != null ? fans : message;
            if (target != null) {
                target.put("isfollow", followStatus);
                messageDO.setOriginalData(new String(Base64Str.encode(json.toString().getBytes())));
                messageDBManager.updateMessage(messageDO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (CommomCallBack callback : new ArrayList<CommomCallBack>(followCallbacks)) {
            callback.onResult(model);
        }
    }

    /**
     * 资讯回复消息改用表中最新的一条
     */
    public void updateReplyNewsMessage(int newsId, String jsonStringBase64) {
        for (MessageDO messageDO : messageDBManager.getMessageListByType(getUserId3(), MsgType.REPLY_NEWS)) {
            if (new MessageAdapterModel(messageDO).getNews_id() == newsId) {
                messageDO.setOriginalData(jsonStringBase64);
                messageDBManager.updateMessage(messageDO);
            }
        }
        EventBus.getDefault().post(new UpdateMessageEvent(null));
    }

    /**
     * 私信会话行的内容换成 content（如清空聊天记录后）
     */
    public void updateSessionContent(String sessionId, String content) {
        MessageDO session = messageDBManager.getChatSession(getUserId3(), sessionId);
        if (session == null) {
            return;
        }
        try {
            JSONObject frame = new JSONObject(new String(Base64Str.decode(session.getOriginalData())));
            JSONObject data = new JSONObject(frame.optString("data", "{}"));
            data.put("content", content);
            frame.put("data", data.toString());
            session.setOriginalData(new String(Base64Str.encode(frame.toString().getBytes())));
            messageDBManager.updateMessage(session);
            EventBus.getDefault().post(new UpdateMessageEvent(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 会话已不可用（如对方被拉黑）：从列表中去掉
     */
    public void refreshSession(String sessionId, CommomCallBack callBack) {
        int count = messageDBManager.deleteChatSession(getUserId3(), sessionId);
        EventBus.getDefault().post(new DeleteMessageEvent(null));
        if (callBack != null) {
            callBack.onResult(count > 0);
        }
    }

    // ---------------- 已读 ----------------

    public void markSessionRead(String sessionId) {
        MessageDO session = messageDBManager.getChatSession(getUserId3(), sessionId);
        if (session != null && session.getUpdates() > 0) {
            messageDBManager.markRead(session);
            EventBus.getDefault().post(new UpdateMessageEvent(null));
        }
    }

    public void markSessionReadAsync(final String sessionId) {
        submitLocalTask("markSessionRead", new Runnable() {
            @Override
            public void run() {
                markSessionRead(sessionId);
            }
        });
    }

    /**
     * 列表中这些行所属类型的消息全部已读（私信会话按会话）
     */
    public Object markModelsReadByType(List<MessageAdapterModel> models) {
        boolean changed = false;
        if (models != null) {
            for (MessageAdapterModel model : models) {
                MessageDO messageDO = model.getMessageDO();
                if (messageDO.getType() == TYPE_CHAT) {
                    markSessionRead(model.getSessionId());
                    changed = true;
                } else if (messageDO.getType() != 0) {
                    changed |= messageDBManager.markReadByType(getUserId3(), messageDO.getType()) > 0;
                    messageDO.setUpdates(0);
                }
            }
        }
        return changed;
    }

    /**
     * 这些消息已读
     */
    public Object markAsRead(List<MessageAdapterModel> models) {
        boolean changed = false;
        if (models != null) {
            for (MessageAdapterModel model : models) {
                changed |= messageDBManager.markRead(model.getMessageDO()) > 0;
            }
        }
        return changed;
    }

    public void clearUpdates(MessageAdapterModel model) {
        messageDBManager.markRead(model.getMessageDO());
    }

    public Object saveReadState(MessageAdapterModel model) {
        return messageDBManager.markRead(model.getMessageDO()) > 0;
    }

    /**
     * 资讯回复消息已读
     */
    public void clearReplyNewsMessage(int newsId) {
        for (MessageDO messageDO : messageDBManager.getMessageListByType(getUserId3(), MsgType.REPLY_NEWS)) {
            if (new MessageAdapterModel(messageDO).getNews_id() == newsId) {
                messageDBManager.markRead(messageDO);
            }
        }
        EventBus.getDefault().post(new UpdateMessageEvent(null));
    }

    /**
     * 柚妈消息已读
     */
    public void clickYoumaItem(String sn) {
        MessageDO messageDO = messageDBManager.findBySn(getUserId3(), sn);
        if (messageDO != null) {
            messageDBManager.markRead(messageDO);
        }
    }

    /**
     * 已读状态同步到用户的其他应用
     */
    public void syncMessage(MessageAdapterModel model) {
        MessageSyn.getInstance().sendSync(context, model.getMessageDO().getType(), model.getUpdated_date(),
                String.valueOf(model.getTopic_id()));
    }

    /**
     * 点开通知后：这类通知的计数随未读数重算
     */
    public void postNotifyCount(int pushType, int notifyId) {
        LogUtils.info(TAG, "postNotifyCount pushType:" + pushType + " notifyId:" + notifyId);
        countUnreadByCategory(10030, null);
    }

    /**
     * 圈子回复的通知合并显示未读条数
     */
    public void notifyReplyCount(boolean reset) {
        int count = countUnread(MsgType.GROUP_REPLY) + countUnread(MsgType.GROUP_NOTICE);
        LogUtils.info(TAG, "notifyReplyCount reset:" + reset + " count:" + count);
        if (count > 1) {
            NotifycationController.getInstance().clearGroupNotifycation(getCommunityName2() + "回复", "你有" + count + "条新回复");
        }
    }

    /**
     * 提问回复的通知合并显示未读条数
     */
    public void notifyMamaNotice(boolean reset) {
        int count = countUnread(MsgType.ASK_REPLY);
        LogUtils.info(TAG, "notifyMamaNotice reset:" + reset + " count:" + count);
        if (count > 1) {
            NotifycationController.getInstance().clearAskNotifycation(context.getString(R.string.app_name), "你有" + count + "条提问回复");
        }
    }

    private int countUnread(int type) {
        int count = 0;
        for (MessageDO messageDO : messageDBManager.getMessageListByTypeUnread(getUserId3(), type)) {
            count += messageDO.getUpdates();
        }
        return count;
    }

    // ---------------- 删除 ----------------

    private boolean delete(MessageAdapterModel model) {
        MessageDO messageDO = model.getMessageDO();
        if (messageDO.getType() == TYPE_CHAT) {
            ChatController.getInstance().getChatManager().getDatabase().deleteFriendMsg(model.getSessionId());
            return messageDBManager.deleteChatSession(getUserId3(), model.getSessionId()) > 0;
        }
        return messageDBManager.deleteMessage(messageDO);
    }

    /**
     * 消息中心的一行可代表同类的几条消息（如几次关注的"新的好友"，只显示最新的一条）：这行删去后
     * 露出的同类新行原先合并在这行里，一并删去
     */
    private boolean deleteRow(MessageAdapterModel model) {
        List<Integer> rows = new ArrayList<Integer>();
        for (MessageAdapterModel row : getMessageModels()) {
            rows.add(row.getMessageDO().getColumnId());
        }
        int type = model.getMessageDO().getType();
        boolean deleted = delete(model);
        MessageDO hidden = deleted && type != TYPE_CHAT ? hiddenRow(rows, type) : null;
        while (hidden != null && messageDBManager.deleteMessage(hidden)) {
            hidden = hiddenRow(rows, type);
        }
        return deleted;
    }

    /**
     * 消息中心里 type 类的一行，不在 rows 之中
     */
    private MessageDO hiddenRow(List<Integer> rows, int type) {
        for (MessageAdapterModel row : getMessageModels()) {
            if (row.getMessageDO().getType() == type && !rows.contains(row.getMessageDO().getColumnId())) {
                return row.getMessageDO();
            }
        }
        return null;
    }

    /**
     * 删除一条消息（后台进行），之后发出 DeleteMessageEvent 并回调是否成功
     */
    public void deleteMessage(final MessageAdapterModel model, boolean showProgress, final CommomCallBack callBack) {
        runDelete(model, true, callBack);
    }

    /**
     * 删除消息中心的一行（连同它合并的同类消息），不发 DeleteMessageEvent（批量删除时由调用者发一次）
     */
    public void deleteMessage2(MessageAdapterModel model, boolean showProgress, CommomCallBack callBack) {
        runDelete(model, false, callBack);
    }

    private void runDelete(final MessageAdapterModel model, final boolean postEvent, final CommomCallBack callBack) {
        ThreadUtil.addTask(context, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return postEvent ? delete(model) : deleteRow(model);
            }

            @Override
            public void onFinish(Object result) {
                if (postEvent) {
                    EventBus.getDefault().post(new DeleteMessageEvent(model));
                }
                if (callBack != null) {
                    callBack.onResult(result);
                }
            }
        });
    }

    public void deleteSession(String sessionId, CommomCallBack callBack) {
        List<String> ids = new ArrayList<String>();
        ids.add(sessionId);
        deleteSessions(ids, callBack);
    }

    /**
     * 删除私信会话和它们的聊天记录
     */
    public void deleteSessions(final List<String> sessionIds, final CommomCallBack callBack) {
        ThreadUtil.addTask(context, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                boolean deleted = false;
                for (String sessionId : sessionIds) {
                    ChatController.getInstance().getChatManager().getDatabase().deleteFriendMsg(sessionId);
                    deleted |= messageDBManager.deleteChatSession(getUserId3(), sessionId) > 0;
                }
                return deleted;
            }

            @Override
            public void onFinish(Object result) {
                EventBus.getDefault().post(new DeleteMessageEvent(null));
                if (callBack != null) {
                    callBack.onResult(result);
                }
            }
        });
    }

    /**
     * 删除某个圈子（发布者）的社区消息
     */
    public void deletePublisherMessage(int publisherId) {
        for (MessageDO messageDO : messageDBManager.getMessageListByType(getUserId3(), MsgType.COMMUNITY)) {
            if (new MessageAdapterModel(messageDO).getPublisherId() == publisherId) {
                messageDBManager.deleteMessage(messageDO);
            }
        }
        EventBus.getDefault().post(new DeleteMessageEvent(null));
    }

    /**
     * 删除某篇资讯的回复消息
     */
    public void deleteReplyNewsMessage(int newsId) {
        for (MessageDO messageDO : messageDBManager.getMessageListByType(getUserId3(), MsgType.REPLY_NEWS)) {
            if (new MessageAdapterModel(messageDO).getNews_id() == newsId) {
                messageDBManager.deleteMessage(messageDO);
            }
        }
        EventBus.getDefault().post(new DeleteMessageEvent(null));
    }

    /**
     * 删除确认的提示语
     */
    public String getDeleteTip(List<MessageAdapterModel> models) {
        int count = models == null ? 0 : models.size();
        return count > 1 ? "确定删除选中的" + count + "条消息吗？" : "确定删除这条消息吗？";
    }

    // ---------------- 勾选 ----------------

    public void setSelectAll(List<MessageAdapterModel> models, boolean select) {
        if (models != null) {
            for (MessageAdapterModel model : models) {
                model.setSelect(select);
            }
        }
    }

    public void setAllSelect(List<MessageAdapterModel> models, boolean select) {
        setSelectAll(models, select);
    }

    public void setSelected(List<MessageAdapterModel> models, boolean select) {
        setSelectAll(models, select);
    }

    public boolean allSelected(List<MessageAdapterModel> models) {
        if (models == null || models.isEmpty()) {
            return false;
        }
        for (MessageAdapterModel model : models) {
            if (!model.isSelect()) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllSelect(List<MessageAdapterModel> models) {
        return allSelected(models);
    }

    /**
     * 全部选中时（此时可全部删除）
     */
    public boolean canDeleteAll(List<MessageAdapterModel> models) {
        return allSelected(models);
    }

    public boolean hasSelected(List<MessageAdapterModel> models) {
        if (models != null) {
            for (MessageAdapterModel model : models) {
                if (model.isSelect()) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------- 跳转 ----------------

    /**
     * 点消息后去的页面：协议地址（oblatia:///...）交给路由，网页地址用网页打开
     */
    public Intent getJumpIntent(MessageAdapterModel model) {
        if (model == null) {
            return null;
        }
        if (model.getMessageDO().getType() == TYPE_CHAT) {
            Intent intent = new Intent(context, MessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
        String uri = !TextUtils.isEmpty(model.getUri()) ? model.getUri() : model.getUri_push();
        if (!TextUtils.isEmpty(uri)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
        if (!TextUtils.isEmpty(model.getUrl())) {
            return WebViewActivity.getIntent(context, model.getUrl(), model.getUrl_title(), TextUtils.isEmpty(model.getUrl_title()), false, true);
        }
        Intent intent = new Intent(context, MessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 点一条消息：打开它的页面
     */
    public void handleItemClick(Context context, MessageAdapterModel model) {
        Intent intent = getJumpIntent(model);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 修正旧版本保存的私信会话中不认识的内容类型（按文本显示）
     */
    public void fixChatMediaType() {
        for (MessageDO session : messageDBManager.getMessageListByType(getUserId3(), TYPE_CHAT)) {
            MessageAdapterModel model = new MessageAdapterModel(session);
            if (model.getPeerModel() != null && model.getChatMediaType() != 1 && model.getChatMediaType() != 2
                    && model.getChatMediaType() != 7) {
                try {
                    JSONObject frame = new JSONObject(new String(Base64Str.decode(session.getOriginalData())));
                    JSONObject data = new JSONObject(frame.optString("data", "{}"));
                    data.put("media_type", 1);
                    frame.put("data", data.toString());
                    session.setOriginalData(new String(Base64Str.encode(frame.toString().getBytes())));
                    messageDBManager.updateMessage(session);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
