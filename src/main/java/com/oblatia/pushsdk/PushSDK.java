/*
 * Singleton entry point that picks a push channel, starts its adapter, and turns channel callbacks
 * into app-wide events. init saves the context and params, builds the preference, HTTP and
 * channel-choice managers, and always adds a socket adapter. On first install it asks the server
 * for a main channel and a base channel and stores them; later launches read the stored choice.
 * Each channel's callback stores its registration id, forwards tokens and messages to
 * PushCallbackManager, and may add a base pass-through channel or fall back to the base channel on
 * failure. Every started adapter goes into one list that the enable and start calls loop over.
 */
package com.oblatia.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtilEx;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.pushsdk.callback.IPushCallback;
import com.oblatia.pushsdk.callback.PushCallbackManager;
import com.oblatia.pushsdk.event.PushCompeleteEvent;
import com.oblatia.pushsdk.http.PushHttpManager;
import com.oblatia.pushsdk.hwpush.HuaWeiPushAdapter;
import com.oblatia.pushsdk.hwpush.HuaweiPushCallBack;
import com.oblatia.pushsdk.jpush.JPushAdapter;
import com.oblatia.pushsdk.jpush.JPushCallback;
import com.oblatia.pushsdk.manager.PushWayManager;
import com.oblatia.pushsdk.mipush.MiPushAdapter;
import com.oblatia.pushsdk.mipush.XiaomiCallback;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.pushsdk.oppopush.OppoPushAdapter;
import com.oblatia.pushsdk.oppopush.OppoPushCallback;
import com.oblatia.pushsdk.receiver.QuavolixPushReceiver;
import com.oblatia.pushsdk.socket.DefaultSocketAdapter;
import com.oblatia.pushsdk.socket.SocketManager;
import com.oblatia.pushsdk.vivopush.VivoPushAdapter;
import com.oblatia.pushsdk.vivopush.VivoPushCallback;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 整个推送的客户端入口类 init 方法为初始化方法 必须在使用前初始化
 */
public class PushSDK implements IPushSDK {

    public static final String LOG_TAG = "MYPUSH-PushSDK";
    /**
     * Preference file and key for a flag saying the new-user report has been sent or is in flight;
     * reportNewUser reads and writes it.
     */
    private final String newUserPrefsName = "push_new_user_sp";
    private final String newUserKey = "push_new_user_key";
    private SharedPreferencesUtilEx prefs = null;
    private PushHttpManager httpManager = null;
    private PushWayManager wayManager = null;
    /**
     * Started adapters in the order they were added: the socket adapter from init, the main
     * channel from initAdapter, any pass-through channel from initPassThrough, and any fallback
     * started through switchDefaultChannel. initManagers clears it.
     */
    private ArrayList<PushAdapter> adapters = new ArrayList<>();
    private QuavolixPushReceiver receiver = new QuavolixPushReceiver();
    private Context context = null;
    private PushSDKInitParams initParams = null;
    /**
     * Credentials for the XIAOMI channel, copied from the params by initAdapter so initPassThrough
     * can start that channel later from inside a callback, where the params are not passed in.
     */
    private String appId = null;
    private String appKey = null;
    private String cachedRegId = "";
    /**
     * Set to true by the token callback of any channel. No code here sets it back to false.
     */
    private boolean registered = false;
    /**
     * Keeps the local receiver from being registered twice when registerLocalReceiver runs more
     * than once.
     */
    private AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a half-built instance.
     */
    private static volatile PushSDK instance = null;

    private PushSDK() {
    }

    public static PushSDK getInstance() {
        if (PushSDK.instance == null) {
            synchronized (PushSDK.class) {
                if (PushSDK.instance == null) {
                    PushSDK.instance = new PushSDK();
                }
            }
        }
        return PushSDK.instance;
    }

