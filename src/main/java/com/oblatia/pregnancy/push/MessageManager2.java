/*
 * Acts as the app-wide singleton that connects the app to the message module reached through
 * ProtocolInterpreter's IMessageinFunction proxy. init2 must run before pushes are handled: it
 * builds the notification settings and registers callbacks for the push registration id, incoming
 * push data and socket login, then starts the module with the push app ids. Incoming pushes are
 * decoded into MsgModel by parseMsgModel, reported to statistics and routed by type into
 * configuration flags, EventBus events, activity launches or reply storage. On login,
 * onAccountLogin switches the module's account in the background and then moves the user's legacy
 * BaseNotifyDO rows into the module once per user id. Most other public methods forward straight
 * to the proxy.
 */
package com.oblatia.pregnancy.push;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.yunqi.R;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.util.HttpConfigures;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.httpdns.HttpDnsController;
import com.oblatia.framework.httpdns.HttpDnsExController;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.notifycation.NotifycationController;
import com.oblatia.framework.notifycation.NotifycationSetting;
import com.oblatia.framework.notifycation.RingManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.Callback2;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.message.ui.community.reply.util.ReplyMsgDetailsModelTableUtil;
import com.oblatia.message.ui.msg.MessageActivity;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.LoginController;
import com.oblatia.pregnancy.controller.my.NotifySettingController;
import com.oblatia.pregnancy.data.MsgCallBack;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.event.FeedBackPromotionEvent;
import com.oblatia.pregnancy.event.PushMsgEvent;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.middleware.event.PushBabyAlbumMsgEvent;
import com.oblatia.pregnancy.proxy.IMessageinFunction;
import com.oblatia.pregnancy.push.data.BaseNotifyDO;
import com.oblatia.pregnancy.push.data.MsgTypeEnum;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuChatReplyEvent;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.tools.manager.chunyu.ChunYuMainManager;
import com.oblatia.pregnancy.ui.LocalNoticeDialogActivity;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.common.watcher.WatcherManager;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The constructor registers the instance as an ExtendOperationListener, so every extend operation
 * reported through ExtendOperationController ends up posting a PushMsgEvent.
 */
public class MessageManager2 implements ExtendOperationListener {

    private final String tag = "MessageManager2";
    /**
     * Application context captured once when the singleton is built; it is used for notification
     * setup, activity launches and the message intent.
     */
    private final Context context = PregnancyApp.getContext();
    /**
     * The injected fields stay null until PregnancyApp.inject runs in the constructor; each holds
     * a Lazy, so the manager is only resolved on its first get.
     */
    @Inject
    Lazy<BaseDAO> baseDAO;
    @Inject
    Lazy<AccountManager> accountManager;
    @Inject
    Lazy<NotifySettingController> notifySettingManager;
    @Inject
    protected Lazy<AppConfigurationManager> configManager;

    @Inject
    Lazy<ChunYuMainManager> chunYuMainManager;
    @Inject
    Lazy<OblatiaStatisticalManager> statisticalManager;
    @Inject
    Lazy<JumperUtil> jumperUtil;
    @Inject
    Lazy<LoginController> loginController;
    /**
     * Set on the first init2 call; later calls see true and return without registering the
     * callbacks again.
     */
    private boolean initialized = false;

    /**
     * The JVM creates the instance the first time getInstance touches Holder, and class
     * initialization guarantees that creation happens once without explicit locking.
     */
    private static final class Holder {
        public static final MessageManager2 instance = new MessageManager2();
    }

    public static MessageManager2 getInstance() {
        return Holder.instance;
    }

    /**
     * Injection happens inside the constructor, so any method reached before PregnancyApp.inject
     * returns would see null Lazy fields.
     */
    private MessageManager2() {
        ExtendOperationController.getInstance().addListener((ExtendOperationListener) this);
        PregnancyApp.inject(this);
    }

    /**
     * Ignores both code and result: every extend operation just posts a PushMsgEvent.
     */
    @Override
    public void excuteExtendOperation(int code, Object result) {
        EventBus.getDefault().post(new PushMsgEvent());
    }

