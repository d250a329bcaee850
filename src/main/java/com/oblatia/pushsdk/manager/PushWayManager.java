package com.oblatia.pushsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.io.SharedPreferencesUtilEx;
import com.oblatia.pushsdk.PushClientType;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 推送通道的本地记录：服务端下发的主通道和基础通道、各通道的注册 id、是否首次请求、
 * 通道策略上次请求的日期
 */
public class PushWayManager {
    private static final String PREFS_NAME = "push_way_prefs";
    private static final String KEY_FIRST_REQUEST = "push_first_request";
    private static final String KEY_CLIENT_TYPE = "push_client_type";
    private static final String KEY_CLIENT_BASE_TYPE = "push_client_base_type";
    private static final String KEY_STRATEGY_DAY = "push_strategy_day";
    private static final String KEY_REG_ID = "push_reg_id_";

    private SharedPreferencesUtilEx prefs;

    public PushWayManager(Context context) {
        prefs = new SharedPreferencesUtilEx(context, PREFS_NAME);
    }

    /**
     * 还没有从服务端取到过推送通道
     */
    public boolean isFirstRequest() {
        return prefs.getBoolean(KEY_FIRST_REQUEST, true);
    }

    public void setFirstRequest(boolean firstRequest) {
        prefs.putBoolean(KEY_FIRST_REQUEST, firstRequest);
    }

    /**
     * 记下今天已请求过通道策略
     */
    public void markStrategyRequested() {
        prefs.putInt(KEY_STRATEGY_DAY, today());
    }

    /**
     * 今天还没请求过通道策略时需要请求（每天至多一次）
     */
    public boolean isNeedRequestStrategy() {
        return prefs.getInt(KEY_STRATEGY_DAY, 0) != today();
    }

    private static int today() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 主推送通道，没有下发过时为极光
     */
    public int getPushClientType() {
        return prefs.getInt(KEY_CLIENT_TYPE, PushClientType.JPUSH);
    }

    /**
     * 保存服务端下发的主通道（也即今天的策略已取到）
     */
    public void setPushClientType(int type) {
        prefs.putInt(KEY_CLIENT_TYPE, type);
        markStrategyRequested();
    }

    /**
     * 基础通道：主通道失败时换用，厂商通道注册成功后作为透传通道
     */
    public int getPushClientBaseType() {
        return prefs.getInt(KEY_CLIENT_BASE_TYPE, PushClientType.JPUSH);
    }

    public void setPushClientBaseType(int type) {
        prefs.putInt(KEY_CLIENT_BASE_TYPE, type);
    }

    /**
     * 实际使用的主通道：{@link PushClientType#BASE} 换成基础通道
     */
    public int getPushType() {
        int type = getPushClientType();
        return type == PushClientType.BASE ? getPushClientBaseType() : type;
    }

    /**
     * 当前主通道的注册 id，即服务端找到本设备所用的标识
     */
    public String getChannel() {
        return getRegIdByType(getPushType());
    }

    public String getRegIdByType(int type) {
        return prefs.getString(KEY_REG_ID + type, "");
    }

    private void setRegId(int type, String regId) {
        prefs.putString(KEY_REG_ID + type, regId == null ? "" : regId);
    }

    /**
     * 各通道已有的注册 id，键为通道类型
     */
    public HashMap<String, String> getAllRegIds() {
        HashMap<String, String> map = new HashMap<String, String>();
        int[] types = {PushClientType.XIAOMI, PushClientType.JPUSH, PushClientType.HUAWEI,
                PushClientType.OPPO, PushClientType.VIVO};
        for (int type : types) {
            String regId = getRegIdByType(type);
            if (!TextUtils.isEmpty(regId)) {
                map.put(String.valueOf(type), regId);
            }
        }
        return map;
    }

    public String getXiaomiRegId() {
        return getRegIdByType(PushClientType.XIAOMI);
    }

    public void setXiaomiRegId(String regId) {
        setRegId(PushClientType.XIAOMI, regId);
    }

    public String getJPushRegId() {
        return getRegIdByType(PushClientType.JPUSH);
    }

    public void setJPushRegId(String regId) {
        setRegId(PushClientType.JPUSH, regId);
    }

    public String getHuaweiRegId() {
        return getRegIdByType(PushClientType.HUAWEI);
    }

    public void setHuaweiRegId(String regId) {
        setRegId(PushClientType.HUAWEI, regId);
    }

    public String getOppoRegId() {
        return getRegIdByType(PushClientType.OPPO);
    }

    public void setOppoRegId(String regId) {
        setRegId(PushClientType.OPPO, regId);
    }

    public String getVivoRegId() {
        return getRegIdByType(PushClientType.VIVO);
    }

    public void setVivoRegId(String regId) {
        setRegId(PushClientType.VIVO, regId);
    }
}