    /**
     * 对外的简单初始化方法
     */
    @Override
    public void init(Context ctx, final PushSDKInitParams params) {

        // A non-null context means init already ran. A second call returns at once and ignores its
        // new context and params.
        if(context != null){
            LogUtils.info(LOG_TAG, "仅初始化一次!!!!!");
            return;
        }
        //register first for background broadcast!
        registerLocalReceiver();
        //主要数据保存
        context = ctx;
        // Kept so switchDefaultChannel can call initAdapter again later from a failure callback.
        initParams = params;

        // Must run before requestPushStrategy and isFirstRequest, because both read wayManager. It
        // also empties the adapter list.
        initManagers();
        requestPushStrategy();
        //初始化一些特殊的通讯管理器
        DefaultSocketAdapter socketAdapter = new DefaultSocketAdapter();
        socketAdapter.init(ctx);
        // The socket adapter is added whatever channel is chosen, and before any channel adapter.
        adapters.add(socketAdapter);
        // On first install no channel is stored yet. The flag is cleared now so a second init in
        // the same run takes the else branch. fetchChannelFromServer sets it back to true if the
        // request fails, so the next launch tries the server again.
        if(wayManager.isFirstRequest()){
            //如果是第一次请求则需要马上请求推送方式的请求!
            wayManager.setFirstRequest(false);
            wayManager.markStrategyRequested();
            LogUtils.info(LOG_TAG, "第一次安装，将从服务端获取");
            ThreadUtil.addTask(ctx, new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    return fetchChannelFromServer();
                }

                @Override
                public void onFinish(Object object) {
                    if(object!=null){
                        try{
                            // fetchChannelFromServer returns a boxed Integer, so it is turned into
                            // text and parsed back to an int before initAdapter uses it.
                            int channel = Integer.parseInt(object.toString());
                            initAdapter(context, channel, params);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }else{
                        LogUtils.info(LOG_TAG, "error : initPush result is null");
                    }
                }
            });

        }else{
            // The stored type may be PushClientType.BASE. initAdapter replaces that with the
            // stored base type.
            int channel = wayManager.getPushClientType();
            LogUtils.info(LOG_TAG, "非第一次安装，获取本地推送类型：" + channel);
            initAdapter(ctx, channel, params);
        }
    }

    @Override
    public String getRegId() {
        // Returns the socket serial number, not a registration id from any channel. Use the
        // get*RegId methods for those.
        SocketManager sm = SocketManager.getInstance();
        return sm.getSN();
    }

    @Override
    public void setPushEnabled(Long userId, Boolean flag) {
        // Fans out to every adapter in the list, including the socket adapter.
        for(PushAdapter adapter : adapters){
            adapter.setUserEnabled(userId, flag);
        }
    }

    @Override
    public void startPush() {
        for(PushAdapter adapter : adapters){
            adapter.start();
        }
    }

    @Override
    public void registerCallback(IPushCallback callback) {
        // setPushCallback and addCallback are separate paths into PushCallbackManager:
        // registerCallback sets one callback, bindCallback adds another.
        PushCallbackManager.getInstance().setPushCallback(callback);
    }

    @Override
    public void bindCallback(IPushCallback callback) {
        PushCallbackManager.getInstance().addCallback(callback);
    }

    @Override
    public void unregisterCallback(IPushCallback callback) {

    }

    @Override
    public String getChannel() {
        // This getter and those below return "" (or an empty map) before init has built
        // wayManager.
        return wayManager != null ? wayManager.getChannel() : "";
    }

    public String getXiaomiRegId() {
        return wayManager != null ? wayManager.getXiaomiRegId() : "";
    }

    public String getHuaweiRegId() {
        return wayManager != null ? wayManager.getHuaweiRegId() : "";
    }

    public String getJPushRegId() {
        return wayManager != null ? wayManager.getJPushRegId() : "";
    }

    public String getOppoRegId() {
        return wayManager != null ? wayManager.getOppoRegId() : "";
    }

    public String getVivoRegId() {
        return wayManager != null ? wayManager.getVivoRegId() : "";
    }

    public String getRegIdForChannel(int channelType) {
        // Looks up the stored registration id for a PushClientType constant.
        return wayManager != null ? wayManager.getRegIdByType(channelType) : "";
    }

    public HashMap<String, String> getAllRegIds() {
        return wayManager != null ? wayManager.getAllRegIds() : new HashMap<String, String>();
    }

    /**
     * 一条私信的序号：本设备的 socket 序号、时间和随机数，保证每条不同
     */
    public String generateSn() {
        // Built from the socket serial, the current time in milliseconds and a random number from
        // 0 to 99999. For serial "abc" it looks like "abc:1000:42". Two calls in the same
        // millisecond still differ unless the random parts match.
        return getRegId() + ":" + System.currentTimeMillis() + ":" + new Random().nextInt(100000);
    }

    //是否已经注册ID
    public boolean isRegistered() {
        return registered;
    }

    /**
     * 初始化管理器
     */
    public void initManagers() {
        // The HTTP and channel-choice managers fall back to the framework context when context is
        // still null, but the preference helper gets context as it is.
        prefs = new SharedPreferencesUtilEx(context, newUserPrefsName, true);
        httpManager = new PushHttpManager(context != null ? context : QuavolixFramework.getContext());
        wayManager = new PushWayManager(context !=null ? context : QuavolixFramework.getContext());
        adapters.clear();
    }

    /**
     * 注册本地广播
     * */
    public void registerLocalReceiver(){
        LogUtils.debug(LOG_TAG,"Register QuavolixPushReceiver State : " + receiverRegistered.get());
        // Checks the flag and sets it inside the class lock. The receiver listens on the framework
        // context's LocalBroadcastManager, so it does not need the context init saves.
        if(receiverRegistered.get()==false){
            synchronized (PushSDK.class){
                LogUtils.debug(LOG_TAG,"Register QuavolixPushReceiver Successed");
                receiverRegistered.set(true);
                IntentFilter filter = new IntentFilter();
                filter.addAction("action_socket_data");
                // Only "action_socket_data" broadcasts reach the receiver. sendLocalBroadcast uses
                // the same manager, so such intents sent through it are delivered here.
                LocalBroadcastManager.getInstance(QuavolixFramework.getContext()).registerReceiver(receiver, filter);
            }
        }
    }

    public void sendLocalBroadcast(Intent intent){
        LocalBroadcastManager.getInstance(QuavolixFramework.getContext()).sendBroadcast(intent);
    }

    //////////////////////Fetcher Method////////////////////////


    /**
     * 在服务器获取推送渠道
     */
    private Integer fetchChannelFromServer(){
        // Runs on a ThreadUtil worker. It persists both the main and base channel types through
        // wayManager and returns the main type.
        try {
            HttpResult result = this.httpManager.requestCircleChannel();
            // Both values start as JPUSH, so JPUSH is the default whenever the reply gives no
            // usable channel.
            int theBaseType = PushClientType.JPUSH;
            int baseChannel = PushClientType.JPUSH;
            // The failure branch, taken when there is no result or it is not a success, keeps the
            // stored type and marks the first request as still pending.
            if(result!=null&&result.isSuccess()){
                JSONObject json = new JSONObject(result.getResult().toString());
                if(json.has("data")) {
                    JSONObject dataObj = json.optJSONObject("data");
                    if(dataObj!=null) {
                        //获取主要推送渠道
                        int channel = dataObj.optInt("channel");
                        LogUtils.info(LOG_TAG, "获取网络下发推送渠道值为 ：" + channel);
                        // Maps the value onto one of the five known constants. Any other value
                        // keeps JPUSH. For example, channel=OPPO with an unknown base_channel
                        // stores OPPO as the main type and JPUSH as the base type, and returns
                        // OPPO.
                        if (channel == PushClientType.XIAOMI) {
                            theBaseType = PushClientType.XIAOMI;
                            LogUtils.info(LOG_TAG, "获取网络推送类型为 小米推送");
                        } else if (channel == PushClientType.JPUSH) {
                            theBaseType = PushClientType.JPUSH;
                            LogUtils.info(LOG_TAG, "获取网络推送类型为 极光推送");
                        } else if (channel == PushClientType.OPPO) {
                            theBaseType = PushClientType.OPPO;
                            LogUtils.info(LOG_TAG, "获取网络推送类型为 Oppo推送");
                        } else if (channel == PushClientType.VIVO) {
                            theBaseType = PushClientType.VIVO;
                            LogUtils.info(LOG_TAG, "获取网络推送类型为 Vivo推送");
                        } else if (channel == PushClientType.HUAWEI) {
                            theBaseType = PushClientType.HUAWEI;
                            LogUtils.info(LOG_TAG, "获取网络推送类型为 华为推送");
                        }
                        // Persisted at once. The strategy request in requestPushStrategy relies on
                        // this, because it ignores the return value.
                        wayManager.setPushClientType(theBaseType);
                        //获取基础渠道
                        int base_channel = dataObj.optInt("base_channel");
                        LogUtils.info(LOG_TAG, "获取网络下发默认推送渠道值为 ：" + base_channel);
                        if (base_channel == PushClientType.XIAOMI) {
                            baseChannel = PushClientType.XIAOMI;
                            LogUtils.info(LOG_TAG, "获取默认网络推送类型为 小米推送");
                        } else if (base_channel == PushClientType.JPUSH) {
                            baseChannel = PushClientType.JPUSH;
                            LogUtils.info(LOG_TAG, "获取默认网络推送类型为 极光推送");
                        } else if (base_channel == PushClientType.OPPO) {
                            baseChannel = PushClientType.OPPO;
                            LogUtils.info(LOG_TAG, "获取默认网络推送类型为 Oppo推送");
                        } else if (base_channel == PushClientType.VIVO) {
                            baseChannel = PushClientType.VIVO;
                            LogUtils.info(LOG_TAG, "获取默认网络推送类型为 Vivo推送");
                        } else if (base_channel == PushClientType.HUAWEI) {
                            baseChannel = PushClientType.HUAWEI;
                            LogUtils.info(LOG_TAG, "获取默认网络推送类型为 华为推送");
                        }
                        // The base channel is used by initAdapter for BASE, by
                        // switchDefaultChannel as the fallback, and by initPassThrough.
                        wayManager.setPushClientBaseType(baseChannel);
                    }
                    // When "data" is present but not an object, this returns JPUSH without storing
                    // anything.
                    return theBaseType;
                }
            }else{
                LogUtils.info(LOG_TAG, "获取网络推送类型失败");
                // Resets the flag that init cleared, so the next launch fetches from the server
                // again instead of trusting the stored type.
                wayManager.setFirstRequest(true);
                return wayManager.getPushClientType();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //若是请求网络渠道失败，则一定要更改标识，重新请求渠道
        wayManager.setFirstRequest(true);
        // Reached when a successful reply has no "data" key or when parsing throws. The flag is
        // reset and JPUSH is used for this run.
        return PushClientType.JPUSH;
    }

    /**
     * 请求推送策略
     * */
    private int strategyRequestCount = 0;
    /**
     * A refresh of the stored channel choice, run in the background. Its result only takes effect
     * on a later init, which reads the stored type.
     */
    private void requestPushStrategy(){
        // The counter makes this run at most once per instance, even if it is called again.
        if(strategyRequestCount == 0){
            strategyRequestCount++;
            if(wayManager.isNeedRequestStrategy()) {
                LogUtils.info(LOG_TAG, "initPushWayStrategy 触发请求通讯通道策略");
                ThreadUtil.addTask(QuavolixFramework.getContext(), new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        //是否能够延后请求时间
                        try{
                            // When the switch is on and the local time is exactly 00:00, the fetch
                            // waits a random 0 to 19 seconds. nextInt(20) gives 0..19, times 1000
                            // ms. This spreads out requests that fire in that minute.
                            if(DoorHelper.getStatus(context,"is_push_way_strategy_delayed",true)){
                                Calendar calendar = Calendar.getInstance();
                                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                int minute = calendar.get(Calendar.MINUTE);
                                if(hour == 0 && minute == 0){
                                    Random random = new Random();
                                    int theDelayed = random.nextInt(20);
                                    Thread.sleep(theDelayed * 1000);
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }                        
                        // The returned type is dropped in onFinish. Only the values persisted
                        // inside fetchChannelFromServer matter.
                        return fetchChannelFromServer();
                    }

                    @Override
                    public void onFinish(Object object) {
                    }
                });
            }
        }
    }
  
    
    /**
     * 初始化一个推送渠道
     */
    private void initAdapter(Context ctx, int type, PushSDKInitParams params) {

        // BASE means "use the server's base channel". For example, stored type BASE with base type
        // HUAWEI starts the HUAWEI branch.
        int baseType = wayManager.getPushClientBaseType();
        if(type == PushClientType.BASE){
            type = baseType;
        }

        // Set on every call, so initPassThrough uses these later even when the main channel is not
        // XIAOMI.
        appId = params.getXiaomiAppId();
        appKey = params.getXiaomiAppKey();
        // Each branch registers the channel callback first, so token and error events from the new
        // adapter find it. A type that matches no branch adds nothing, leaving only the socket
        // adapter.
        if (type == PushClientType.XIAOMI) {
            LogUtils.info(LOG_TAG, "初始化小米推送");
            initXiaomi(false);
            MiPushAdapter adapter = new MiPushAdapter();
            adapter.init(ctx, params.getXiaomiAppId(), params.getXiaomiAppKey());
            adapters.add(adapter);

        } else if (type == PushClientType.JPUSH) {
            LogUtils.info(LOG_TAG, "初始化极光推送");
            initJPush(false);
            JPushAdapter adapter = new JPushAdapter(ctx);
            adapter.connect();
            adapters.add(adapter);
        } else if (type == PushClientType.OPPO) {
            LogUtils.info(LOG_TAG, "初始化OPPO推送");
            initOppo();
            OppoPushAdapter adapter = new OppoPushAdapter();
            adapter.init(ctx, params.getOppoAppKey(), params.getOppoAppSecret());
            adapters.add(adapter);
        } else if (type == PushClientType.VIVO) {
            LogUtils.info(LOG_TAG, "初始化VIVO推送");
            initVivo();
            VivoPushAdapter adapter = new VivoPushAdapter();
            // The VIVO and HUAWEI adapters are added to the list before init or connect, while the
            // others are added after.
            adapters.add(adapter);
            adapter.init(ctx, null, null);
        } else if (type == PushClientType.HUAWEI) {
            LogUtils.info(LOG_TAG, "初始化华为推送");
            initHuawei();
            HuaWeiPushAdapter adapter = new HuaWeiPushAdapter();
            adapters.add(adapter);
            adapter.connect();
        }
    }

    /**
     *  加载 小米推送
     *  allowSwitch 为 true 时（作为透传渠道加载），注册失败不切换渠道
     */
    private void initXiaomi(final boolean allowSwitch) {

        // With allowSwitch false this is the main channel, and a token or alias failure falls back
        // to the base channel. With allowSwitch true it is a pass-through channel, and failures
        // are only logged.
        PushCallbackManager.getInstance().setXiaomiCallback(new XiaomiCallback() {
            @Override
            public void onPushMessage(PushMsgModel msg) {
                try {
                    LogUtils.info(LOG_TAG, "小米推送达到了：" + msg.getJsonString());
                    PushCallbackManager.getInstance().dispatchPushMessage(PushClientType.XIAOMI, msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onToken(String token) {
                try {
                    registered = true;
                    LogUtils.info(LOG_TAG, "小米注册成功RegId：" + token);
                    wayManager.setXiaomiRegId(token);
                    // Passes the current channel string, not the token. Listeners read ids through
                    // the getters.
                    PushCallbackManager.getInstance().dispatchToken(wayManager.getChannel());
                    postRegisteredEvent();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onTokenFailed() {
                LogUtils.info(LOG_TAG, "小米注册Id失败");
                if(!allowSwitch){
                    switchDefaultChannel(PushClientType.XIAOMI);
                }
            }

            @Override
            public void onAliasSet(String alias) {
                try {
                    LogUtils.info(LOG_TAG, "小米设置别名成功：" + alias);
                    PushCallbackManager.getInstance().dispatchNotification(PushClientType.XIAOMI, alias);
                    // A successful alias is what triggers the one-time new-user report.
                    reportNewUser();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onAliasFailed(String alias) {

                LogUtils.info(LOG_TAG, "小米别名注册失败");
                if(!allowSwitch){
                    switchDefaultChannel(PushClientType.XIAOMI);
                }
            }
        });
    }

    /**
     * 加载 极光推送
     */
    private void initJPush(final boolean allowSwitch) {
        // The JPush token callback stores the id but posts no registered event. That event comes
        // from onAliasSet below when the stored id is empty.
        PushCallbackManager.getInstance().setJPushCallback(new JPushCallback() {
            @Override
            public void onPushMessage(PushMsgModel msg) {
                try {
                    LogUtils.info(LOG_TAG, "极光推送达到了：" + msg.getJsonString());
                    PushCallbackManager.getInstance().dispatchPushMessage(PushClientType.JPUSH, msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onToken(String token) {
                try {
                    registered = true;
                    LogUtils.info(LOG_TAG, "极光注册成功RegId：" + token);
                    wayManager.setJPushRegId(token);
                    PushCallbackManager.getInstance().dispatchToken(wayManager.getChannel());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAliasSet(String alias) {
                try {
                    LogUtils.info(LOG_TAG, "极光设置别名成功：" + alias);
                    PushCallbackManager.getInstance().dispatchNotification(PushClientType.JPUSH, alias);
                    reportNewUser();
                    
                    // When registration finished in an earlier run, no token callback comes and
                    // the stored id stays empty. The SDK's current id is then copied in,
                    // dispatched and announced, as the token path would have done.
                    String nowId = wayManager.getJPushRegId();
                    String regid = JPushInterface.getRegistrationID(context);
                    LogUtils.info(LOG_TAG, "极光目前的Id情况：nowId : " + nowId + " , regid : " + regid);
                    if(TextUtils.isEmpty(nowId)&&!TextUtils.isEmpty(regid)){
                        LogUtils.info(LOG_TAG, "极光非第一次注册，没有注册回调，需要更新regid");
                        wayManager.setJPushRegId(regid);
                        PushCallbackManager.getInstance().dispatchToken(wayManager.getChannel());
                        postRegisteredEvent();
                    } 
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onAliasFailed(String alias) {
                LogUtils.info(LOG_TAG, "极光别名注册失败");
                // Only alias failure can trigger a switch for this channel. There is no
                // token-failure callback here.
                if(!allowSwitch){
                    switchDefaultChannel(PushClientType.JPUSH);
                }
            }
        });
    }

    /**
     * 加载OPPO推送
     * */
    private void initOppo(){
        // OPPO has no allowSwitch flag. Any error falls back to the base channel.
        PushCallbackManager.getInstance().setOppoPushCallback(new OppoPushCallback() {
            @Override
            public void onPushMessage(PushMsgModel msg) {
                try {
                    LogUtils.info(LOG_TAG, "Oppo推送达到了：" + msg.getJsonString());
                    PushCallbackManager.getInstance().dispatchPushMessage(PushClientType.OPPO, msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onToken(String token) {
                try {
                    registered = true;
                    LogUtils.info(LOG_TAG, "Oppo注册成功RegId：" + token);
                    wayManager.setOppoRegId(token);
                    PushCallbackManager.getInstance().dispatchToken(wayManager.getChannel());
                    // After the OPPO token arrives, the base channel is started as a second,
                    // pass-through adapter. See initPassThrough for which one.
                    int baseType = wayManager.getPushClientBaseType();
                    LogUtils.info(LOG_TAG, "Oppo注册成功后，开始注册透传渠道 pushClientBaseType :" + baseType);
                    initPassThrough(baseType);
                    postRegisteredEvent();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(int code, String error) {
                LogUtils.info(LOG_TAG, "Oppo注册RegId失败code:"+code+"  , error:"+error);
                // Has no effect when the base channel is also OPPO. See switchDefaultChannel.
                switchDefaultChannel(PushClientType.OPPO);
            }

            @Override
            public void onAliasSet(String alias) {               
                try {
                    LogUtils.info(LOG_TAG, "Oppo设置别名成功：" + alias);
                    PushCallbackManager.getInstance().dispatchNotification(PushClientType.OPPO, alias);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * 加载VIVO推送
     * */
    private void initVivo(){
        // Like OPPO, except the registered event is posted from onNotification rather than
        // onToken.
        PushCallbackManager.getInstance().setVivoPushCallback(new VivoPushCallback() {
            @Override
            public void onPushMessage(PushMsgModel msg) {
                try {
                    LogUtils.info(LOG_TAG, "Vivo推送达到了：" + msg.getJsonString());
                    PushCallbackManager.getInstance().dispatchPushMessage(PushClientType.VIVO, msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onToken(String token) {
                try {
                    registered = true;
                    // vivoRegistered follows the last VIVO outcome: true after a token, false
                    // after an error.
                    vivoRegistered = true;
                    LogUtils.info(LOG_TAG, "Vivo注册成功RegId：" + token);
                    wayManager.setVivoRegId(token);
                    PushCallbackManager.getInstance().dispatchToken(wayManager.getChannel());
                    int baseType = wayManager.getPushClientBaseType();
                    LogUtils.info(LOG_TAG, "Vivo注册成功后，开始注册透传渠道 pushClientBaseType :" + baseType);
                    initPassThrough(baseType);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onTokenRevoked(String oldToken) {

            }

            @Override
            public void onError(int code, String error) {
                LogUtils.info(LOG_TAG, "Vivo注册RegId失败code: "+code+" , error: "+error);
                vivoRegistered = false;
                //若是没有初始化成功，则立即切换渠道
                switchDefaultChannel(PushClientType.VIVO);
            }

            @Override
            public void onNotification(String msg) {
                try {
                    PushCallbackManager.getInstance().dispatchNotification(PushClientType.VIVO, msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Posted outside the try block, so it still fires when dispatching the
                // notification throws.
                postRegisteredEvent();
            }
        });
    }


    /**
     * 加载华为推送
     * */
    private void initHuawei(){
        // The HUAWEI callbacks never post the registered event. Its token path only stores the id,
        // dispatches it and starts the pass-through channel.
        PushCallbackManager.getInstance().setHuaweiPushCallBack(new HuaweiPushCallBack() {
            @Override
            public void onToken(String token) {
                try{
                    registered = true;
                    LogUtils.info(LOG_TAG,"华为注册成功RegId："+token);
                    wayManager.setHuaweiRegId(token);
                    PushCallbackManager.getInstance().dispatchToken(wayManager.getChannel());
                    int baseType = wayManager.getPushClientBaseType();
                    LogUtils.info(LOG_TAG,"华为注册成功后，开始注册透传渠道 pushClientBaseType :"+baseType);
                    initPassThrough(baseType);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                LogUtils.info(LOG_TAG,"华为注册Id失败 error="+error);
                switchDefaultChannel(PushClientType.HUAWEI);
            }

            @Override
            public void onTokenRevoked(String deletedToken) {

            }

            @Override
            public void onNotification(String notification) {

            }

            @Override
            public void onPushMessage(PushMsgModel msg) {
                try {
                    LogUtils.info(LOG_TAG, "华为推送达到了：" + msg.getJsonString());
                    PushCallbackManager.getInstance().dispatchPushMessage(PushClientType.HUAWEI, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化透传渠道
     */
    private void initPassThrough(int baseType){
        // A JPUSH base gives a JPush adapter. Any other base type gives a XIAOMI adapter, as long
        // as initAdapter has stored both credentials. For example, main OPPO with base HUAWEI
        // starts XIAOMI as the pass-through channel after the OPPO token.
        if(PushClientType.JPUSH == baseType){
            LogUtils.info(LOG_TAG, "初始化极光渠道为透传渠道");
            initJPush(true);
            JPushAdapter adapter = new JPushAdapter(context);
            adapter.connect();
            adapters.add(adapter);
        }
        else if(appId != null && appKey != null){
            LogUtils.info(LOG_TAG, "初始化小米渠道为透传渠道");
            // allowSwitch=true so a pass-through failure never replaces the main channel.
            initXiaomi(true);
            MiPushAdapter adapter = new MiPushAdapter();
            adapter.init(QuavolixFramework.getContext(), appId, appKey);
            adapters.add(adapter);
        }
    }


    /**
     * 如果注册成功，上报成功信息
     */
    private void reportNewUser(){
        try{
            // Skipped inside the host app and once the flag is set. Setting the flag before the
            // background request stops repeated alias callbacks from sending more than one report.
            if(!this.isHostApp() && !prefs.getBoolean(newUserKey, false) ){
                prefs.putBoolean(newUserKey, true);
                ThreadUtil.addTask(context, new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        HttpResult result = httpManager.registerNewUser();
                        boolean flag = (result!=null&&result.isSuccess());
                        // A failed request clears the flag, so the next successful alias callback
                        // tries again.
                        if(!flag){
                            //没有请求成功，打开标志!!!!
                            prefs.putBoolean(newUserKey, false);
                        }
                        else{
                            prefs.putBoolean(newUserKey, true);
                        }
                        return null;
                    }

                    @Override
                    public void onFinish(Object object) {
                        //do nothing!
                    }
                });
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 切换渠道
     * */
    private void switchDefaultChannel(int failedChannel){
        // Falls back to the stored base channel. If the failed channel is the base itself, nothing
        // happens, so there is no further fallback.
        int channel = wayManager.getPushClientBaseType();
        if(channel!=failedChannel){
            LogUtils.info(LOG_TAG, "更换默认通道 : " + channel);
            // Storing the base as the main type makes later launches start it directly through the
            // non-first-install path.
            wayManager.setPushClientType(channel);
            try{
                //重新初始化渠道
                initAdapter(context, channel, initParams);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    private void postRegisteredEvent() {
        LogUtils.info(LOG_TAG, "postEventToCollect PushCompeleteEvent");
        // Listeners subscribed on the default EventBus receive a PushCompeleteEvent each time a
        // channel reports registration.
        EventBus.getDefault().post(new PushCompeleteEvent());
    }

    public boolean isHostApp() {
        // Compares the framework context's package name with a fixed package name. Returns false
        // when the framework context is not yet set. reportNewUser uses it to skip the report.
        if (QuavolixFramework.getContext() != null) {
            PackageInfo info = PackageUtil.getPackageInfo(QuavolixFramework.getContext());
            return info.packageName.equals("com.menstrual.menstrualcycle");
        } else {
            return false;
        }
    }

    /**
     * Written by the VIVO token and error callbacks. Package-private.
     */
    boolean vivoRegistered = false;
}