    /**
     * 初始化消息模块
     */
    public void init2() {
        // The flag is set before the work, so if a later step throws, another init2 call will not
        // retry it.
        if (!initialized) {
            initialized = true;
            initNotification();
            registerXiaomiCallback();
            registerReceiverDataCallback();
            registerSocketLoginCallback();
            // Starts the module with the push app id and the second push id from AppSwitcher,
            // after the three callbacks above are in place.
            ProtocolInterpreter.getDefault().create(IMessageinFunction.class).init(AppSwitcher.getPushAppId(), AppSwitcher.getXiaomiPushId());
        }
    }

    @Cost
    private void initNotification() {
        // Picks the small icon by platform level. On Lollipop (API 21) and later, yunqi builds use
        // yunqi_notification_icon and others use icon_notify; below API 21 the full app icon is
        // used. For example, a non-yunqi build on API 23 gets icon_notify.
        int small = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                (AppSwitcher.isYunqiApp()?R.drawable.yunqi_notification_icon:R.drawable.icon_notify)
                : R.drawable.icon;
        // The sound and vibration flags are read from NotifySettingController once, when init2
        // runs, and passed into a single settings object built here.
        NotifycationController.getInstance().init(context,
                NotifycationSetting.builder()
                        .withRestrictedHours(notifySettingManager.get().isNotifyVibrateEnabled())
                        .withSoundEnabled(notifySettingManager.get().isNotifySoundOpen(context))
                        .withVibrateEnabled(notifySettingManager.get().isNotifyVibrateOpen(context))
                        .withRingtone(RingManager.getInstance().getRingtone(1002))
                        .withSmallIcon(small)
                        .withColor(SkinManager.getInstance().getColor( com.cmic.sso.R.color.red_b))
                        .withLegacyIcon(R.drawable.icon_notify)

                        .build());
    }

