/*
 * Translates message-sync actions between the seeyou app's codes and the current app's codes,
 * using two asset properties files whose entries pair up by shared key, and moves sync timestamps
 * between UTC and the device time zone. Outgoing data goes through sendSync, which converts local
 * time to UTC, maps the app id to a seeyou action and passes the map to the base class's sync.
 * Incoming data reaches handleSync, which runs the reverse conversions and reports whether both
 * succeeded. isSeeyouApp fills the two lookup maps lazily, and the singleton keeps them once they
 * are non-empty.
 */
package com.oblatia.pushsdk.socket;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

public class MessageSyn extends IMultAppSyn {

    public static final String KEY_UPDATED_DATE = "updated_date";
    public static final String KEY_TOPIC_ID = "topic_id";
    public static final String SEEYOU_FILE_NAME = "seeyou_msg_syn.properties";
    public static final String PREGNANCY_FILE_NAME = "pregnancy_msg_syn.properties";

    /**
     * 两种文件类型保存的消息转换对比表
     */
    public Map<String, String> seeyouMsgMap;

    /**
     * Holds the current app's property file; an entry here and the seeyouMsgMap entry with the
     * same key link one seeyou action to one app action.
     */
    public Map<String, String> appMsgMap;


    /**
     * Both maps start empty, so the first isSeeyouApp call on a non-seeyou app loads them from
     * assets.
     */
    private MessageSyn() {
        seeyouMsgMap = new HashMap<String, String>();
        appMsgMap = new HashMap<String, String>();
    }

