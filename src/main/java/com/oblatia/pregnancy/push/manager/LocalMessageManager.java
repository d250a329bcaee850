/*
 * Builds local notification messages and manages the reminder table that feeds them. The lucky-bag
 * and reminder paths each build a LocalMsgDO with a LocalMessageDO payload and a publisher. Each
 * path serializes that object with fastjson and hands the JSON to the message module. Reminder
 * text comes from the RemindMsg table, which server data replaces and a CSV asset seeds when the
 * table is empty. A RemindMsgHistory row per user, role, day and baby stops the same reminder from
 * being added twice. FileStoreProxy keys record whether the lucky-bag notice was sent and when
 * reminders were last queried.
 */
package com.oblatia.pregnancy.push.manager;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.csvreader.CsvReader;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.LocalMessageDO;
import com.oblatia.pregnancy.data.LocalMsgDO;
import com.oblatia.pregnancy.data.LocalPublisherDO;
import com.oblatia.pregnancy.data.RemindMsg;
import com.oblatia.pregnancy.data.RemindMsgHistory;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.pregnancy.proxy.IMessageinFunction;
import com.oblatia.pregnancy.push.data.MsgPushType;
import com.oblatia.pregnancy.push.data.MsgTypeEnum;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 本地消息
 */
@Singleton
public class LocalMessageManager extends PregnancyManager {
    /**
     * Dagger creates the manager through this no-argument constructor and then injects the members
     * inherited from PregnancyManager.
     */
    @Inject
    public LocalMessageManager() {
    }