    /**
     * Only acts for a positive user type from UserController; for zero or negative types nothing
     * is uploaded, and no account switch or migration runs.
     */
    public void onAccountLogin() {
        final int userType = UserController.getInstance().getUserType(PregnancyApp.getContext());
        if (userType > 0) {
            // The null checks cover a call made before injection has filled loginController.
            if(loginController != null && loginController.get() != null){
                loginController.get().uploadClientInfo(PregnancyApp.getContext());
            }
            // The account switch runs in the task body, and login plus migration run in onFinish,
            // so the module logs in only after switchAccount has returned.
            ThreadUtil.addTask(QuavolixFramework.getContext(), new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    switchAccount2();
                    return null;
                }

                @Override
                public void onFinish(Object obj) {
                    // The AccountManager id is cast to int; that same int is used for the module
                    // login and as the migration key.
                    int userId = (int) accountManager.get().getUserId();
                    ProtocolInterpreter.getDefault().create(IMessageinFunction.class).login(userId, true);
                    // Migration keys on the account id passed in here.
                    migrateMessages(userId);
                }
            });
        }
    }

    @Cost
    private void switchAccount2() {
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).switchAccount();
    }

    /**
     * Starts from HttpConfigures.pushHost and swaps in the URL for the IP from the HTTP DNS
     * resolver, but only when HTTP DNS is enabled and a resolver exists. If the resolver gives no
     * IP, or no URL for that IP, the plain push host is returned.
     */
    private String resolveHost() {
        String host = HttpConfigures.pushHost;
        if (HttpDnsExController.getInstance().isEnabled(PregnancyApp.getContext()) && HttpDnsController.getInstance().getDnsResolver() != null) {
            String ip = HttpDnsController.getInstance().getDnsResolver().getIpByHost(host);
            if (!StringUtils.isNull(ip)) {
                host = HttpDnsController.getInstance().getDnsResolver().getUrlByIp(ip);
                if (StringUtils.isNull(host)) {
                    host = HttpConfigures.pushHost;
                }
            }
        }
        return host;
    }

    @Cost
    private void registerXiaomiCallback() {
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).addXiaomiRegCallback(new CommomCallBack() {
            @Override
            public void onResult(Object o) {
                // The module passes the registration id as an Object; it is cast to String, stored
                // through setMessageRegesterId and then uploaded with the client info. A
                // non-String value would throw ClassCastException here.
                String id = (String) o;
                LogUtils.debug("addXiaomiRegCallback", id);
                configManager.get().setMessageRegesterId(id);
                loginController.get().uploadClientInfo(PregnancyApp.getContext());
            }
        });
    }

    @Cost
    private void registerSocketLoginCallback() {
        // The callback body is empty, so socket login notifications have no effect in this class.
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).addSocketLoginCallBack(new Callback2() {
            @Override
            public void call(Object o) {
            }
        });
    }

    @Cost
    private void migrateMessages(final int userId) {
        // The check runs on the calling thread. The per-user flag lives in FileStoreProxy under
        // "moveToMessageModule" followed by the user id, e.g. moveToMessageModule1234 for user
        // 1234.
        if (isMigrated(userId)) return;

        TaskManager.getInstance().submit("moveToMessageModule", new Runnable() {
            @Override
            public void run() {
                // The flag is set before the query, so if the task fails partway, migration is not
                // attempted again for this user.
                markMigrated(userId);
                List<BaseNotifyDO> datas = baseDAO.get().query(BaseNotifyDO.class, Selector.from(BaseNotifyDO.class).where("userId", "=", userId));
                // With no legacy rows for the user, the task ends here and leaves the flag set.
                if (datas == null || datas.size() <= 0)
                    return;

                List<String> contents = new ArrayList<String>();
                Map<String, BaseNotifyDO> model2updates = new HashMap<>();
                // Each non-album row is copied on its own. Baby album rows are merged so that one
                // row per baby_id survives, carrying the summed unread count in updates.
                for (BaseNotifyDO data : datas) {
                    if (data.getType() == MsgTypeEnum.Msg_BABY_ALBUM.getType()) {
                        MsgModel model = parseMsgModel(data.getJosnStr(), false);
                        if (model != null && model.message != null && !TextUtils.isEmpty(model.message.baby_id)) {
                            // An unread row counts as one update; a read row keeps the updates
                            // value it already had.
                            if (!data.is_read)
                                data.updates = 1;
                            if (!model2updates.containsKey(model.message.baby_id)) {
                                model2updates.put(model.message.baby_id, data);
                            } else {
                                try {
                                    // Keeps the row with the later updated_date and adds the other
                                    // row's updates to it. Example: an unread row dated day 1
                                    // (updates 1) followed by an unread row dated day 2 (updates
                                    // 1) leaves the day 2 row with updates 2. If date parsing
                                    // throws, the current row is left out of the merge.
                                    if (DateUtils.getTimeInMillis(model2updates.get(model.message.baby_id).getUpdated_date()) < DateUtils.getTimeInMillis(data.getUpdated_date())) {
                                        data.updates += model2updates.get(model.message.baby_id).updates;
                                        model2updates.put(model.message.baby_id, data);
                                    } else {
                                        model2updates.get(model.message.baby_id).updates += data.updates;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (!data.is_read)
                            data.updates = 1;
                        // Rows whose JSON is empty are skipped inside appendEncodedMessage.
                        appendEncodedMessage(contents, data);
                    }
                }
                if (!model2updates.isEmpty()) {
                    for (Map.Entry<String, BaseNotifyDO> entry : model2updates.entrySet()) {
                        appendEncodedMessage(contents, entry.getValue());
                    }
                }
                if (!contents.isEmpty()) {
                    // All converted messages go to the module in a single insertMessage call.
                    ProtocolInterpreter.getDefault().create(IMessageinFunction.class).insertMessage(contents, true);
                }
                // Deletes every queried row, including album rows merged into another, rows with
                // empty JSON and album rows whose payload did not parse.
                baseDAO.get().deleteAll(datas);
            }
        });
    }

    /**
     * Writes the computed updates count into the stored JSON, then Base64-encodes it with the
     * platform default charset, mirroring the Base64Str.decode step in parseMsgModel. Null
     * arguments or empty JSON add nothing to the list.
     */
    private void appendEncodedMessage(List<String> contents, BaseNotifyDO data) {
        if (data != null && contents != null) {
            String json = data.getJosnStr();
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = JSON.parseObject(json);
                jsonObject.put("updates", data.updates);
                byte[] msg = Base64Str.encode(jsonObject.toJSONString().getBytes());
                String content = new String(msg);
                contents.add(content);
            }
        }
    }

    private boolean isMigrated(int userId) {
        return FileStoreProxy.getBoolean("moveToMessageModule" + userId, false);
    }

    private void markMigrated(int userId) {
        FileStoreProxy.setBoolean("moveToMessageModule" + userId, true);
    }


    public void showMessageActivity2() {
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).showMessageActivity(PregnancyApp.getContext(), null);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application context
     * rather than an activity; CLEAR_TOP makes an existing MessageActivity in the task come
     * forward by closing the activities above it.
     */
    public Intent getMessageIntent() {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Cost
    private void registerReceiverDataCallback() {
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).addReceiverDataCallBack(new CommomCallBack() {
            @Override
            public void onResult(Object o) {
                // originalData is Base64 text, so it is parsed with needBase64 true, and routing
                // uses the type read from the decoded JSON.
                ContentValues cv = (ContentValues) o;
                if (cv != null) {
                    int type = cv.getAsInteger("type");
                    String content = cv.getAsString("originalData");
                    MsgModel msgModel = parseMsgModel(content, true);
                    if (msgModel != null) {
                        // Both statistics reports run for every parsed message before routing.
                        reportPushStatistic(msgModel);
                        reportPushStatistics(msgModel);
                        // Branches are tested in order and only the first match runs. The three
                        // feedback-style types set their unread flag, reset the tab entry count to
                        // 0 and post FeedBackPromotionEvent. Later branches test leap_type and
                        // push_type before the remaining message types, so a baby album message
                        // with leap_type 2, for example, opens its jump intent and posts no album
                        // event.
                        if (msgModel.getType() == MsgTypeEnum.MSG_FEEDBACK_REPLY.getType()) {
                            // 有新的信息—意见反馈
                            configManager.get().setNewReplay(true);
                            configManager.get().setTabEnterCountForFeedback(msgModel.getType(), 0);
                            EventBus.getDefault().post(new FeedBackPromotionEvent(msgModel.getType()));
                        } else if (msgModel.getType() == MsgTypeEnum.MSG_FEEDBACK_POMELOSTREET.getType()) {
                            // 有新的信息 -- 购物帮助
                            configManager.get().setShoppingHelpReplay(true);
                            configManager.get().setTabEnterCountForFeedback(msgModel.getType(), 0);
                            EventBus.getDefault().post(new FeedBackPromotionEvent(msgModel.getType()));
                        } else if (msgModel.getType() == MsgTypeEnum.MSG_FOOLOW_TOPIC.getType()) {
                            // 有新的信息 -- 圈子关注
                            configManager.get().setNewTopic(true);
                            configManager.get().setTabEnterCountForFeedback(msgModel.getType(), 0);
                            EventBus.getDefault().post(new FeedBackPromotionEvent(msgModel.getType()));
                        } else if (msgModel.leap_type == 2) {
                            // 有新的信息 -- 跳转
                            Intent it = jumperUtil.get().buildClickAgentIntent(msgModel, true);
                            // Starts the activity from the application context, using the intent
                            // built by JumperUtil.
                            context.startActivity(it);
                        } else if (msgModel.push_type == 3027) {
                            // For push_type 3027, shows LocalNoticeDialogActivity rather than
                            // opening a page, then posts PushMsgEvent.
                            LocalNoticeDialogActivity.start(context, msgModel);
                            EventBus.getDefault().post(new PushMsgEvent());
                        } else if (msgModel.getType() == MsgTypeEnum.MSG_SYSTEM_NOTIFY.getType() && msgModel.message != null
                                && msgModel.message.uri_type == 3051) {// 春雨新消息
                            // markProblemDone runs unless ChunYuChatActivity is on top and already
                            // showing the same problem_id. For example, a reply for problem 5
                            // while the chat shows problem 7 is still marked.
                            boolean isShown = isActivityShowing("ChunYuChatActivity");
                            int problemId = msgModel.message.problem_id;
                            if (!isShown || problemId != chunYuMainManager.get().getCurrentProblemId())
                                chunYuMainManager.get().markProblemDone(problemId, accountManager.get().getUserId());

                            EventBus.getDefault().post(new ChunYuChatReplyEvent());
                            EventBus.getDefault().post(new PushMsgEvent());
                        } else if (msgModel.getType() == MsgTypeEnum.Msg_BABY_ALBUM.getType()) {
                            //宝宝相册动态
                            EventBus.getDefault().post(new PushBabyAlbumMsgEvent(1));
                            EventBus.getDefault().post(new PushMsgEvent());
                        } else if (msgModel.getType() == MsgTypeEnum.MSG_POMELO_BABY_NOTIFY.getType() && msgModel.message != null && !TextUtils.isEmpty(msgModel.message.baby_id)) {
                            //小宝宝相册动态
                            EventBus.getDefault().post(new PushBabyAlbumMsgEvent(2));
                            EventBus.getDefault().post(new PushMsgEvent());
                        } else if (msgModel.getType() == MsgTypeEnum.MSG_TOPIC.getType() || msgModel.getType() == MsgTypeEnum.MSG_COMMENT.getType()) {
                            //保存社区回复消息详情
                            JSONObject json = JSON.parseObject(msgModel.getJosnStr());
                            if (json != null) {
                                JSONObject messageJson = json.getJSONObject("message");
                                if (messageJson != null) {
                                    ReplyMsgDetailsModelTableUtil.getInstance().insertFromJson(messageJson.toString());
                                }
                            }
                            EventBus.getDefault().post(new PushMsgEvent());
                        } else {
                            EventBus.getDefault().post(new PushMsgEvent());
                        }
                    }
                }
            }
        });
    }

    private void reportPushStatistic(MsgModel msgModel) {
        // Only push_type 303 triggers the checkCrKucunStatics call.
        if (msgModel.push_type == 303) {
            statisticalManager.get().checkCrKucunStatics();
        }
    }

    /**
     * 推送统计
     */
    private void reportPushStatistics(MsgModel msgModel) {
        try {
            // Skips messages without a message body and those with push_type 3028. Any exception
            // from reporting is caught and printed, so routing still continues.
            if (msgModel == null || msgModel.message == null || msgModel.getPush_type() == 3028)
                return;
            statisticalManager.get().sendStatisticsEvent(msgModel.getPush_type(), msgModel.message.attr_id, msgModel.columnId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isActivityShowing(String activityName) {
        // Compares the current activity name from the activity-stack watcher with the given name
        // by exact string equality.
        ActivityStackWatcher watcher = (ActivityStackWatcher) WatcherManager.getInstance().getWatcher("activity-stack");
        String currentName = watcher.getCurrentActivityName();
        if (currentName.equals(activityName)) {
            return true;
        } else {
            return false;
        }
    }

    public void saveSyncData() {
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).saveSynData();
    }


    /**
     * Serial numbers that StringUtils.isNull rejects are ignored, and nothing is reported for
     * them.
     */
    public void reportMessageClicked2(String sn) {
        if (!StringUtils.isNull(sn)) {
            ProtocolInterpreter.getDefault().create(IMessageinFunction.class).reportMessageClicked(context, sn);
        }
    }

    public void getUnreadMsgCount2(final MsgCallBack callBack) {
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).getUnreadMsgCount(new CommomCallBack() {
            @Override
            public void onResult(Object o) {
                try {
                    if (callBack != null) {
                        // The module returns an array whose index 0 is the Integer count and index
                        // 1 the Boolean flag; the callback receives them in the opposite order,
                        // flag first. With a null callback the result is dropped, and an array of
                        // the wrong shape is caught and printed without any callback.
                        Object[] objects = (Object[]) o;
                        boolean is_msg = (Boolean) objects[1];
                        int msg_count = (Integer) objects[0];
                        callBack.callBack(is_msg, msg_count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * These accessors each forward to a fresh IMessageinFunction proxy from ProtocolInterpreter
     * and return its result unchanged.
     */
    public Map<Long, Integer> getXiaoYouZiReadMap() {
        return ProtocolInterpreter.getDefault().create(IMessageinFunction.class).getXiaoYouZiReadWithBabyAll();
    }

    public boolean deleteXiaoYouZiWithBaby2(long babyId) {
        return ProtocolInterpreter.getDefault().create(IMessageinFunction.class).deleteXiaoYouZiWithBaby(babyId);
    }

    public boolean deleteBabyAlbum2(int babyId) {
        return ProtocolInterpreter.getDefault().create(IMessageinFunction.class).deleteBabyAlbum(babyId);
    }

    public boolean updateBabyAlbumRead2(int id) {
        return ProtocolInterpreter.getDefault().create(IMessageinFunction.class).updateBabyAlbumRead(id);
    }

    public ContentValues getBabyAlbum2(long bussiness_id) {
        return ProtocolInterpreter.getDefault().create(IMessageinFunction.class).getBabyAlbum(bussiness_id);
    }

    public List<ContentValues> getBabyAlbums2() {
        return ProtocolInterpreter.getDefault().create(IMessageinFunction.class).getBabyAlbums();
    }

    public boolean updateReadWithSn2(String sn) {
        return ProtocolInterpreter.getDefault().create(IMessageinFunction.class).updateReadWithSn(sn);
    }

    /**
     * With a null callback nothing is submitted. Otherwise the callback runs on the TaskManager
     * task, not on the caller's thread.
     */
    public void getBabyAlbumCommentUnreadNum(final int numId, final MsgCallBack callBack) {
        if (callBack != null) {
            TaskManager.getInstance().submit("getBabyAlbumCommentNotifyAllUnreadNum", new Runnable() {
                @Override
                public void run() {
                    // Goes through getInstance() rather than this; both refer to the same
                    // singleton.
                    List<ContentValues> datas = getInstance().getBabyAlbums2();
                    int sum = 0;
                    if (datas != null && datas.size() > 0) {
                        for (ContentValues data : datas) {
                            String json = data.getAsString("json");
                            // Sums the read column of every album row. For example, values 2, 0
                            // and 1 give (true, 3), and no rows give (false, 0).
                            sum += data.getAsInteger("read");
                        }
                    }
                    boolean show = sum > 0;
                    callBack.callBack(show, sum);
                }
            });
        }
    }

    public boolean updateXiaoYouZiReadWithBaby2(long babyId) {
        return ProtocolInterpreter.getDefault().create(IMessageinFunction.class).updateXiaoYouZiReadWithBaby(babyId);
    }

    /**
     * Returns null for empty input or when fastjson yields no object. The decoded text, not the
     * Base64 input, is stored as the JSON string, so later parsing sees plain JSON.
     */
    public MsgModel parseMsgModel(String content, boolean needBase64) {
        if (TextUtils.isEmpty(content)) return null;
        if (needBase64)
            content = new String(Base64Str.decode(content));
        MsgModel msgModel = JSON.parseObject(content, MsgModel.class);
        if (msgModel == null) return null;
        msgModel.setJosnStr(content);
        // For push_type 9999, the relation and message dates are reformatted with
        // DateUtils.formatDate.
        if (msgModel.getPush_type() == 9999) {
            if (msgModel.relation != null)
                msgModel.relation.update_time = DateUtils.formatDate(msgModel.relation.update_time);
            if (msgModel.message != null)
                msgModel.message.updated_date = DateUtils.formatDate(msgModel.message.updated_date);
        }

        if (msgModel.message != null) {
            // An empty baby_id falls back to baby_sn, so the album grouping in migrateMessages can
            // key on baby_id for either form.
            if (TextUtils.isEmpty(msgModel.message.baby_id))
                msgModel.message.baby_id = msgModel.message.baby_sn;
        }
        if (msgModel.type == MsgTypeEnum.MSG_COMMENT.getType() || msgModel.type == MsgTypeEnum.MSG_TOPIC.getType()) {
            // For comment and topic messages, a forum_id of 0 and an empty topic_id are both
            // filled from attr_id; e.g. attr_id 42 gives forum_id 42 and topic_id "42". The topic
            // id is then copied onto the model itself.
            if (msgModel.message != null && msgModel.message.forum_id == 0) {
                try {
                    msgModel.message.forum_id = msgModel.message.attr_id;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (msgModel.message != null && TextUtils.isEmpty(msgModel.message.topic_id)) {
                try {
                    msgModel.message.topic_id = String.valueOf(msgModel.message.attr_id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (msgModel.message != null) {
                msgModel.setTopic_id(msgModel.message.topic_id);
            }

        }

        return msgModel;
    }

    public void updateAllMessageUserId2(long oldUserId, long newUserId) {
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).updateAllMessageUserId(oldUserId, newUserId);
    }
}
