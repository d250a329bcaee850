/*
 * Keeps one native RTCClient for the app, configures it once, and logs a user in with or without
 * an Authorization header. Outgoing commands are JSON objects with a numeric cmd, Base64-encoded
 * and passed to client.sendMessage. Incoming packets come from the native listener or from
 * enqueueData, are decoded in dispatchReceived, turned into models by type, and sent as local
 * "action_socket_data" intents keyed by that type. Type-40 status packets drive the connection
 * state: they overwrite the shared status field, re-request authorization, schedule backoff
 * re-logins and report failures. initClient has to run first, since login returns -1 while context
 * is null and broadcasts read the package name from context.
 */
package com.oblatia.pushsdk.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.app.common.util.Contants;
import com.oblatia.framework.common.App;
import com.oblatia.framework.common.AppId;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.framework.util.CacheDisc;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pushsdk.PushSDK;
import com.oblatia.pushsdk.callback.PushCallbackManager;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.pushsdk.model.PeerModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.pushsdk.model.StatusModel;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.rtc.RTCClient;
import com.rtc.RTCListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {
    private static final String TAG = "MYPUSH-SocketManager";
    /**
     * Host and port are chosen once, when the class loads, from the test-environment flag; login
     * copies them into serverUrl and serverPort on every call that passes its guards.
     */
    public static final String SERVER_HOST = Contants.isTestEnv ? "203.0.113.10" : "im-gateway.example";
    public static final int SERVER_PORT = Contants.isTestEnv ? 3000 : 5000;
    private String serverUrl;
    private int serverPort;
    /**
     * Holder idiom: the JVM creates the single instance the first time getInstance touches Holder,
     * and class initialization makes that creation happen exactly once.
     */
    static class Holder {
        static SocketManager instance = new SocketManager();
    }

    /**
     * Only the pending queue is allocated here; client and context stay null until initClient
     * runs.
     */
    private SocketManager() {
        pendingMessages = new ArrayList<>();
    }

    public static SocketManager getInstance() {
        return Holder.instance;
    }

    /**
     * Read only at the top of login, so switching it off blocks later logins but leaves an open
     * connection as it is.
     */
    public void setEnableSocket(boolean enableSocket) {
        this.enableSocket = enableSocket;
    }

    /** Socket 总开关 */
    private boolean enableSocket = true;
    public synchronized void init(Context context) {
        this.initClient(context, -1);
    }
    /**
     * Holds the last status sent by the server in a type-40 packet, or STATE_LOGOUT once logout
     * runs; login does nothing more while it equals STATE_LOGGED_IN.
     */
    private int status;
    public final static int STATE_IDLE = 0;
    public final static int STATE_CONNECTING = 1;
    public final static int STATE_LOGGED_IN = 2;
    /**
     * STATE_RECONNECT and STATE_LOGOUT, together with the raw value 5, are the statuses that make
     * handleStatus schedule another login.
     */
    public final static int STATE_RECONNECT = 3;
    public final static int STATE_LOGOUT = 4;

    private RTCClient client;
    private Context context;
    /**
     * The last non-zero user passed to login; loginCurrentUser reuses it for every scheduled
     * reconnect.
     */
    private long userId;
    /**
     * Replaced with the user id on each login whose id is positive; a login is only attempted
     * while it is above zero.
     */
    private long cid;
    /**
     * True while one queued packet is being dispatched on a worker task, so drainQueue never runs
     * two at once.
     */
    private boolean syncing;

    /**
     * 是否禁用授权
     */
    private boolean disableAuthOpt = false;
    public boolean getDisableAuthOpt() {
        return disableAuthOpt;
    }
    public void setDisableAuthOpt(boolean mdisableAuthOpt) {
        this.disableAuthOpt = mdisableAuthOpt;
    }
    /**
     * 主动断开连接标志
     */
    private boolean manualDisconnect = false;
    /**
     * Set by logout() and cleared by the next login, so no reconnect logs the user back in
     * in between.
     */
    private volatile boolean loggedOut = false;
    /**
     * Synchronized, and the whole setup sits behind client == null, so a second call only
     * refreshes context and disableAuthOpt; a different deviceType passed later has no effect. Any
     * exception is printed and swallowed, which can leave client assigned but only partly
     * configured.
     */
    @Cost
    public synchronized void initClient(Context context, int deviceType) {
        try {
            this.context = context.getApplicationContext();
            // Re-read on every call, so it replaces any value stored earlier through
            // setDisableAuthOpt.
            disableAuthOpt = DoorHelper.getStatus(this.context, "disableAuthOpt", false);
            if (client == null) {
                client = new RTCClient();
                // Native text packets go to dispatchReceived, the same decoder that enqueueData
                // feeds; KVS events go straight to MultAppSyn for syncing with other apps.
                client.initJniEnv(new RTCListener() {
                    @Override
                    public void handleMessage(String s) {
                        dispatchReceived(s);
                    }

                    @Cost
                    @Override
                    public void onKvsEvent(int i, String s, byte[] bytes) {
                        LogUtils.info("MYPUSH-PushSDK", "Socket收到onKvsEvent i:" + i + "==>s:" + s);
                        // 通知sdk的其它应用进行多端同步
                        MultAppSyn.getInstance().onMessageReceived(i, s, bytes);
                    }
                });
                // MultAppSyn gets the client before client.init, because init's first argument is
                // the cache that MultAppSyn loads.
                MultAppSyn.getInstance().init(context, client);
                client.init(MultAppSyn.getInstance().loadCache(), new int[]{0});
                client.setVersion(PackageUtil.getPackageInfo(context).versionCode + "");
                client.setClientVersion(PackageUtil.getPackageInfo(context).versionName);
                // 5 * 60 * 1000 evaluates to 300000.
                client.setKeepAliveInterval(5 * 60 * 1000);
                // init passes -1, so the usual path takes the host-based default; only a caller of
                // initClient with a value of zero or more picks the device type directly.
                if (deviceType < 0) {
                    client.setDeviceType(getDefaultDeviceType());
                } else {
                    client.setDeviceType(deviceType);
                }

                // The initial cid comes from the framework user id; a later login with a positive
                // id sets it again.
                client.setCid(FrameworkDocker.getInstance().getUserId() + "", "");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据宿主应用返回默认设备类型，其余应用按 AppId 计算
     */
    private int getDefaultDeviceType() {
        // The host checks run in this order and the first match wins; any other app falls back to
        // its app id times 10000, so an app id of 2 gives 20000.
        if (App.isDeviceType0()) {
            return 0;
        } else if (App.isDeviceType10000()) {
            return 10000;
        } else if (App.isDeviceType70000()) {
            return 70000;
        } else if (App.isDeviceType60000()) {
            return 60000;
        } else if (App.isDeviceType30000()) {
            return 30000;
        } else {
            return AppId.getAppId() * 10000;
        }
    }

    /**
     * Base step for the linear reconnect backoff: the delay is retryCount times this value.
     */
    private final int reconnectBaseDelay = 1000;
    /**
     * Raised once per scheduled reconnect and reset to 0 by any status packet outside 3, 4 and 5.
     */
    private int retryCount=0;
    /**
     * Counts re-auth requests made after status 6. Nothing in this class resets it, so once it
     * reaches 5, every later status 6 goes straight to a forced login without auth.
     */
    private int authRetryCount=0;

    public long getCid() {
        return cid;
    }

    /**
     * 使用当前登录用户再次登录
     */
    public int loginCurrentUser() {
        // Before any successful login call, userId is 0, so this returns -1 without touching the
        // client.
        return login(userId);
    }

    public int login(long userId) {
        return this.login(userId, false);
    }

    /**
     * Returns -1 on every early exit, when it only starts an auth request, and when cid is not
     * positive; otherwise it returns the native login result. With ignoreAuth set, no
     * Authorization header is sent, even if a signature exists.
     */
    public int login(long userId, boolean ignoreAuth) {
        // This local shadows the field; it carries only the native return value and never changes
        // the connection state.
        int status = -1;
        try {
            if (!enableSocket) {
                LogUtils.debug(TAG, "enableSocket false");
                return -1;
            }
            if (context == null) {
                LogUtils.debug(TAG, "push not init");
                return -1;
            }
            // Only zero is rejected; a negative id passes, is stored as userId and leaves cid
            // unchanged, so the login goes ahead with the old cid if that is still positive.
            if (userId == 0) {
                LogUtils.info(TAG, "socket 地址端口为空或者用户ID为空");
                return -1;
            }
            serverUrl = SERVER_HOST;
            serverPort = SERVER_PORT;
            this.userId = userId;
            // Cleared before the logged-in check, so calling login while already connected still
            // re-enables reconnects after a logout, even though it returns -1.
            loggedOut = false;
            if (this.status == STATE_LOGGED_IN) {
                LogUtils.info(TAG, "====》已经登录咯");
                return -1;
            }
            // The server address is set before the cid and header, and all three before
            // client.login.
            client.setServerAddress(serverUrl, serverPort);
            if (userId > 0) {
                cid = userId;
            }
            if (cid > 0) {
                LogUtils.info(TAG, "执行登录");
                client.setCid(cid + "", "");
                LogUtils.info("MYPUSH-PushSDK", "Socket登录 userId:" + this.userId +
                        "==>mTcpServerUrl:" + serverUrl + "==>mTcpServerPort:" + serverPort );
                // Without authorization the header list is set to empty on purpose, so no header
                // from an earlier authorized login is sent again.
                if (this.disableAuthOpt) {
                    // 非授权方案，直接登录
                    reportNoAuthLogin();
                    client.setHeader(new String[0]);
                    status = client.login();

                } else {
                    // 授权方案
                    String sig = SocketAuthManager.getInstance().getSig();
                    // Empty signature: with ignoreAuth set, it logs in without a header and
                    // reports the event; without it, it only starts an auth request and returns
                    // -1.
                    if (StringUtils.isEmpty(sig)) {
                        //签名为空：1-强制登陆，忽略授权 2-先去请求授权，再进行登陆
                        if (ignoreAuth) {
                            LogUtils.info("MYPUSH-PushSDK", "Socket授权为空忽略授权，直接登录");
                            reportNoAuthLogin();
                            client.setHeader(new String[0]);
                            status = client.login();
                        } else {
                            LogUtils.info("MYPUSH-PushSDK", "Socket授权为空，进行请求,请求成功后登陆");
                            //去请求鉴权
                            SocketAuthManager.getInstance().requestAuth(false);
                        }
                    } else {
                        //签名不为空，走正常授权登陆流程
                        if (ignoreAuth) {
                            //如果需要忽略授权，直接登录
                            client.setHeader(new String[0]);
                            status = client.login();
                        } else {
                            // The header is the literal text "Authorization:" followed directly by
                            // the signature, with no space between them.
                            String token = "Authorization:" + sig;
                            LogUtils.info("MYPUSH-PushSDK", "Socket授权不为空为空，进行登录");
                            client.setHeader(new String[]{token});
                            status = client.login();
                        }
                    }
                }
            } else {
                LogUtils.info(TAG, "cid is 0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Reports the login without authorization together with the current cid; failures are
     * swallowed, so statistics never stop the login that follows.
     */
    private void reportNoAuthLogin() {
        try{
            HashMap<String, Object> data = new HashMap<>();
            data.put("userid", this.getCid());
            GaController.getInstance(QuavolixFramework.getContext()).reportEvent("/tcp_noauth_login", data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Passes straight through to the native client; unlike most wrappers here, it does not catch a
     * failure.
     */
    public String virtualUserToken(String userId, String clientInfo, long expire) {
        return client.virtualUserToken(userId, clientInfo, expire);
    }

    /**
     * Returns an empty string when the native call throws, so callers cannot tell a failure from
     * an empty plaintext.
     */
    public String decrypt(String data) {
        String ret = "";
        try {
            ret = client.decrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns the raw server status. Values above STATE_LOGOUT come straight from the server.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Marks the disconnect as manual only when the network is up, so the failure statuses that
     * follow are not counted as failures. Until the next login they start no reconnect. The state
     * is set to STATE_LOGOUT before the native disconnect.
     */
    public int logout() {
        try {
            // Without a network, the disconnect is not marked as manual, so failure statuses that
            // follow are reported as normal failures.
            if(NetWorkStatusUtils.isConnected(context)) {
                //标记为主动断开连接
                manualDisconnect = true;
                HashMap<String, Object> data = new HashMap<>();
                data.put("status", status);
                data.put("socket_uid", getInstance().getCid());
                GaController.getInstance(context).reportEvent("/tcp_logout", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
        	LogUtils.info("MYPUSH-PushSDK", "Socket 退出登录");
            // loggedOut is set before the native disconnect, so any status 3, 4 or 5 it produces
            // finds the flag already set and schedules no reconnect.
            loggedOut = true;
            this.status = STATE_LOGOUT;
            // Returns the native disconnect code, or -1 if the call throws.
            return client.clientDisconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Converts the native serial to text; an empty string means the call failed.
     */
    public String getSN() {
        String ret = "";
        try {
            ret = client.getSN() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Sends the envelope {sn, to, cmd 3, data}, Base64-encoded from the JSON text's bytes. A
     * native result other than 0 is reported as a failure; if an exception is thrown, the result
     * is -1 and no report is made.
     */
    public int sendChatMessage(String id, ChatModel chatModel) {
        int send = -1;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sn", chatModel.sn);
            LogUtils.info(TAG, "chat sn send socet:" + chatModel.sn);
            jsonObject.put("to", id);
            jsonObject.put("cmd", 3);
            // The chat payload is stored as a JSON string inside the envelope, not as a nested
            // object.
            jsonObject.put("data", chatModel.getSendJsonString());
            LogUtils.info(TAG, "内容为：" + jsonObject.toString());
            String data = new String(Base64Str.encode(jsonObject.toString().getBytes()));
            send = client.sendMessage(data);
            LogUtils.info(TAG, "返回值为：" + send);
            reportSendFailure(send, 3);
        } catch (Exception e) {
            e.printStackTrace();
            send = -1;
        }
        return send;
    }

    /**
     * Same path as sendChatMessage but with cmd 8: the target is msg_to turned into a string, and
     * the raw content goes under public_service_data.
     */
    public int sendPublicServiceMessage(ChatModel chatModel) {
        int send = -1;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sn", chatModel.sn);
            LogUtils.info(TAG, "chat sn send socet:" + chatModel.sn);
            jsonObject.put("public_service", chatModel.msg_to + "");
            jsonObject.put("cmd", 8);
            jsonObject.put("public_service_data", chatModel.content);
            LogUtils.info(TAG, "内容为：" + chatModel.content);
            String data = new String(Base64Str.encode(jsonObject.toString().getBytes()));
            send = client.sendMessage(data);
            LogUtils.info(TAG, "返回值为：" + send);
            reportSendFailure(send, 8);
        } catch (Exception e) {
            e.printStackTrace();
            send = -1;
        }
        return send;
    }

    /**
     * 获取设备 Token
     **/
    public String getDT() {
        try {
            if (client != null) {
                return client.getDT();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 请求pc端和app端同步状态
     */
    @Deprecated
    public int requestSyncStatus() {
        int sendstatus = -1;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", 11);
            String data = new String(Base64Str.encode(jsonObject.toString().getBytes()));
            LogUtils.info("dynamic", "mClient.sendMessage");
            sendstatus = client.sendMessage(data);
            LogUtils.info(TAG, "返回值为：" + sendstatus);
        } catch (Exception e) {
            e.printStackTrace();
            sendstatus = -1;
        }
        return sendstatus;
    }

    /**
     * Sends the string exactly as given, with no JSON wrapping or Base64, so the caller must pass
     * text already in wire form; -1 for a null client or empty data.
     */
    public int sendRaw(String data) {
        int result = -1;
        try {
            if (client != null && !StringUtils.isEmpty(data)) {
                result = client.sendMessage(data);
                LogUtils.info(TAG, "返回值为：" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 屏蔽用户
     */
    public void blockUsers(String sn, List<String> users) {
        try {
            if (users == null || users.size() == 0) {
                return;
            }
            JSONArray ja = new JSONArray();
            for (String userID : users) {
                if (!TextUtils.isEmpty(userID)) {
                    ja.put(userID);
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sn", sn);
            jsonObject.put("cmd", 5);
            jsonObject.put("block_users", ja.toString());
            LogUtils.info(TAG, "内容为：" + jsonObject.toString());
            String data = new String(Base64Str.encode(jsonObject.toString().getBytes()));
            int result = client.sendMessage(data);
            LogUtils.info(TAG, "返回值为：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消屏蔽用户信息
     */
    public void unblockUsers(String sn, List<String> users) {
        try {
            if (users == null || users.size() == 0) {
                return;
            }
            JSONArray ja = new JSONArray();
            for (String userID : users) {
                if (!TextUtils.isEmpty(userID)) {
                    ja.put(userID);
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sn", sn);
            jsonObject.put("cmd", 6);
            jsonObject.put("block_users", ja.toString());
            LogUtils.info(TAG, "内容为：" + jsonObject.toString());
            String data = new String(Base64Str.encode(jsonObject.toString().getBytes()));
            int result = client.sendMessage(data);
            LogUtils.info(TAG, "返回值为：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 屏蔽用户列表版本更新
     */
    public void updateBlockVersion(String sn, String bversion) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sn", sn);
            jsonObject.put("cmd", 7);
            jsonObject.put("block_version", bversion);
            LogUtils.info(TAG, "内容为：" + jsonObject.toString());
            String data = new String(Base64Str.encode(jsonObject.toString().getBytes()));
            int result = client.sendMessage(data);
            LogUtils.info(TAG, "返回值为：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解码 socket 收到的数据并按 type 分发
     *
     * @param rawData Base64 编码的原始数据
     */
    private void dispatchReceived(String rawData) {
        try {
            // The decoded bytes become a String in the platform default charset, the same way
            // outgoing payloads are turned into bytes.
            String data = new String(Base64Str.decode(rawData));
            JSONObject jsonObject = new JSONObject(data);
            int type = jsonObject.optInt("type");
            LogUtils.info("MYPUSH-PushSDK", "Socket收到数据：" + data + "==>type为：" + type);
            switch (type) {
                case 1:
                    handlePushMessage(data, rawData, type);
                    break;
                case 2:
                    handleOfflineMessage(data, rawData, type);
                    break;
                case 10:
                    handleUserOnline(data, rawData, type);
                    break;
                case 11:
                    handleUserOffline(data, rawData, type);
                    break;
                case 12:
                    handleGroupMessage(data, type);
                    break;
                case 40:
                    handleStatus(data, rawData, type);
                    break;
                case 60:
                    handleBlockStatus(type, jsonObject);
                    break;
                case 61:
                    handleBlockVersionUpdate(jsonObject);
                    break;
                case 62:
                    // 获取屏蔽用户列表
                    handleBlockUsers(jsonObject);
                    break;
                case 30:
                    handleVerCode(type, jsonObject);
                    break;
                case 90:
                    handleMessage90(data, rawData, type);
                    break;
                case 100:
                    handleMessage100(data, rawData, type);
                    break;
                case 110:
                    handleMessage110(data, rawData, type);
                    break;
                case 33:// 透传接受数据回调
                    handleReceiveCallback(type, jsonObject);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理推送消息
     */
    private void handlePushMessage(String data, String rawData, int type) {
        // The model gets the inner data JSON plus the raw Base64 packet, while sn, to, id and
        // status come from the outer packet. Data that is neither an object nor JSON text throws,
        // and the message is dropped in the catch.
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject jsonData = jsonObject.optJSONObject("data");
            if (jsonData == null) {
                //data字段不是JSON对象时，按字符串解析
                jsonData = new JSONObject(jsonObject.optString("data"));
            }
            PushMsgModel pushMsgModel = new PushMsgModel(jsonData.toString(), rawData);
            pushMsgModel.setMsg_sn(jsonObject.optString("sn"));
            pushMsgModel.setMsg_to(jsonObject.optString("to"));
            pushMsgModel.setMsg_id(jsonObject.optString("id"));
            pushMsgModel.setStatus(jsonObject.optInt("status"));
            broadcastBizMsg(pushMsgModel, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理90协议的消息
     */
    private void handleMessage90(String data, String rawData, int type) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString gives an empty string for a missing field, so an absent data field reaches
            // the JSONObject constructor, which throws, and the message is dropped.
            String content = jsonObject.optString("data");
            if (content != null) {
                JSONObject dataJson = new JSONObject(content);
                PushMsgModel pushMsgModel = new PushMsgModel(dataJson.toString(), rawData);
                pushMsgModel.setMsg_sn(jsonObject.optString("sn"));
                pushMsgModel.setMsg_to(jsonObject.optString("to"));
                pushMsgModel.setMsg_id(jsonObject.optString("id"));
                pushMsgModel.setStatus(jsonObject.optInt("status"));
                broadcastBizMsg(pushMsgModel, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike type 1, the whole decoded packet becomes the model's data, not just its data field.
     */
    private void handleMessage100(String data, String rawData, int type) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            PushMsgModel pushMsgModel = new PushMsgModel(data, rawData);
            pushMsgModel.setMsg_sn(jsonObject.optString("sn"));
            pushMsgModel.setMsg_to(jsonObject.optString("to"));
            pushMsgModel.setMsg_id(jsonObject.optString("id"));
            pushMsgModel.setStatus(jsonObject.optInt("status"));
            broadcastBizMsg(pushMsgModel, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handled the same way as type 100, but broadcast under key 110.
     */
    private void handleMessage110(String data, String rawData, int type) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            PushMsgModel pushMsgModel = new PushMsgModel(data, rawData);
            pushMsgModel.setMsg_sn(jsonObject.optString("sn"));
            pushMsgModel.setMsg_to(jsonObject.optString("to"));
            pushMsgModel.setMsg_id(jsonObject.optString("id"));
            pushMsgModel.setStatus(jsonObject.optInt("status"));
            broadcastBizMsg(pushMsgModel, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Messages are collected per packet but broadcast only when offline_leftsize is 0. Packets
     * where it is non-zero are held and merged with later packets. The to, id
     * and status fields come from the outer packet, so every message in the batch shares them.
     */
    private void handleOfflineMessage(String data, String rawData, int type) {
        try {
            ArrayList<PushMsgModel> pushMsgModels = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(data);
            // A missing field reads as 0, so a packet without offline_leftsize flushes the buffer
            // at once.
            int offlineleftsize = jsonObject.optInt("offline_leftsize");
            String sn = jsonObject.optString("sn");
            // Read as a string, then parsed again, which works both when msgs is a real array and
            // when it is JSON text.
            String jsonString = jsonObject.optString("msgs");
            if (!TextUtils.isEmpty(jsonString)) {
                JSONArray jsonArray = new JSONArray(jsonString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject offlineObject = jsonArray.getJSONObject(i);
                    JSONObject jsonData = offlineObject.optJSONObject("data");
                    if (jsonData == null) {
                        //data字段不是JSON对象时，按字符串解析
                        jsonData = new JSONObject(offlineObject.optString("data"));
                    }
                    // Every model in the packet carries the whole packet's raw data, not a raw
                    // form of its own entry.
                    PushMsgModel pushMsgModel = new PushMsgModel(jsonData.toString(), rawData);


                    pushMsgModel.setMsg_sn(sn);
                    pushMsgModel.setMsg_to(jsonObject.optString("to"));
                    pushMsgModel.setMsg_id(jsonObject.optString("id"));
                    pushMsgModel.setStatus(jsonObject.optInt("status"));
                    pushMsgModels.add(pushMsgModel);
                }
            }
            // dispatchReceived can be reached from the native callback and from the queued worker
            // task, so the buffer is changed only under its own lock.
            synchronized (offlineMsgBuffer) {
                offlineMsgBuffer.addAll(pushMsgModels);
                if (offlineleftsize == 0) {
                    // A new list is broadcast and the buffer is then cleared. For example, three
                    // packets with offline_leftsize 2, 1 and 0, carrying 3 messages each, give one
                    // broadcast of 9 models.
                    broadcastBizMsgList(new ArrayList<>(offlineMsgBuffer), type);
                    offlineMsgBuffer.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collect messages across packets until a packet with offline_leftsize 0 arrives; each buffer
     * is locked on itself.
     */
    private final ArrayList<PushMsgModel> offlineMsgBuffer = new ArrayList<>();
    private final ArrayList<PeerModel> groupMsgBuffer = new ArrayList<>();

    @Cost
    private void handleStatus(String data, String rawData, int type) {
        // The field is overwritten before any branching, so getStatus shows the latest server
        // status even when nothing is broadcast.
        StatusModel statusModel = new StatusModel(data, rawData);
        this.status = statusModel.status;
        // Status 6 with authorization on: the first five such packets each request auth again; the
        // sixth and later ones post a forced login on the main thread. These packets are never
        // broadcast.
        if (this.status == 6 && !this.disableAuthOpt) {
            //授权失败，重新请求授权，5次失败后，强制以无授权登录
            if (authRetryCount < 5) {
                authRetryCount++;
                SocketAuthManager.getInstance().requestAuth(true);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        //授权，多次重试失败后，忽略授权，强制登录
                        login(getCid(), true);
                    }
                });
            }
        } else {
            // Failures count only when the network is up and the status is above STATE_LOGGED_IN;
            // statuses from a manual logout are not counted.
            if (context != null && NetWorkStatusUtils.isConnected(context) && this.status > STATE_LOGGED_IN) {
                if (!manualDisconnect) {
                    HashMap<String, Object> mData = new HashMap<>();
                    mData.put("status", this.status);
                    GaController.getInstance(context).reportEvent("/tcp_connect_fails", mData);
                    LogUtils.debug(TAG, "连接失败，status:" + this.status + " 进行统计tcp_connect_fails");
                }else {
                    LogUtils.debug(TAG, "链接失败主动断连，无需统计");
                    // Each failure packet during a manual disconnect posts another reset, and the
                    // flag clears 10000 ms later, so failures in that window go uncounted.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            manualDisconnect = false;
                        }
                    }, 10*1000);
                }
            }
            // Statuses 3, 4 and 5 schedule another login with a linear backoff, unless logout()
            // was called after the last login. The delay is
            // retryCount times 1000 ms, so the first retry waits 1 s, the second 2 s and the fifth
            // 5 s. There is no upper bound on the count or the delay.
            if (this.status == STATE_RECONNECT || this.status == 5 || this.status == STATE_LOGOUT) {
                if (!loggedOut) {
                    this.retryCount++;
                    long retryDelay = this.retryCount * this.reconnectBaseDelay;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again when the task runs, because logout may have been
                            // called during the delay.
                            if (loggedOut) {
                                return;
                            }
                            // Reuses the stored userId, which goes through login's guards,
                            // including the refusal while already logged in.
                            int result = SocketManager.this.loginCurrentUser();
                            logReconnectResult(result);
                        }
                    }, retryDelay);
                }
            } else {
                // Statuses other than 3, 4 and 5, including 6 when authorization is off, reset the
                // backoff and are broadcast; reconnect statuses are not broadcast.
                if (this.status == STATE_LOGGED_IN) {
                    AnalysisClickAgent.onEvent(context, "tcp_connected");
                }
                this.retryCount = 0;

                broadcastBizMsg(statusModel, type);
            }
        }
    }

    /**
     * 调试环境下把重连结果写入文件
     *
     * @param result 重连返回值
     */
    private void logReconnectResult(final int result) {
        // Only in development or test builds; each call writes a new file named after the current
        // time in milliseconds, holding the result, state, cid and push registration.
        if (ConfigManager.getInstance(QuavolixFramework.getContext()).isDevelopEnv() || ConfigManager.getInstance(QuavolixFramework.getContext()).isTestEnv()) {
            TaskManager.getInstance().submit("socket_debug", new Runnable() {
                @Override
                public void run() {
                    StringBuilder text = new StringBuilder();
                    Calendar calendar = (Calendar) Calendar.getInstance().clone();
                    text.append("重连结果：" + result + "\n").append(" 当前登录状态：" + SocketManager.getInstance().getStatus())
                            .append(" 当前用户ID：" + SocketManager.getInstance().getCid())
                            .append(" 推送注册是否成功：" + PushSDK.getInstance().isRegistered())
                            .append(" 当前时间：" + calendar.getTime().toString());
                    String dirPath = CacheDisc.getCacheDirPath(context);
                    String fileName = "socket_connect_file_" + System.currentTimeMillis();
                    FileUtils.writeFile(dirPath + "/" + fileName, text.toString(), (String) null);

                }
            });
        }
    }

    /**
     * Type 10 is wrapped in a PeerModel built from the decoded and raw packet and broadcast as it
     * is.
     */
    private void handleUserOnline(String data, String rawData, int type) {
        try {
            PeerModel peerModel = new PeerModel(data, rawData);
            broadcastBizMsg(peerModel, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Type 11 gets the same wrapping as type 10, with its own broadcast key.
     */
    private void handleUserOffline(String data, String rawData, int type) {
        try {
            PeerModel peerModel = new PeerModel(data, rawData);
            broadcastBizMsg(peerModel, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each group entry is rebuilt as a standalone JSON packet and Base64-encoded again, so
     * listeners get the same shape as a direct message. As with offline messages, entries are held
     * until a packet with offline_leftsize 0 arrives, and then broadcast together.
     */
    private void handleGroupMessage(String data, int type) {
        try {
            ArrayList<PeerModel> peerModels = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(data);
            String sn = jsonObject.optString("sn");
            int status = jsonObject.optInt("status");
            int leftSize = jsonObject.optInt("offline_leftsize");
            // This is the outer packet's type, so it is always 12, the value dispatchReceived
            // routed on.
            int groupType = jsonObject.optInt("type");
            JSONArray msgs = jsonObject.optJSONArray("msgs");

            if (msgs != null) {
                for (int i = 0; i < msgs.length(); i++) {
                    JSONObject object = msgs.getJSONObject(i);
                    // Each entry's data must be JSON text; its from_id becomes the rebuilt
                    // packet's from, while id, time and to come from the entry and sn and status
                    // from the outer packet.
                    String dataStr = object.optString("data");
                    JSONObject resultJson = new JSONObject();
                    JSONObject dataJson = new JSONObject(dataStr);
                    String messageId = object.optString("id");
                    resultJson.put("data", dataJson.toString());
                    resultJson.put("from", dataJson.optString("from_id"));
                    resultJson.put("id", messageId);
                    resultJson.put("sn", sn);
                    resultJson.put("status", status);
                    resultJson.put("time", object.optString("time"));
                    resultJson.put("to", object.optString("to"));
                    resultJson.put("type", groupType);
                    // The rebuilt JSON is encoded again so each PeerModel's raw form matches the
                    // entry alone.
                    String newData = new String(Base64Str.encode(resultJson.toString().getBytes()));

                    PushMsgModel pushMsgModel = new PushMsgModel(resultJson.toString(), newData);
                    pushMsgModel.setMsg_sn(sn);
                    pushMsgModel.setMsg_to(object.optString("to"));
                    pushMsgModel.setMsg_id(messageId);
                    pushMsgModel.setStatus(status);

                    // A PeerModel holds the shared sn, status and type with this entry's rebuilt
                    // JSON and its Base64 form.
                    PeerModel peerModel = new PeerModel(sn, status, groupType, resultJson.toString(), newData);
                    peerModels.add(peerModel);
                }
            }

            synchronized (groupMsgBuffer) {
                groupMsgBuffer.addAll(peerModels);
                // A missing offline_leftsize reads as 0, so such a packet flushes the group buffer
                // at once.
                if (leftSize == 0) {
                    broadcastBizMsgList(new ArrayList<>(groupMsgBuffer), type);
                    groupMsgBuffer.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies sn, status and block_version into a ChatModel and broadcasts it under the packet
     * type, 60.
     */
    private void handleBlockStatus(int type, JSONObject jsonObject) {
        String sn = jsonObject.optString("sn");
        int status = jsonObject.optInt("status");
        String block_version = jsonObject.optString("block_version");
        ChatModel chatModel = new ChatModel();
        chatModel.sn = sn;
        chatModel.msg_status = status;
        chatModel.block_version = block_version;
        broadcastBizMsg(chatModel, type);
    }

    /**
     * The intent is limited to this app's package and carries the type under socket_key and the
     * model under socket_data. It needs context, so it depends on initClient having run.
     */
    private void broadcastBizMsg(BaseBizMsgModel model, int type) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("action_socket_data");
        intent.putExtra("socket_key", type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data", model);
        intent.putExtras(bundle);
        PushSDK.getInstance().sendLocalBroadcast(intent);
    }

    /**
     * Same intent shape as broadcastBizMsg, but socket_data holds a list, so receivers for types 2
     * and 12 must expect a collection.
     */
    private void broadcastBizMsgList(Serializable list, int type) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("action_socket_data");
        intent.putExtra("socket_key", type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data", list);
        intent.putExtras(bundle);
        PushSDK.getInstance().sendLocalBroadcast(intent);
        LogUtils.info(TAG, "====》sendBroadcast :");
    }

    /**
     * 屏蔽用户列表版本更新
     *
     * @param object
     */
    private void handleBlockVersionUpdate(JSONObject object) {
        String sn = object.optString("sn");
        int status = object.optInt("status");
        String block_version = object.optString("block_version");
        ChatModel chatModel = new ChatModel();
        chatModel.sn = sn;
        chatModel.msg_status = status;
        chatModel.block_version = block_version;
        broadcastBizMsg(chatModel, 61);
    }

    /**
     * 获取黑名单用户
     *
     * @param object
     */
    private void handleBlockUsers(JSONObject object) {
        try {
            String sn = object.optString("sn");
            int status = object.optInt("status");
            String block_version = object.optString("block_version");
            JSONArray jsonArray = null;
            if (object.has("block_users")) {
                jsonArray = object.getJSONArray("block_users");
            }
            if (jsonArray != null) {
                ChatModel chatModel = new ChatModel();
                chatModel.sn = sn;
                chatModel.msg_status = status;
                chatModel.content = jsonArray.toString();
                chatModel.block_version = block_version;
                broadcastBizMsg(chatModel, 62);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The verification code goes in content, with sn and status, under the fixed key 30.
     */
    private void handleVerCode(int type, JSONObject object) {
        try {
            String sn = object.optString("sn");
            int status = object.optInt("status");
            String vercode = object.optString("vercode");
            ChatModel chatModel = new ChatModel();
            chatModel.sn = sn;
            chatModel.msg_status = status;
            chatModel.content = vercode;
            broadcastBizMsg(chatModel, 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 透传接受数据回调
     *
     * @param jsonObject
     */
    private void handleReceiveCallback(int type, JSONObject jsonObject) {
        try {
            LogUtils.info(TAG, "====》handleReceiveData :" + jsonObject.toString());
            if (PushCallbackManager.getInstance().getPushCallback() != null) {
                PushCallbackManager.getInstance().getPushCallback().onReceiveData(jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 待分发的数据队列
     */
    private List<String> pendingMessages;

    /**
     * Queued strings must be in the same Base64 form the native listener delivers, because
     * dispatchReceived decodes them.
     */
    public void enqueueData(String str) {
        pendingMessages.add(str);
        drainQueue();
    }

    /**
     * Handles one item at a time in arrival order: it takes the head, dispatches it on a worker
     * task, and onFinish clears syncing and calls itself again. If three items arrive together,
     * the second waits for the first's onFinish, and the third for the second's.
     */
    private void drainQueue() {
        if (syncing) {
            return;
        }
        if (pendingMessages == null || pendingMessages.size() == 0) {
            syncing = false;
            return;
        }
        syncing = true;
        final String data = pendingMessages.remove(0);
        ThreadUtil.addTask(QuavolixFramework.getContext(), new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                dispatchReceived(data);
                return null;
            }

            @Override
            public void onFinish(Object o) {
                syncing = false;
                drainQueue();
            }
        });

    }

    /**
     * 发送失败时上报统计
     */
    private void reportSendFailure(int send, int cmd) {
        try {
            if (send != 0) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("cmd", cmd);
                data.put("fail", send);
                data.put("connect", getInstance().getStatus());
                data.put("socket_uid", getInstance().getCid());
                data.put("push_success", PushSDK.getInstance().isRegistered() ? 1 : 0);
                GaController.getInstance(context).reportEvent("/tcp_send_fails", data);
                // login returns -1 at once if the status is still STATE_LOGGED_IN, so this only
                // reconnects once the state has dropped.
                if (send == -9993) {
                    //该错误码时重新登录
                    getInstance().login(FrameworkDocker.getInstance().getUserId());
                }

                // Development and test builds also show a toast and write the details to a fixed
                // file named socket_file in the cache directory.
                if (ConfigManager.getInstance(QuavolixFramework.getContext()).isDevelopEnv() || ConfigManager.getInstance(QuavolixFramework.getContext()).isTestEnv()) {
                    //调试环境下提示并记录发送失败信息
                    ToastUtils.showToast(QuavolixFramework.getContext(), "发送失败，状态码："
                            + send + " " + (PushSDK.getInstance().isRegistered() ? " " : "推送通道失败"));
                    TaskManager.getInstance().submit("socket_debug", new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder text = new StringBuilder();
                            Calendar calendar = (Calendar) Calendar.getInstance().clone();
                            text.append("发送失败，状态码：" + send + "\n").append(" 当前登录状态：" + SocketManager.getInstance().getStatus())
                                    .append(" 当前用户ID：" + SocketManager.getInstance().getCid())
                                    .append(" 推送注册是否成功：" + PushSDK.getInstance().isRegistered())
                                    .append(" 当前时间：" + calendar.getTime().toString());
                            FileUtils.writeFile(CacheDisc.getCacheDirPath(context) + "/socket_file", text.toString(), (String) null);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