    /**
     * Returns false only when the date cannot be converted or the action has no counterpart; an
     * exception inside the try is printed and the method then returns true. The converted time and
     * translated action are used only for these checks.
     */
    @Cost
    @Override
    public boolean handleSync(Context context, String action, Map<String, String> map) {
        try {
            //UTC 时间转换为本地时区时间
            String syncDate = map.get(KEY_UPDATED_DATE);
            // A missing, empty or unparsable updated_date makes convertTimeZone return an empty
            // string, which ends the check here.
            String updateTimeUTC = convertTimeZone(TimeZone.getTimeZone("UTC"), TimeZone.getDefault(), syncDate);
            if (TextUtils.isEmpty(updateTimeUTC)) {
                return false;
            }
            //把 seeyou 的 action 转换为本应用的 action
            String myAction = translateToApp(context, action);
            if (TextUtils.isEmpty(myAction)) {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 把 seeyou 的 action 转换为本应用的 action
     *
     * @param action
     * @return
     */
    public String translateToApp(Context context, String action) {
        // In the seeyou app the action is returned unchanged. Otherwise every seeyou entry whose
        // value equals the action is checked, and the app value under the same key is returned; if
        // several match, the last one iterated wins. Example: seeyou k=5 and app k=12 turn action
        // 5 into 12. Null means no match, empty maps, or an exception from isSeeyouApp.
        String result = null;
        try {
            if (isSeeyouApp(context)) {
                return action;
            }
            if (this.seeyouMsgMap != null && this.seeyouMsgMap.size() != 0
                    && appMsgMap != null && appMsgMap.size() != 0) {
                for (Map.Entry<String, String> entry : this.seeyouMsgMap.entrySet()) {
                    if (entry.getValue() != null && entry.getValue().equals(action)) {
                        result = appMsgMap.get(entry.getKey());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reverse of translateToApp: it searches the app values for the action and returns the seeyou
     * value stored under the matching key.
     */
    public String translateToSeeyou(Context context, String action) {
        String result = null;
        try {
            if (isSeeyouApp(context)) {
                return action;
            }
            if (this.seeyouMsgMap != null && this.seeyouMsgMap.size() != 0
                    && appMsgMap != null && appMsgMap.size() != 0) {
                for (Map.Entry<String, String> entry : appMsgMap.entrySet()) {
                    if (entry.getValue() != null && entry.getValue().equals(action)) {
                        result = this.seeyouMsgMap.get(entry.getKey());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 是否为 seeyou 应用，否则加载两份消息对比表
     *
     * @param context
     * @return
     * @throws Exception
     */
    public boolean isSeeyouApp(Context context) throws Exception {
        // An app id with no properties file throws, so the translators return null. For other
        // apps, each map is loaded only while it is empty, so later calls reuse it.
        int appId = getAppId();
        String fileName = getFileNameByAppId(appId);
        if (TextUtils.isEmpty(fileName)) {
            throw new Exception("找不到对应应用的消息文件");
        }
        if (SEEYOU_FILE_NAME.equals(fileName)) {
            return true;
        } else {
            if (seeyouMsgMap == null || seeyouMsgMap.size() == 0) {
                seeyouMsgMap = loadPropertyMap(context, SEEYOU_FILE_NAME);
            }
            if (appMsgMap == null || appMsgMap.size() == 0) {
                appMsgMap = loadPropertyMap(context, fileName);
            }
            return false;
        }
    }


    public Map<String, String> loadPropertyMap(Context context, String fileName) throws Exception {
        Properties properties = loadProperties(context, fileName);
        Map<String, String> map = null;
        if (properties != null) {
            map = new HashMap<String, String>();
            // Copies the Properties into a plain String map; values loaded from a properties file
            // are strings, so both casts hold.
            for (Map.Entry entry : properties.entrySet()) {
                String valueStr = (String) entry.getValue();
                map.put((String) entry.getKey(), valueStr);
            }
        }
        return map;
    }

    private String getFileNameByAppId(int appId) {

        String fileName = null;
        // App id 1 maps to the seeyou file, and ids 2 and 8 map to the pregnancy file; any other
        // id gives null.
        switch (appId) {
            case 1:
                fileName = SEEYOU_FILE_NAME;
                break;
            case 2:
                fileName = PREGNANCY_FILE_NAME;
                break;
            case 8:
                fileName = PREGNANCY_FILE_NAME;
            default:
                break;

        }
        return fileName;

    }

    public Properties loadProperties(Context context, String fileName) throws Exception {
        if (!TextUtils.isEmpty(fileName)) {
            InputStream itr;
            Properties pro = new Properties();
            // Opens the file from the app's assets; a missing asset throws to the caller, and
            // finally closes the stream even when parsing fails.
            itr = context.getAssets().open(fileName);
            try {
                pro.load(itr);
            } finally {
                itr.close();
            }
            return pro;
        } else {
            throw new Exception("文件名有问题");
        }
    }

    /**
     * Matches MultAppSyn.SYNC_TYPE_MESSAGE, which routes incoming data of this type back to this
     * class.
     */
    @Override
    public int getSyncType() {
        //同步消息
        return 1;
    }

    /**
     * Class-holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    static class Holder {
        static MessageSyn INSTANCE = new MessageSyn();
    }

    public static MessageSyn getInstance() {
        return Holder.INSTANCE;
    }

    public int getAppId() {
        // The platform app id string from BeanManager is parsed with StringUtils.toInt, and the
        // result selects the properties file.
        return StringUtils.toInt(BeanManager.getInstance().getPlatFormAppId());
    }

    public void sendSync(Context context, int appId, String updateTime, String topicId) {
        // Nothing is sent when updateTime cannot be converted or the app id, as a string, matches
        // no value in the app file. topic_id is added only when non-empty.
        Map<String, String> map = new HashMap<String, String>();
        String utcTime = convertTimeZone(TimeZone.getDefault(), TimeZone.getTimeZone("UTC"), updateTime);
        if (!TextUtils.isEmpty(utcTime)) {
            map.put(MessageSyn.KEY_UPDATED_DATE, "" + utcTime);
            if (!TextUtils.isEmpty(topicId)) {
                map.put(MessageSyn.KEY_TOPIC_ID, topicId);
            }

            String action = translateToSeeyou(context, "" + appId);
            if (!TextUtils.isEmpty(action)) {
                sync(action, map);
            }
        }
    }

    /**
     * Parses the time in the source zone and formats the same instant in the target zone, with
     * single-digit month and day allowed; empty input or a parse failure returns an empty string.
     * Example: 10:30:00 read as UTC becomes 12:30:00 for a UTC+2 zone.
     */
    public static String convertTimeZone(TimeZone fromTimeZone, TimeZone toTimeZone, String time) {
        String result = "";
        if (TextUtils.isEmpty(time)) {
            return result;
        }
        try {
            //时区之间的转换
            SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
            sdf0.setTimeZone(fromTimeZone);
            Date date = sdf0.parse(time);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
            sdf.setTimeZone(toTimeZone);
            result = sdf.format(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
