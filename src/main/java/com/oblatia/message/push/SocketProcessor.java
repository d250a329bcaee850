package com.oblatia.message.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.message.MessageController;
import com.oblatia.message.SocketLoginController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.event.ReceiveChatEvent;
import com.oblatia.message.event.UpdateMessageEvent;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.notifycation.FloatLayerController;
import com.oblatia.message.ui.chat.ChatController;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.pushsdk.model.PeerModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.pushsdk.model.SocketOperationKey;
import com.oblatia.pushsdk.model.StatusModel;
import com.oblatia.pushsdk.socket.SocketManager;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Socket 机制的逻辑
 */
public class SocketProcessor implements MsgProcessor {
    /**
     * Built for one intent; reconnectCount and reconnecting live on this instance, so each new
     * processor starts again from zero.
     */
    private static final String TAG = "SocketProcessor";
    private Context context;
    private int type;
    private Intent intent;
    /* 重连次数 */
    private int reconnectCount = 0;
    private boolean reconnecting = false;

    public SocketProcessor(Context context, int type, Intent intent) {
        this.context = context;
        this.type = type;
        this.intent = intent;
    }

    private MessageDO buildMessageDO(PushMsgModel push) {
        MessageDO messageDO = new MessageDO();
        messageDO.setName("");
        messageDO.setPushType(push.getPushType());
        messageDO.setLeapType(push.getLeapType());
        messageDO.setOriginalData(push.getJsonStringBase64()); // 原始数据
        messageDO.setSn(push.getMsgSn());
        messageDO.setType(push.getType());
        messageDO.setIcon(push.getIcon());
        messageDO.setUserId((long) MessageController.getInstance().getUserId());
        messageDO.setUpdates(1);
        messageDO.setVersionCode(PackageUtil.getVersionCode(context));
        return messageDO;
    }

    /**
     * Types 24, 25 and 26 and the red dot types are only logged and never written to the database;
     * 505 is checked twice.
     */
    private void saveMessage(MessageDO messageDO) {
        if (messageDO.getType() == 26 || messageDO.getType() == 24 ||
                messageDO.getType() == 25) {
            LogUtils.info(TAG, "密友圈消息,不进行插入数据库:" + messageDO.getType());
        } else if (messageDO.getType() == 28 || messageDO.getType() == 29 ||
                messageDO.getType() == MsgType.RED_DOT_MESSAGE || messageDO.getType() == MsgType.RED_DOT_NOTICE ||
                messageDO.getType() == 304 || messageDO.getType() == 305 ||
                messageDO.getType() == 504 || messageDO.getType() == 505 ||
                messageDO.getType() == 505) {
            LogUtils.info(TAG, "红点消息,不进行插入数据库:" + messageDO.getType());
        } else if (MessageController.getInstance().getMessageManager().addMessage(messageDO)) {
            LogUtils.info(TAG, "add message success");
            EventBus.getDefault().post(new UpdateMessageEvent(null));
        } else {
            LogUtils.error(TAG, "add message fail");
        }
    }

    private void handlePushData(PushMsgModel pushModel) {
        Log.d("dynamic", "handlePushData ");
    }

