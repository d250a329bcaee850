/*
 * Declares the messaging operations other modules call, tagged with @ProtocolShadow naming
 * MessageFunctionImp. The methods cover several areas: unread counts and chat sessions, chat entry
 * through either direct launch or a returned Intent, and account lifecycle (login, logout,
 * switchAccount, updateAllMessageUserId). Others cover stored baby-album and XiaoYouZi read state,
 * raw message insertion and sending, and registration of receiver, Xiaomi and socket-login
 * callbacks. The unread queries return void and deliver their results only through the
 * CommomCallBack passed in.
 */
package com.oblatia.pregnancy.proxy;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.common.Callback2;
import com.oblatia.framework.ui.listener.OnCallBackListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ProtocolShadow("MessageFunctionImp")
public interface IMessageinFunction {

    public boolean isInChatPage(String sessionId);

    public void getUnreadMsgCount(CommomCallBack callBack);

    public void queryMessageUnreadByType(int type, CommomCallBack callBack);

    /**
     * Overload that takes several type codes in one call; the int version takes a single type.
     */
    public void queryMessageUnreadByType(int[] types, CommomCallBack callBack);

    public void enterChatActivity(Context context, String id, String name, int type, OnCallBackListener listener);

    /**
     * Intent-building counterpart of enterChatActivity with the same id, name and type but no
     * listener, for callers that start the activity themselves.
     */
    public Intent getChatActivityIntent(Context context, String id, String name, int type);

    public void enterAccountChatActivity(Activity activity, String id, String name, int type, int from);

    /**
     * Intent-building counterpart of enterAccountChatActivity; it lacks the from argument of the
     * launching version.
     */
    public Intent getAccountChatActivityIntent(Context context, String id, String name, int type);

    public void deleteChatSession(String sessionId, CommomCallBack callBack);

    public void init(String key, String value);

    public void saveSynData();

    public void login(int userId, boolean flag);

    public boolean deleteBabyAlbum(int id);

    public boolean updateBabyAlbumRead(int id);

    public ContentValues getBabyAlbum(long id);

    public List<ContentValues> getBabyAlbums();

    public boolean deleteXiaoYouZiWithBaby(long babyId);

    public boolean updateXiaoYouZiReadWithBaby(long babyId);

    public boolean updateReadWithSn(String sn);

    public Map<Long, Integer> getXiaoYouZiReadWithBabyAll();

    public void seeyouXiaoyouzi(Context context, String uri, int type, int from);

    public void logout();

    /**
     * Moves stored messages from oldUserId to newUserId.
     */
    public void updateAllMessageUserId(long oldUserId, long newUserId);

    public void switchAccount();

    public int sendMessage(String message);

    public void handleRebuildOldYouzijieMessageMove(List<String> messages);

    public void handleInsertOrUpdateChatData(List<HashMap<String, Object>> data);

    public void insertMessage(List<String> messages, boolean flag);

    public void unsetAlias(Context context, String alias, String type);

    public void addReceiverDataCallBack(CommomCallBack callBack);

    public void addXiaomiRegCallback(CommomCallBack callBack);

    public boolean isAtMessageActivity();

    public void finishMessageActivity();

    public void showMessageActivity(Context context, Bundle bundle);

    public String getSN();

    public void reportMessageClicked(Context context, String messageId);

    public void updateCommunityZanMessageItem(String id, String content);

    public void updateCommunityZanMessageItemReaded();

    public void updateMyFollowTopicMessageItem(String id, String content);

    public void updateMyFollowTopicMessageItemReaded();

    public void updateDynamicFollowMessageItem(String id, String content);

    public void addSocketLoginCallBack(Callback2 callback);

    /**
     * Counterpart of addSocketLoginCallBack; it takes a Callback2 to remove.
     */
    public void removeSocketLoginCallBack(Callback2 callback);

    public String getVirtualUserToken(String id, String key, long userId);

    public void addLocalMessage(String messageJson);
}
