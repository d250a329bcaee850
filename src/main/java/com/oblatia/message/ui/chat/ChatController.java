/*
 * Coordinates one-to-one chat for the signed-in user: it builds outgoing messages, stores them,
 * sends them over the socket and tracks their delivery state. A send first goes through
 * MessageController.saveChatMessage. Only when that reports success is the model written to the
 * local chat database by ChatManager, pushed through SocketManager and added to an in-memory send
 * queue keyed by sn. dequeueSend removes entries from that queue, and resendQueued pushes all of
 * them again. Loads and queries hand results back through an OnNotifationListener or an EventBus
 * ChatMsgEvent, and the singleton also keeps the current session id, a chatting flag and a cache
 * of image-message models.
 */
package com.oblatia.message.ui.chat;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.SDKUtils;
import com.oblatia.framework.imageuploader.ImageUploadListener;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.expression.controller.ExpressionController;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.event.ChatMsgEvent;
import com.oblatia.message.event.ClearChatEvent;
import com.oblatia.message.model.PersonalSimpleModel;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.pushsdk.socket.SocketManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ChatController extends SeeyouController {

    /**
     * Lazily created by getInstance, so one instance serves the whole process.
     */
    private static ChatController sInstance = null;
    private static final String TAG = "ChatController";
    /**
     * Holds messages that were sent but not yet removed by dequeueSend; it keeps at most one entry
     * per sn, so sending the same model twice does not grow it.
     */
    private List<ChatModel> sendQueue = new ArrayList<ChatModel>();
    private ChatManager chatManager = null;
    private Context context;
    /**
     * Holds image-message models keyed by their local file path while an upload runs; the map is
     * created on the first putModel.
     */
    private HashMap<String, ChatModel> chatModelCache;
    /**
     * Starts empty, and isCurrentSession never matches an empty id, so no session is current until
     * setCurrentSession receives a non-empty one.
     */
    private String currentSession = "";
    private boolean chatting;


    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two racing threads from both constructing one.
     */
    public static ChatController getInstance() {
        if (sInstance == null) {
            synchronized (ChatController.class) {
                if (sInstance == null) {
                    sInstance = new ChatController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Both the ChatManager and the context come from the application-wide BeanManager context, so
     * the singleton never holds a screen's context.
     */
    private ChatController() {
        chatManager = new ChatManager(BeanManager.getInstance().getContext());
        context = BeanManager.getInstance().getContext();

    }

    /**
     * Rebuilds the manager if the field is null, so callers can use the result without a null
     * check.
     */
    public ChatManager getChatManager() {
        if (chatManager == null) {
            chatManager = new ChatManager(BeanManager.getInstance().getContext());
        }
        return chatManager;
    }

    /**
     * The send has two stages: MessageController must first report success as a Boolean, and only
     * then is the message stored locally and pushed out, with callBack receiving the socket status
     * as an Integer. On a false result the user sees a toast and callBack is never called, so
     * callers must not wait for it. Exceptions thrown while starting the save are logged and
     * swallowed.
     */
    public void sendChatMessage(final ChatModel model, final CommomCallBack callBack) {
        try {
            MessageController.getInstance().saveChatMessage(model, true, new CommomCallBack() {
                @Override
                public void onResult(Object object) {
                    // The unboxing cast assumes saveChatMessage always reports a Boolean; null or
                    // another type would throw here inside the callback.
                    boolean succeed = (boolean) object;
                    if (succeed) {
                        getChatManager().saveChatModel(model);
                        // An isfake value above 1 goes through the public-service channel; 0 and 1
                        // go to the recipient by id. resendQueued splits the same way, so a queued
                        // message is resent through the channel it was first sent on.
                        int status = model.isfake > 1 ? sendDirect(model) : sendToRecipient(model);
                        if (callBack != null)
                            callBack.onResult(status);
                    } else
                        ToastUtils.showToast(context, "发送失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends by msg_to and enqueues the model whatever the returned status, so a failed send stays
     * queued for resendQueued. A status of -9993 also triggers loginCurrentUser before the status
     * is returned.
     */
    private int sendToRecipient(ChatModel model) {
        int status = SocketManager.getInstance().sendChatMessage(model.msg_to, model);
        enqueueSend(model);
        if (status == -9993)
            SocketManager.getInstance().loginCurrentUser();
        return status;
    }

    /**
     * Takes the same steps as sendToRecipient but uses the public-service channel, which takes
     * only the model.
     */
    private int sendDirect(ChatModel model) {
        int status = SocketManager.getInstance().sendPublicServiceMessage(model);
        enqueueSend(model);
        if (status == -9993)
            SocketManager.getInstance().loginCurrentUser();
        return status;
    }

    /**
     * Creates the map on first use; a second put with the same key replaces the earlier model.
     */
    public void putModel(String key, ChatModel chatModel) {
        if (chatModelCache == null) {
            chatModelCache = new HashMap<>();
        }
        chatModelCache.put(key, chatModel);
    }

    public void removeModel(String key) {
        if (chatModelCache != null) {
            chatModelCache.remove(key);
        }
    }

    public boolean hasModel(String key) {
        return chatModelCache != null && chatModelCache.containsKey(key);
    }

    /**
     * Returns a fresh empty ChatModel only while the map has never been created. Once the map
     * exists, an unknown key yields null, so callers should check hasModel first.
     */
    public ChatModel getModel(String key) {
        return chatModelCache == null ? new ChatModel() : chatModelCache.get(key);
    }

    /**
     * Scans the queue linearly and compares sn with StringUtils.isEqual; the model is appended
     * only when no queued entry has the same sn.
     */
    private void enqueueSend(ChatModel chatModel) {
        boolean isExisted = false;
        for (ChatModel cChatModel : sendQueue) {
            if (StringUtils.isEqual(cChatModel.sn, chatModel.sn)) {
                isExisted = true;
                break;
            }
        }
        if (!isExisted) {
            LogUtils.log(TAG, "加入发送队列,sn：" + chatModel.sn);
            sendQueue.add(chatModel);
        } else
            LogUtils.log(TAG, "已存在发送队列,sn：" + chatModel.sn);
    }

    /**
     * Removes and returns the first queued model whose sn matches the argument's. That may be a
     * different object from the one passed in. Returns null when nothing matches or the scan
     * throws.
     */
    public ChatModel dequeueSend(ChatModel chatModel) {
        try {
            Iterator<ChatModel> iterator = sendQueue.iterator();
            while (iterator.hasNext()) {
                ChatModel cChatModel = iterator.next();
                if (StringUtils.isEqual(cChatModel.sn, chatModel.sn)) {
                    iterator.remove();
                    LogUtils.log(TAG, "从发送队列中移除，sn为：" + chatModel.sn);
                    return cChatModel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resends every queued model without removing any, and picks the channel by isfake exactly as
     * sendChatMessage does; entries leave the queue only through dequeueSend. Each -9993 status
     * triggers its own login call, and an exception aborts the rest of the loop.
     */
    public void resendQueued() {
        try {
            for (ChatModel model : sendQueue) {
                int status;
                if (model.isfake > 1) {
                    LogUtils.log(TAG, "从发送队列中重新发送数据，sn为：" + model.sn);
                    status = SocketManager.getInstance().sendPublicServiceMessage(model);
                } else {
                    LogUtils.log(TAG, "从发送队列中重新发送数据，sn为：" + model.sn);
                    status = SocketManager.getInstance().sendChatMessage(model.msg_to, model);
                }
                if (status == -9993)
                    SocketManager.getInstance().loginCurrentUser();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a local-only notice message for a friend at most once. It is skipped when the per-user,
     * per-friend hint flag is set or the session already has records. The flag is set before the
     * model is built, and the model is only saved to the database, never sent over the socket.
     */
    public void sendPromotionHint(String friendId, String friendName, int hideESpace) {
        if (getChatManager().isHintShown(friendId) || getChatManager().hasChatRecords(SDKUtils.getSessionId("" + MessageController.getInstance().getUserId3(), friendId))) {
            return;
        }
        getChatManager().setHintShown(friendId);
        ChatModel model = new ChatModel();
        model.promotion = "可以与该用户开始聊天，如果聊天过程中接收到任何不良信息，请点击右上角的小人，举报该用户或将用户拉入黑名单以免继续被骚扰。";
        // Marks the model as a hint-only entry rather than an ordinary chat message.
        model.isOnlyShowHint = true;
        model.msg_from = MessageController.getInstance().getUserId3() + "";
        model.msg_to = friendId;
        model.session_id = SDKUtils.getSessionId(model.msg_from, model.msg_to);
        model.to_name = friendName;
        model.from_name = MessageController.getInstance().getNickName();
        model.msg_time = String.valueOf(System.currentTimeMillis());
        model.media_type = 1;
        model.isSend = 0;
        model.isfake = hideESpace;
        // Takes its sn from SocketManager.getSN, whereas createTextMessage takes it from
        // MessageController.getSocketData.
        model.sn = SocketManager.getInstance().getSN();
        getChatManager().saveChatModel(model);

    }

    /**
     * Sets the status on the in-memory model, passes the model to the listener, then writes the
     * status to the database row found by session and sn; 2 is ChatModelStatus.STATUS_FAILED.
     */
    public void updateSendStatus2(String session_id, ChatModel chatModel, int status,
                                    final OnNotifationListener onNotifationListener) {
        chatModel.isSend = status;
        if (onNotifationListener != null) {
            onNotifationListener.onNitifation(chatModel);
        }
        getChatManager().getDatabase().updateSendStatus(session_id, chatModel.sn, status);
    }

    public void updateImageProgress(List<ChatModel> data, String filePath, int imageSendProgress, final OnNotifationListener onNotifationListener) {
        try {
            if (StringUtils.isNull(filePath) || data == null || data.size() == 0) {
                return;
            }
            ChatModel cChatModel;
            // Walks the list from the end, so when several entries share a local path, only the
            // one nearest the end is updated, in memory and in the database. The listener receives
            // the path even when no entry matched; an empty path or a null or empty list returns
            // before any notification.
            for (int i = data.size() - 1; i >= 0; i--) {
                cChatModel = data.get(i);
                if (filePath.equals(cChatModel.image_local_url)) {
                    LogUtils.log(TAG, "file upload progress2:" + imageSendProgress + ";filePath:" + filePath);
                    cChatModel.imageSendProgress = imageSendProgress;
                    getChatManager().getDatabase().updateImageUploadProgress(cChatModel.session_id, cChatModel.sn, cChatModel.imageSendProgress);
                    break;
                }
            }
            if (onNotifationListener != null) {
                LogUtils.log(TAG, "file upload progress3:" + imageSendProgress + ";filePath:" + filePath);
                onNotifationListener.onNitifation(filePath);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建文本消息
     *
     * @param content    被发送的内容
     * @param friendId   被发送的对方id
     * @param friendName 被发送的对方名称
     * @param hideESpace 写入 isfake
     * @param chatType   聊天类型
     * @param friendType 对方用户类型
     */
    public ChatModel createTextMessage(String content, String friendId, String friendName, int hideESpace, int chatType, int friendType) {
        // Builds a pending text model (isSend 0) from the current user to friendId, with a fresh
        // sn and the current time, and flags gif content. It then hands the model to
        // dispatchMessage and returns it at once, before the asynchronous send finishes.
        String userId3 = "" + MessageController.getInstance().getUserId3();
        ChatModel chatModel = new ChatModel();
        chatModel.content = content;
        chatModel.msg_from = userId3;
        chatModel.msg_to = friendId;
        chatModel.session_id = SDKUtils.getSessionId(chatModel.msg_from, chatModel.msg_to);
        chatModel.to_name = friendName;
        chatModel.from_name = MessageController.getInstance().getNickName();
        chatModel.msg_time = String.valueOf(System.currentTimeMillis());
        chatModel.media_type = 1;
        chatModel.isSend = 0;
        chatModel.isfake = hideESpace;
        chatModel.sn = MessageController.getInstance().getSocketData();
        chatModel.user_type = friendType;
        chatModel.chat_type = chatType;
        LogUtils.log(TAG, "chat sn send:" + chatModel.toString() + " chatModel.sn :" + chatModel.sn);
        if (ExpressionController.getInstance().isGif(content)) {
            LogUtils.log(TAG, "i am gif");
            chatModel.isGif = true;
        }
        // This id puts the friend id first, while the model's session_id puts the sender first;
        // dispatchMessage uses it only to mark the row failed when the socket status is negative.
        String session_id = SDKUtils.getSessionId(friendId, userId3);

        dispatchMessage(session_id, chatModel);
        return chatModel;
    }

    private void dispatchMessage(final String session_id, final ChatModel chatModel) {
        // Only media types 1 and 2 are handled. Type 1 is sent and marked STATUS_FAILED on a
        // negative status, type 2 only shows a toast, and any other type is ignored.
        switch (chatModel.media_type) {

            case 1:
                sendChatMessage(chatModel, new CommomCallBack() {
                    @Override
                    public void onResult(Object object) {
                        // Only negative statuses count as failure; zero and positive values leave
                        // the pending status untouched.
                        int status = (int) object;
                        if (status < 0) {
                            updateSendStatus2(session_id, chatModel, 2, null);
                        }
                    }
                });
                break;

            case 2:
                ToastUtils.showToast(context, "图片发送请使用旧的方法");
                break;
        }


    }

    public void sendMediaMessage(final String session_id,
                                   final ChatModel chatModel,
                                   final OnNotifationListener onNotifationListener,
                                   ImageUploadListener uploadListener) {
        // Type 1 follows the text path and then notifies the listener with the model whatever the
        // status was. Type 2 caches the model under its local path, saves it without a callback
        // and starts an upload with compression and a thumbnail, leaving completion to
        // uploadListener. A null model returns at once, and other types do nothing.
        if (chatModel == null) return;
        switch (chatModel.media_type) {
            case 1:
                sendChatMessage(chatModel, new CommomCallBack() {
                    @Override
                    public void onResult(Object object) {
                        int status = (int) object;
                        if (status < 0) {
                            updateSendStatus2(session_id, chatModel, 2, null);
                        }
                        if (onNotifationListener != null)
                            onNotifationListener.onNitifation(chatModel);
                    }
                });
                break;

            case 2:
                UnUploadPicModel unUploadPicModel = new UnUploadPicModel();
                unUploadPicModel.strFilePathName = chatModel.image_local_url;
                // Falls back to the last segment of the local path when no file name was set; for
                // example, "/sdcard/a/b.jpg" gives "b.jpg".
                unUploadPicModel.strFileName = StringUtils.isNull(chatModel.image_file_name)
                        ? new File(chatModel.image_local_url).getName() : chatModel.image_file_name;
                LogUtils.log(TAG, "chat url:" + chatModel.image_local_url + ";name:" + chatModel.image_file_name);
                // Caching by local path lets upload callbacks find the model again through
                // getModel(image_local_url).
                putModel(chatModel.image_local_url, chatModel);
                MessageController.getInstance().saveChatMessage(chatModel, true, null);
                ImageUploader.getInstance().uploadPic(unUploadPicModel, UploadParams.newBuilder().withCompress(true).withThumbnail(true).build(), uploadListener);

                break;

        }


    }

    /**
     * Runs as a background task that, for every friend table, calls updateSendStatus with the
     * current user id and the codes 0 (pending) and 2 (failed). listFriendTables returns an empty
     * list when nobody is logged in, so the loop then does nothing.
     */
    private void resetSendingStatus(final Context cxt) {
        ThreadUtil.runTask(cxt, "", new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                List<String> tableNameList = getChatManager().listFriendTables(cxt);
                for (String tblName : tableNameList) {
                    getChatManager().getDatabase().updateSendStatus(tblName, MessageController.getInstance().getUserId3(), 0, 2);
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {

            }
        });
    }


    public void resendUnsent() {
        try {
            // Does nothing when logged out. The status reset is only queued as a background task,
            // so fixChatMediaType can run before that reset finishes.
            if (MessageController.getInstance().isLoggedIn()) {
                resetSendingStatus(context);
                MessageController.getInstance().fixChatMediaType();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends the model and decides whether its time label is shown. lastShowTime carries forward
     * the time of the last shown label, so each gap is measured against that label, not the
     * previous message. Example: with an anchor of 1,000,000 ms, a message at 1,200,000 is 200,000
     * apart, under the 300,000 limit, so it inherits 1,000,000 unlabeled; one at 1,400,000 is
     * 400,000 apart, gets a label and becomes the new anchor. The first message in an empty list
     * is always labeled.
     */
    public void addWithShowTime(ChatModel chatModel, List<ChatModel> list) {
        if (list == null || chatModel == null) {
            return;
        }
        try {
            int size = list.size();
            long msgTime;
            if (size > 0) {
                // 获取最新一条数据
                msgTime = list.get(size - 1).lastShowTime;
                // 获取当前数据
                long curMsgTime = StringUtils.parseLong(chatModel.msg_time);
                // 如果两条数据相隔时间大于5分钟
                if (curMsgTime - msgTime > 1000 * 60 * 5) {
                    // 显示
                    chatModel.lastShowTime = curMsgTime;
                    chatModel.isShowTime = true;
                } else {
                    chatModel.lastShowTime = msgTime;
                }
            } else {
                chatModel.lastShowTime = StringUtils.parseLong(chatModel.msg_time);
                chatModel.isShowTime = true;
            }
            // The add sits inside the try, so an exception in the steps above leaves the model out
            // of the list.
            list.add(chatModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载聊天数据
     */
    void loadChatMessages(final String session_id, final String friendId) {
        // Submits a local task named with the current time. When logged in, the task reads every
        // message of session_id and posts them in a ChatMsgEvent flagged false. A null result
        // becomes an empty list, so subscribers always get a list; when logged out nothing is
        // posted.
        submitLocalTask("loadChatMsgs" + System.currentTimeMillis(), new Runnable() {

            @Override
            public void run() {
                if (MessageController.getInstance().isLoggedIn()) {
                    List<ChatModel> list = getChatManager().getDatabase().selectAllMsg(session_id, false);
                    if (list == null)
                        list = new ArrayList<ChatModel>();
                    if (list.size() > 0) {
                        // The marker key is rebuilt friend-first from friendId and the user id
                        // rather than taken from session_id. ChatManager keeps marks in memory, so
                        // each key is marked once per process.
                        String sessionId = SDKUtils.getSessionId(friendId, StringUtils.valueOf(MessageController.getInstance().getUserId3()));
                        // get whether has marked session
                        if (!getChatManager().isSessionMarked(sessionId)) {
                            getChatManager().markSession(sessionId);
                        }
                    }
                    EventBus.getDefault().post(new ChatMsgEvent(list, false));
                }
            }
        });
    }

    void loadHistoryMessages(Activity activity, final String sessionId, final String friendId, final long time, final OnNotifationListener onNotifationListener) {
        // Runs only when logged in, otherwise the listener is never called. The query runs in
        // onExcute, and its list, which may be null or empty, reaches the listener in onFinish.
        if (MessageController.getInstance().isLoggedIn()) {
            ThreadUtil.runTask(activity, "", new ThreadUtil.ITasker() {

                @Override
                public Object onExcute() {
                    List<ChatModel> listHistoryChats = getChatManager().getDatabase().getAllMsgList(sessionId, friendId, time);
                    if (listHistoryChats != null && listHistoryChats.size() > 0) {
                        // This local id shadows the sessionId parameter: the parameter drives the
                        // query, and this friend-first id drives session marking.
                        String sessionId = SDKUtils.getSessionId(friendId, StringUtils.valueOf(MessageController.getInstance().getUserId3()));
                        // get whether has marked session
                        if (!getChatManager().isSessionMarked(sessionId)) {
                            LogUtils.log(TAG, "handleUpdateSendStatus");
                            getChatManager().markSession(sessionId);

                        }
                        // The gif check only logs; no model is changed.
                        for (ChatModel cChatModel : listHistoryChats) {
                            String content = cChatModel.content;
                            if (cChatModel.media_type == 1 && ExpressionController.getInstance().isGif(content)) {
                                LogUtils.log(TAG, "检测到gif:" + content);
                            }

                        }

                    }
                    return listHistoryChats;
                }

                @Override
                public void onFinish(Object result) {
                    if (onNotifationListener != null)
                        onNotifationListener.onNitifation(result);
                }
            });
        }
    }

    void fetchReceiveList(final String session_id, final String removeId, final int offset) {
        // Posts with the event flag true, unlike loadChatMessages' false. There is no login check,
        // and the list is posted even if null.
        submitLocalTask("getReceiveList" + System.currentTimeMillis(), new Runnable() {

            @Override
            public void run() {
                List<ChatModel> listReceiveChats = getChatManager().getDatabase().getReceiveMsgList(session_id, removeId, offset);
                EventBus.getDefault().post(new ChatMsgEvent(listReceiveChats, true));

            }
        });
    }

    void getReceiveMessages(final String session_id, final String removeId, final int offset, final OnNotifationListener onNotifationListener) {
        // Unlike fetchReceiveList, queries the database on the caller's thread and answers through
        // the listener; nothing happens when logged out.
        if (MessageController.getInstance().isLoggedIn()) {
            List<ChatModel> listReceiveChats = getChatManager().getDatabase().getReceiveMsgList(session_id, removeId, offset);
            if (onNotifationListener != null)
                onNotifationListener.onNitifation(listReceiveChats);
        }
    }

    public void addAllWithShowTime(List<ChatModel> listNoSend, List<ChatModel> listChats) {
        if (listNoSend == null || listChats == null) {
            return;
        }
        // Adds each model in order through addWithShowTime, so each label is measured against the
        // anchor left by the model before it.
        for (ChatModel mChatModel : listNoSend) {
            addWithShowTime(mChatModel, listChats);
        }

    }

    /**
     * 本地保存的同一条私信（同会话同 sn），没有时为空
     */
    public ChatModel queryChatModel(ChatModel chatModel) {
        // Falls back to an id derived from msg_from and msg_to when the model carries no
        // session_id.
        String sessionId = chatModel.session_id != null ? chatModel.session_id
                : SDKUtils.getSessionId(chatModel.msg_from, chatModel.msg_to);
        return getChatManager().getDatabase().getChatModelBySn(sessionId, chatModel.sn);
    }

    /**
     * 收到 friendId 的私信：正在与她聊天时会话直接记为已读
     */
    public void updateUnreadCount(String friendId, String friendName, int count) {
        // The id is friend-first, and only when it equals the session given to setCurrentSession
        // is the session marked read, asynchronously; otherwise the call has no effect.
        String sessionId = SDKUtils.getSessionId(friendId, String.valueOf(MessageController.getInstance().getUserId3()));
        if (isCurrentSession(sessionId)) {
            MessageController.getInstance().markSessionReadAsync(sessionId);
        }
    }

    public boolean isCurrentSession(String session) {
        // Both checks are needed because currentSession starts empty; without the non-empty test,
        // an empty argument would match it.
        return StringUtils.isEqual(currentSession, session) && !StringUtils.isNull(session);
    }
    public void setCurrentSession(String session) {
        currentSession = session;
    }

    public boolean getChatting() {
        return chatting;
    }

    public void setChatting(boolean chatting) {
        this.chatting = chatting;
    }

    public void fetchPersonalInfo(final int userId, final OnNotifationListener onNotifationListener) {
        // The listener always receives a PersonalSimpleModel: an empty one when the request fails,
        // the body is empty or parsing throws, and otherwise one built from the JSON body.
        ThreadUtil.runTask(context, "", new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                PersonalSimpleModel user = new PersonalSimpleModel();
                try {
                    HttpResult result = getChatManager().requestPersonalInfo(context, userId);
                    if (result != null && result.isSuccess() && !StringUtils.isNull(result.getResult().toString())) {
                        JSONObject jsonObject = new JSONObject(result.getResult().toString());
                        user = new PersonalSimpleModel(jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return user;
            }

            @Override
            public void onFinish(Object result) {
                if (onNotifationListener != null)
                    onNotifationListener.onNitifation(result);
            }
        });
    }

    public void callWithResult(final Context cxt, final int u3, final int type, String processingTips, final OnNotifationListener onNotifationListener) {
        // Runs sendFriendRequest in the background with processingTips as the progress text, and
        // reports true only for a non-null successful result; any other outcome reports false.
        ThreadUtil.runTask(cxt, false, processingTips, new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                return getChatManager().sendFriendRequest(cxt, u3, type);
            }

            @Override
            public void onFinish(Object result) {
                HttpResult httpResult = (HttpResult) result;
                if (httpResult != null && httpResult.isSuccess()) {
                    if (onNotifationListener != null)
                        onNotifationListener.onNitifation(true);
                } else {
                    if (onNotifationListener != null)
                        onNotifationListener.onNitifation(false);
                }

            }
        });
    }

    /**
     * 拉黑（type 为 0）或移出黑名单（type 为 1），结果以 true/false 回调
     */
    public void updateBlackList(final Context cxt, final int u3, final int type, String processingTips, final OnNotifationListener onNotifationListener) {
        // Works like callWithResult but for the blacklist request; a null result counts as
        // failure.
        ThreadUtil.runTask(cxt, false, processingTips, new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                return getChatManager().requestBlackList(cxt, u3, type);
            }

            @Override
            public void onFinish(Object result) {
                HttpResult httpResult = (HttpResult) result;
                if (onNotifationListener != null) {
                    onNotifationListener.onNitifation(httpResult != null && httpResult.isSuccess());
                }
            }
        });
    }

    public void openWebPage(String url) {
        try {
            // An empty title with useWebTitle lets the page supply its own title; the context
            // passed on is the BeanManager one held by this singleton, and any exception is logged
            // and dropped.
            WebViewParams tParams = WebViewParams.newBuilder()
                    .withUrl(url)
                    .withTitle("")
                    .withUseWebTitle(true)
                    .withIgnoreNight(false)
                    .withRefresh(false)
                    .build();
            WebViewActivity.enterActivity(context, tParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportUser(final Activity activity, final String toUserId, final String content, final int reportType) {
        // Shows the given progress text while the report is sent, then toasts the string resource
        // on success or a failure text otherwise.
        ThreadUtil.runTask(activity, "正在举报", new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                HttpResult hr = getChatManager().sendReport(activity, toUserId, content, reportType);
                // isSuccess is called without a null check, so this relies on sendReport returning
                // a result object.
                return hr.isSuccess();
            }

            @Override
            public void onFinish(Object result) {
                if ((boolean) result) {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.community_report));
                } else {
                    ToastUtils.showToast(activity, "举报失败");
                }
            }
        });
    }

    public void reopenChatDb() {
        // Delegates to ChatManager, which closes the current database and opens a new one.
        getChatManager().reopenDatabase();

    }


    public void deleteFriendMessages(final String friendId, final OnNotifationListener onNotifationListener) {
        if (MessageController.getInstance().isLoggedIn()) {
            // Deletes all messages with the friend in the background, and only when logged in. The
            // listener gets the raw result first, and ClearChatEvent is posted only when that
            // result is true; the cast assumes deleteFriendMsg returns a Boolean.
            ThreadUtil.runTask(context, "", new ThreadUtil.ITasker() {

                @Override
                public Object onExcute() {
                    return getChatManager().getDatabase().deleteFriendMsg(friendId);
                }

                @Override
                public void onFinish(Object result) {
                    if (onNotifationListener != null)
                        onNotifationListener.onNitifation(result);
                    if ((boolean) result) {
                        EventBus.getDefault().post(new ClearChatEvent(friendId));
                    }
                }
            });
        }
    }


}