    /**
     * 是否要浮层
     *
     * @param messageDO
     */
    private void showFloatLayer(MessageDO messageDO) {
        try {
            // A failing Base64 decode is not a JSONException, so it is not caught here.
            String messageString = new String(Base64Str.decode(messageDO.getOriginalData()));
            JSONObject jsonObject = new JSONObject(messageString);
            // Missing "message" or "is_float" counts as false.
            boolean isFloat = StringUtil.getBooleanOrFalse(jsonObject.optJSONObject("message"), "is_float");
            if (isFloat) {
                FloatLayerController.getInstance().showFloatLayer(context, new MessageAdapterModel(messageDO), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @Cost
    public void process() {
        Log.d("dynamic", "execute ");
        // Cast or extra errors for any type are caught here and only printed.
        try {
            switch (type) {
                case 1:
                    // Types 1 and 2 are only logged by handlePushData.
                    PushMsgModel jpushMsgModel = (PushMsgModel) intent
                            .getSerializableExtra("socket_data");
                    handlePushData(jpushMsgModel);
                    break;
                case 2:
                    ArrayList<PushMsgModel> chatModels = (ArrayList<PushMsgModel>) intent
                            .getSerializableExtra("socket_data");
                    if (chatModels != null) {
                        for (PushMsgModel item : chatModels) {
                            handlePushData(item);
                        }
                    }
                    break;
                case 12:
                    List<PeerModel> offlineModels = (List<PeerModel>) intent
                            .getSerializableExtra("socket_data");
                    // Null or empty offline lists are skipped before any further handling.
                    if (offlineModels != null && offlineModels.size() > 0) {
                        handleOfflineChatModels(SocketOperationKey.RECEIVE_CHAT_OFFLINE_MSG, offlineModels);
                    }
                    break;
                case 10:
                    PeerModel peerModel = (PeerModel) intent
                            .getSerializableExtra("socket_data");
                    handleChatModel(SocketOperationKey.RECEIVE_CHAT_MSG, peerModel);
                    break;
                case 11:
                    PeerModel receivePeerModel = (PeerModel) intent
                            .getSerializableExtra("socket_data");
                    handleChatModel(SocketOperationKey.RECEIVE_CHAT_RESPONE_MSG, receivePeerModel);
                    break;
                case 40:
                    StatusModel statusModel = (StatusModel) intent
                            .getSerializableExtra("socket_data");
                    handleStatusModel(statusModel);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMessage(MessageDO messageDO) {
        MessageAdapterModel messageAdapterModel = new MessageAdapterModel(messageDO);
        MessageController.getInstance().showMessage(messageAdapterModel);
    }

    private void handleChatModel(SocketOperationKey key, PeerModel peerModel) {
        try {

            // A null peer or a peer with no chat model is dropped quietly.
            if (peerModel == null || peerModel.getChatModel() == null) {
                return;
            }

            ChatModel chatModel = peerModel.getChatModel();
            LogUtils.debug(TAG, " 接收器 handleChatModel media type:"+chatModel.media_type);
            // 状态不为 0 时沿用已存的消息内容
            ChatModel dbChatModel = ChatController.getInstance().queryChatModel(chatModel);
            // When a record is already stored and the incoming status is not 0, the stored to,
            // from, content, time and media type replace the incoming ones.
            if (dbChatModel != null && chatModel.msg_status != 0) {
                chatModel.msg_to = dbChatModel.msg_to;
                chatModel.msg_from = dbChatModel.msg_from;
                chatModel.content = dbChatModel.content;
                chatModel.msg_time = dbChatModel.msg_time;
                chatModel.media_type = dbChatModel.media_type;
            }

            // MSG_CHAT_PUBLIC_RESP is saved like a received message, but process never passes that
            // key.
            if( key == SocketOperationKey.RECEIVE_CHAT_MSG || key == SocketOperationKey.MSG_CHAT_PUBLIC_RESP){
                MessageAdapterModel messageAdapterModel = new MessageAdapterModel(peerModel, false,false,null);
                messageAdapterModel.getMessageDO().setUserId((long)MessageController.getInstance().getUserId() );
                messageAdapterModel.getMessageDO().setUpdates(1);
                MessageController.getInstance().saveMessage(messageAdapterModel, true);
            }else if( key == SocketOperationKey.RECEIVE_CHAT_RESPONE_MSG){
                // A response message is built with the second flag set to true and is saved
                // without setting updates.
                MessageAdapterModel messageAdapterModel = new MessageAdapterModel(peerModel, true,false,null);
                messageAdapterModel.getMessageDO().setUserId((long)MessageController.getInstance().getUserId());
                MessageController.getInstance().saveMessage(messageAdapterModel, true);
            }

            //红点处理
            chatModel.unread = 1;
            // This unread-count update runs for every key, before the key-specific steps below.
            ChatController.getInstance().updateUnreadCount(chatModel.msg_from, chatModel.from_name,0);

            List<ChatModel> chatModels = new ArrayList<>();
            if( key == SocketOperationKey.RECEIVE_CHAT_MSG ){
                ChatController.getInstance().getChatManager().saveChatModel(chatModel);

                // A negative status still saves the chat but leaves it out of handleChatModels.
                if (chatModel.msg_status >= 0) {
                    chatModels.add(chatModel);
                    saveChatModels(chatModels);
                }
                EventBus.getDefault().post(new ReceiveChatEvent(key, chatModel));
            }else if( key == SocketOperationKey.RECEIVE_CHAT_RESPONE_MSG ){
                ChatController.getInstance().getChatManager().updateChatModel(chatModel);
                EventBus.getDefault().post(new ReceiveChatEvent(key, chatModel));
            }else if( key == SocketOperationKey.MSG_CHAT_PUBLIC_RESP ){
                ChatController.getInstance().getChatManager().updateChatModel(chatModel);
                // For a public response the chat is saved and passed on only when it has content.
                if(!StringUtils.isEmpty(chatModel.content))
                {
                    ChatController.getInstance().getChatManager().saveChatModel(chatModel);
                    if (chatModel.msg_status >= 0) {
                        chatModels.add(chatModel);
                        saveChatModels(chatModels);
                    }
                }
                EventBus.getDefault().post(new ReceiveChatEvent(key, chatModel));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleOfflineChatModels(SocketOperationKey key, List<PeerModel> peerModels) {
        try {

            if (peerModels == null || peerModels.size() == 0) {
                return;
            }

            List<ChatModel> chatModels = new ArrayList<>();
            List<MessageAdapterModel> messageAdapterModels = new ArrayList<>();
            // A null chat model from a peer is added to the list as it is.
            for (PeerModel peerModel : peerModels) {
                chatModels.add(peerModel.getChatModel());

                MessageAdapterModel messageAdapterModel = new MessageAdapterModel(peerModel, false,false,null);
                messageAdapterModel.getMessageDO().setUserId((long) MessageController.getInstance().getUserId());
				messageAdapterModel.getMessageDO().setUpdates(1);
                messageAdapterModels.add(messageAdapterModel);
            }

            // Order: handle the chats, save the messages, save the chats, then post one event
            // carrying only the first chat.
            saveChatModels(chatModels);
            MessageController.getInstance().saveMessages(messageAdapterModels, true);
            ChatController.getInstance().getChatManager().saveChatModels(chatModels);
            EventBus.getDefault().post(new ReceiveChatEvent(key, chatModels.get(0)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleStatusModel(StatusModel statusModel) {

        if (statusModel == null) {
            return;
        }
        try {
            LogUtils.debug(TAG, " 接收器handleStatusModel ：" + statusModel.status);
            // Status 2 resends unsent messages, logs in again and resets the retry counter.
            if (statusModel.status == 2) {
                ChatController.getInstance().resendUnsent();
                SocketLoginController.getInstance().notifyCallbacks();

                reconnectCount = 0; // 将重连标记清除
            } else if (statusModel.status == 4
                    || statusModel.status == 3) {
                // Statuses 3 and 4 schedule at most one pending reconnect at a time, and only
                // while the network is up.
                if(!reconnecting && NetWorkStatusUtils.isNetworkAvailable(context)){
                    reconnectCount++;
                    // Counts from 1: attempts 1 to 5 run, and after that nothing more is scheduled
                    // until a status 2 resets the count.
                    if( reconnectCount <= 5 ){
                        reconnecting = true;
                        // Handler() binds to the calling thread's Looper, so this method must run
                        // on a thread that has one; the reconnect happens 10000 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reconnecting = false;
                                LogUtils.debug(TAG, "执行重连：" + reconnectCount);
                                SocketManager.getInstance().loginCurrentUser();
                            }
                        },10000);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveChatModels(List<ChatModel> chatModels) {
        MessageController.getInstance().handleChatModels(chatModels);
    }
}
