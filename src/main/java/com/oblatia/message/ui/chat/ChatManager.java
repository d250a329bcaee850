/*
 * Owns the local chat store and the chat-related server requests. It keeps a ChatDataBase that
 * getDatabase recreates when absent, per-account flags in the "data_saver" preferences, and an
 * in-memory set of marked sessions that lasts only for the process. Database writes check the
 * login state first and create the session's table before inserting. saveChatModel replaces an
 * existing row with the same sn, while saveChatModels always inserts. Each HTTP method builds its
 * body or query, calls requestWithoutParse and returns an empty HttpResult when building or
 * sending throws.
 */
package com.oblatia.message.ui.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.KeyUtil;
import com.oblatia.app.common.util.SDKUtils;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.ChatDataBase;
import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 聊天管理器
 */
public class ChatManager extends SeeyouManager {
    private static final String TAG = "ChatManager";

    private ChatDataBase database;
    private Context context;
    private SharedPreferences preferences;
    public static final String SHARED_PREFS_NAME = "data_saver";
    /**
     * Used as a set, with each value equal to its key; created on the first markSession and never
     * persisted.
     */
    private HashMap<String, String> markedSessions;


    /**
     * Opens the database and the private preferences file here, so both exist before any other
     * call.
     */
    public ChatManager(Context context) {
        super(context);
        this.context = context;
        database = new ChatDataBase(context);
        preferences = this.context.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    public ChatDataBase getDatabase() {
        if (database == null) {
            database = new ChatDataBase(context);
        }
        return database;
    }

    public void reopenDatabase() {
        // Closes the old handle before replacing it; the new one uses the BeanManager context
        // rather than the one passed at construction.
        if (database != null)
            database.closeDB();
        database = new ChatDataBase(BeanManager.getInstance().getContext());
    }

    public boolean isHintShown(String friendId) {
        // The key joins the current user id and friendId, so the flag is per account and per
        // friend; for example, user 12 and friend "34" give "isShowChatHint12_34". An absent key
        // reads as false.
        return preferences.getBoolean("isShowChatHint" + MessageController.getInstance().getUserId3() + "_" + friendId, false);

    }

    public void setHintShown(String friendId) {
        // commit writes synchronously on the calling thread.
        editPreferences().putBoolean("isShowChatHint" + MessageController.getInstance().getUserId3() + "_" + friendId, true).commit();
    }

    public boolean isChatTipShown() {
        // Uses the same scheme as the hint flag but is per account only.
        return preferences.getBoolean("isShowChatTip" + MessageController.getInstance().getUserId3(), false);
    }

    public void setChatTipShown() {
        editPreferences().putBoolean("isShowChatTip" + MessageController.getInstance().getUserId3(), true).commit();
    }


    public void markSession(String sessionId) {
        if (markedSessions == null) {
            markedSessions = new HashMap<>();
        }
        markedSessions.put(sessionId, sessionId);
    }

    public boolean isSessionMarked(String sessionId) {
        // False until the first markSession call creates the map.
        return markedSessions != null ? markedSessions.containsKey(sessionId) : false;
    }

    private SharedPreferences.Editor editPreferences() {
        return preferences.edit();
    }

    public boolean hasChatRecords(String s) {
        // True only for a positive record count in the given session.
        return getDatabase() != null && getDatabase().getRecordCount(s) > 0;
    }

    /**
     * Inserts without checking sn, so saving the same message twice gives two rows; only
     * saveChatModels calls it.
     */
    private void saveModel(String session_id, ChatModel model) {
        if (MessageController.getInstance().isLoggedIn()) {
            getDatabase().createChatTable(session_id);
            LogUtils.log(TAG, "addChatModel 2:" + getDatabase().addChatModel(session_id, model) + "model:" + model.toString());
        }
    }

    /**
     * Works as an upsert by sn. The table is created if needed, an existing row with the same sn
     * is updated through updateMsgStatus, and otherwise a row is inserted. Nothing happens when
     * logged out, and exceptions are logged and swallowed.
     */
    public void saveChatModel(ChatModel chatModel) {
        try {
            if (MessageController.getInstance().isLoggedIn()) {
                getDatabase().createChatTable(chatModel.session_id);
                if (getDatabase().isExistBySn(chatModel.session_id, chatModel.sn)) {
                    updateMessage(chatModel.session_id, chatModel);
                } else
                    LogUtils.log(TAG, "addChatModel:" + getDatabase().addChatModel(chatModel.session_id, chatModel) + "model:" + chatModel.toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveChatModels(List<ChatModel> listChats) {
        // A null list throws here when logged in, because nothing catches it.
        if (MessageController.getInstance().isLoggedIn()) {
            for (ChatModel model : listChats) {
                saveModel(model.session_id, model);
            }
            LogUtils.log(TAG, "addChatModelList:" + listChats.size());
        }
    }

    private void updateMessage(String session_id, ChatModel model) {
        if (MessageController.getInstance().isLoggedIn()) {
            getDatabase().updateMsgStatus(session_id, model);
        }
    }

    public void updateChatModel(ChatModel mChatModel) {
        if (MessageController.getInstance().isLoggedIn()) {
            // Derives the session from msg_from and msg_to and ignores the model's own session_id.
            String sessionId = SDKUtils.getSessionId(mChatModel.msg_from, mChatModel.msg_to);
            getDatabase().updateMsgStatus(sessionId, mChatModel);
        }
    }

    public List<String> listFriendTables(Context context) {
        List<String> tableList;
        // Returns an empty list when logged out, so callers can loop without a null check.
        if (!MessageController.getInstance().isLoggedIn()) {
            tableList = new ArrayList<String>();
        } else {
            tableList = getDatabase().getAllFriendTable();
            LogUtils.log(TAG, "tableList: " + tableList.size());
            for (int i = 0; i < tableList.size(); i++) {
                LogUtils.logMessage("all table :" + i + ": " + tableList.get(i));
            }
        }
        return tableList;

    }

    public HttpResult sendReport(Context context, String fuid, String content, int reason) {
        HttpResult hr = new HttpResult();
        try {
            HttpHelper http = new HttpHelper();
            // The report API receives fuid, content and reason as a JSON body.
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("fuid", fuid);
            mJsonObject.put("content", content);
            mJsonObject.put("reason", reason);

            JsonRequestParams params = new JsonRequestParams(mJsonObject.toString(), null);
            hr = requestWithoutParse(http, API.chatReportApi.getUrl(), API.chatReportApi.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hr;
    }

    /**
     * 关注或取消关注
     *
     * @param fuid    好友的用户ID
     * @param action  为1时取消
     */
    public HttpResult sendFriendRequest(Context context, int fuid, int action) {
        HttpResult hr = new HttpResult();
        try {
            HttpHelper http = new HttpHelper();
            // The sign query value is generated from fuid, and only action 1 appends do=cancel;
            // for example, action 1 gives "?sign=<code>&do=cancel". The body is the bare fuid as
            // text.
            String sign = KeyUtil.generateShortCode(fuid + "");
            String url = "?sign=" + sign;
            if (action == 1)
                url += "&do=cancel";
            JsonRequestParams params = new JsonRequestParams(fuid + "", null);
            hr = requestWithoutParse(http, API.FOLLOW.getUrl() + url, API.FOLLOW.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hr;
    }

    /**
     * 拉黑（action 为 0）或移出黑名单（action 为 1）
     */
    public HttpResult requestBlackList(Context context, int fuid, int action) {
        HttpResult hr = new HttpResult();
        try {
            // Only action 0 adds; any other value, not just 1, selects the removal API. The token
            // is generated from the current user's id.
            API api = action == 0 ? API.BLACKLIST_ADD : API.BLACKLIST_REMOVE;
            JSONObject json = new JSONObject();
            json.put("token", KeyUtil.generateShortCode(String.valueOf(MessageController.getInstance().getUserId3())));
            json.put("fuid", fuid);
            hr = requestWithoutParse(new HttpHelper(), api.getUrl(), api.getMethod(), new JsonRequestParams(json.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hr;
    }

    public HttpResult requestPersonalInfo(Context context, int fuid) {
        HttpResult hr = new HttpResult();
        try {
            HttpHelper http = new HttpHelper();
            // The fuid is sent as a string parameter, and the TreeMap keeps parameters in sorted
            // key order.
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("fuid", String.valueOf(fuid));
            StringRequestParams tRequestParams = new StringRequestParams(params);
            hr = requestWithoutParse(http, API.homepageApi.getUrl(), API.homepageApi.getMethod(), tRequestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hr;
    }


}