    /**
     * 保存本地消息
     *
     * @param jsonStr
     */
    private void saveLocalMessage(String jsonStr) {
        // Gets an IMessageinFunction from ProtocolInterpreter's default instance and passes the
        // JSON to its addLocalMessage method; this manager keeps no copy.
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).addLocalMessage(jsonStr);
    }

    /**
     * 发送福袋到达通知
     *
     * @param babyId
     */
    public void sendLuckyBagNotice(long babyId) {

        if (!isLuckyBagNoticeSent()) {
            // The flag is set before the message is built and saved, so the notice is never
            // attempted a second time, even if saving fails.
            markLuckyBagNoticeSent();

            LocalMsgDO localMsg = new LocalMsgDO();
            // The sn is "local" plus the current millisecond, so two messages built in the same
            // millisecond get the same sn.
            localMsg.sn = "local" + System.currentTimeMillis();
            localMsg.type = MsgTypeEnum.MSG_POMELO_BABY_NOTIFY.getType();
            localMsg.push_type = MsgPushType.PUSH_TYPE_9999;
            localMsg.leap_type = 1;
            LocalMessageDO msg = new LocalMessageDO();
            msg.title = "宝宝出生祝福";
            msg.push_title = "一个幸福的家";
            msg.url_title = "送祝福";
            msg.content = "恭喜您的小宝宝诞生，快快把好孕装进福袋传递给各位孕妈吧！";
            msg.uri_type = 9999;
            msg.updated_date = TimeFormatUtil.formatDate(System.currentTimeMillis());
            msg.uri = "oblatia:///luckyBag";
            localMsg.message = msg;
            LocalPublisherDO publisher = new LocalPublisherDO();
            // The publisher id is the baby id here, whereas addRemindNotice uses the user id.
            publisher.id = babyId;
            msg.publisher = publisher;
            saveLocalMessage(JSON.toJSONString(localMsg));
        }

    }

    /**
     * 标记福袋到达通知已发送
     */
    public void markLuckyBagNoticeSent() {
        FileStoreProxy.putBoolean("isSendedLuckyBagNotice", true);
    }

    /**
     * 福袋到达通知是否发送过
     *
     * @return true 发送过
     */
    private boolean isLuckyBagNoticeSent() {
        return FileStoreProxy.getBoolean("isSendedLuckyBagNotice", false);
    }


    /**
     * 增加备孕/孕期每日提醒信息
     *
     * @param uid
     * @param babyId
     * @param mode
     * @param dayormonth
     */
    public synchronized void addRemindNotice(long uid, long babyId, int mode, int dayormonth) {
        // 构造提醒记录history
        RemindMsgHistory remindHistory = new RemindMsgHistory();
        remindHistory.setUserId(uid);
        remindHistory.setBabyId(babyId);
        remindHistory.setDays(dayormonth);
        remindHistory.setRole(mode);

        // 只在历史记录表不存在时，才做后续逻辑
        if (!hasRemindMsgHistory(remindHistory)) {
            // 获取提醒消息
            RemindMsg msg = queryRemindMsg(mode, dayormonth);

            // 消息不为空时，才做处理
            if (msg != null) {
                // History is written only when a matching message exists. A day with no reminder
                // text is therefore checked again on every call, not marked as done.
                baseDAO.get().insert(remindHistory);
                LocalMsgDO localMsg = new LocalMsgDO();
                localMsg.sn = "local" + System.currentTimeMillis();
                // Uses the literal 331, the same code as MsgTypeEnum.MSG_POMELO_BABY_NOTIFY.
                localMsg.type = 331;
                localMsg.push_type = MsgPushType.PUSH_TYPE_3000;
                localMsg.leap_type = 3;
                LocalMessageDO msgDo = new LocalMessageDO();
                msgDo.title = msg.getTitle();
                msgDo.push_title = msg.getTitle();
                msgDo.url_title = msg.getTitle();
                msgDo.content = msg.getContent();
                msgDo.uri_type = 20;
                msgDo.updated_date = TimeFormatUtil.formatDate(System.currentTimeMillis());
                msgDo.uri = msg.getUrl();
                msgDo.uri_title = msg.getMsg();
                msgDo.image = msg.getIcon();
                localMsg.message = msgDo;
                LocalPublisherDO publisher = new LocalPublisherDO();
                publisher.id = uid;
                msgDo.publisher = publisher;
                saveLocalMessage(JSON.toJSONString(localMsg));
            }
        }
    }

    /**
     * 获取孕期提醒信息
     */
    public void fetchRemindMsgs(HttpHelper httpHelper) {
        HttpResult<ResultV2DO> result = requestRemindMsgs(httpHelper);
        // The result is null when requestRemindMsgs caught an exception.
        if (result != null && result.getResult() != null) {
            ResultV2DO resultV2DO = result.getResult();
            // An empty payload or "[]" returns early, so a bad or empty response never wipes the
            // existing local reminder table.
            if (!TextUtils.isEmpty(resultV2DO.getData())
                    && !"[]".equals(resultV2DO.getData())) {
                List<RemindMsg> list = JSON.parseArray(resultV2DO.getData(),
                        RemindMsg.class);
                if (list != null && list.size() > 0) {
                    saveRemindMsgs(list);
                }
            }
        }

    }

    /**
     * 获取孕期提醒信息
     */
    public HttpResult<ResultV2DO> requestRemindMsgs(HttpHelper httpHelper) {
        // The request carries no parameters.
        RequestParams params = new RequestParams(null);
        HttpResult<ResultV2DO> result = null;
        // HTTP, parse and IO failures are printed and swallowed, so callers only see null.
        try {
            result = requestWithinParseJson(httpHelper,
                    API.REMIND_MSG.getUrl(), API.REMIND_MSG.getMethod(),
                    params, ResultV2DO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存服务器下发的孕育提醒信息到本地库
     * <p>
     * 服务器下发后，需要清空本地库信息
     *
     * @param msgs
     */
    public void saveRemindMsgs(List<RemindMsg> msgs) {
        // 服务器下发后，需要清空本地库信息
        baseDAO.get().deleteAll(RemindMsg.class);
        // The delete comes first, so afterwards the table holds only the server's list, and
        // locally seeded rows are gone.
        baseDAO.get().insertAll(msgs);
    }

    /**
     * 通过模式和日数/月数获取单个提醒资讯
     *
     * @return
     */
    public synchronized RemindMsg queryRemindMsg(int mode, int dayormonth) {
        RemindMsg msg = null;

        // 本地库为空时，从assets读取并入库
        List<RemindMsg> msgs = baseDAO.get().queryAll(RemindMsg.class);
        // On the first query with an empty table, rows parsed from the bundled CSV are inserted,
        // so later queries read from the database.
        if (msgs == null || msgs.size() == 0) {
            msgs = loadRemindMsgsFromAssets();
            if (msgs != null && msgs.size() > 0) {
                baseDAO.get().insertAll(msgs);
            }
        }

        // Mode 1 matches day_of_gestation and mode 3 matches parenting_day. For example, mode 3
        // with dayormonth 45 selects the row whose parenting_day is 45. Any other mode returns
        // null.
        if (mode == 1) {
            msg = baseDAO.get().queryEntity(RemindMsg.class,
                    Selector.from(RemindMsg.class)
                            .where("mode", "=", mode)
                            .and("day_of_gestation", "=", dayormonth));
        } else if (mode == 3) {
            msg = baseDAO.get().queryEntity(RemindMsg.class,
                    Selector.from(RemindMsg.class)
                            .where("mode", "=", mode)
                            .and("parenting_day", "=", dayormonth));
        }

        return msg;
    }

    /**
     * 从csv中，加载孕期提醒消息
     *
     * @return
     */
    private List<RemindMsg> loadRemindMsgsFromAssets() {
        List<RemindMsg> msgs = new ArrayList<RemindMsg>();
        try {
            AssetManager assetManager = PregnancyApp.getContext().getAssets();

            // Reads the bundled reminder file as CSV encoded in GBK.
            InputStream is = assetManager.open("remindmsg.wa");
            CsvReader reader = new CsvReader(is, Charset.forName("GBK"));
            while (reader.readRecord()) {
                // 读取一行
                String[] rows = reader.getValues();
                // Only rows with exactly six columns are used, in the order mode, day, title,
                // content, msg and url; other rows are skipped. The icon is never set from this
                // file.
                if (rows != null && rows.length == 6) {
                    RemindMsg msg = new RemindMsg();
                    msg.setMode(StringUtils.toInt(rows[0]));
                    // For example, the row 1,12,… becomes mode 1 with day_of_gestation 12. A mode
                    // other than 1 or 3 leaves both day fields unset.
                    if (msg.getMode() == 1) {
                        msg.setDay_of_gestation(StringUtils.toInt(rows[1]));
                    } else if (msg.getMode() == 3) {
                        msg.setParenting_day(StringUtils.toInt(rows[1]));
                    }

                    msg.setTitle(rows[2]);
                    msg.setContent(rows[3]);
                    msg.setMsg(rows[4]);
                    msg.setUrl(rows[5]);

                    msgs.add(msg);
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msgs;
    }

    /**
     * 孕育提醒历史记录表是否存在
     *
     * @return true 存在
     */
    public synchronized boolean hasRemindMsgHistory(RemindMsgHistory history) {
        // 这里所有参数都会查找
        RemindMsgHistory savedHistory = baseDAO.get().queryEntity(RemindMsgHistory.class,
                Selector.from(RemindMsgHistory.class)
                        .where("userId", "=", history.getUserId())
                        .and("role", "=", history.getRole())
                        .and("days", "=", history.getDays())
                        .and("babyId", "=", history.getBabyId()));

        // A match needs all four fields, so the same day for a different baby or role counts as
        // new.
        return savedHistory != null;
    }

    /**
     * 判断今日是否已经查询过用户提醒
     *
     * @return true 已经查询过
     */
    public boolean isRemindMsgQueriedToday() {
        // The value defaults to 0 (the epoch), so the method returns false until
        // markRemindMsgQueriedToday has run.
        long msTime = FileStoreProxy.getLongInDefault("isQuestRemindMsgToday", 0L);

        Calendar questDate = Calendar.getInstance();
        questDate.setTimeInMillis(msTime);
        // Compares the stored time with now using DateUtils.isSameDay.
        return DateUtils.isSameDay(Calendar.getInstance(), questDate);
    }

    /**
     * 标记今日已经查询过用户提醒
     */
    public void markRemindMsgQueriedToday() {
        // Stores the current time, so isRemindMsgQueriedToday returns true until the date changes.
        FileStoreProxy.putLongInDefault("isQuestRemindMsgToday", System.currentTimeMillis());
    }
}
