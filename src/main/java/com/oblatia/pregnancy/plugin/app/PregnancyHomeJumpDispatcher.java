/*
 * The single process-wide bridge between this plugin and its host. The host registers a jump
 * listener and a user-info listener, and plugin code calls the dispatcher instead of calling the
 * host directly. Each method forwards to the matching listener. When no listener is registered,
 * actions are dropped without error and queries return fixed fallback values. Setting a listener
 * again replaces the earlier one, and passing null turns forwarding off.
 */
package com.oblatia.pregnancy.plugin.app;

import android.content.Context;

import com.quavolix.adsdk.model.ADModel;
import com.oblatia.pregnancy.data.SerializableMap;

import java.util.Calendar;

/**
 * 工具跳转分发. 工具互相跳转
 */
public class PregnancyHomeJumpDispatcher {

    private static PregnancyHomeJumpDispatcher instance;

    private IPregnancyHomeJumpListener jumpListener;
    private IPregnancyHomeUserInfoListener userInfoListener;

    /**
     * Lazy creation under the class lock, so concurrent first calls still get one shared instance.
     */
    public static synchronized PregnancyHomeJumpDispatcher getInstance() {
        if (instance == null) {
            instance = new PregnancyHomeJumpDispatcher();
        }
        return instance;
    }

    /**
     * 设置打开组件的监听事件.
     */
    public void setJumpListener(IPregnancyHomeJumpListener listener) {
        this.jumpListener = listener;
    }

    /**
     * Like every dispatch method here, this does nothing when no jump listener has been set.
     */
    public void dispatchOpenWithFlag(Context context, boolean ignoreClose) {
        if (jumpListener != null) {
            jumpListener.openWithFlag(context, ignoreClose);
        }

    }

    public void dispatchOpenTab(Context context, String tab, int tabType, boolean ignoreClose) {
        if (jumpListener != null) {
            jumpListener.openTab(context, tab, tabType, ignoreClose);
        }
    }

    public void dispatchOpenHome(Context context) {
        if (jumpListener != null) {
            jumpListener.openHome(context);
        }
    }

    public void dispatchOpenAd(Context context, ADModel adData, String uri) {
        if (jumpListener != null) {
            jumpListener.openAd(context, adData, uri);
        }
    }


    public void dispatchOpenDetail(Context context, String uriParams, String goalParams, SerializableMap serializableMaps, long flag) {
        if (jumpListener != null) {
            jumpListener.openDetail(context, uriParams, goalParams, serializableMaps, flag);
        }
    }


    public void dispatchOpenPage(Context context, String uriParams) {
        if (jumpListener != null) {
            jumpListener.openPage(context, uriParams);
        }
    }


    public void dispatchClosePage(Context context) {
        if (jumpListener != null) {
            jumpListener.closePage(context);
        }
    }

    /**
     * Returns false when no jump listener is set, the same as a host reporting that the mode is
     * off.
     */
    public boolean isPregnantMode() {
        return jumpListener != null ? jumpListener.isPregnantMode() : false;
    }

    /**
     * Returns null when no jump listener is set, so callers must handle a missing tab name.
     */
    public String getCurrentTabName() {
        return jumpListener != null ? jumpListener.getCurrentTabName() : null;
    }

    /**
     * 用户信息分发
     */

    /**
     * 设置用户信息的监听.
     */
    public void setUserInfoListener(IPregnancyHomeUserInfoListener listener) {
        this.userInfoListener = listener;
    }


    /**
     * 获取孕期第一天
     */
    public Calendar getPregnancyStartDate() {
        return userInfoListener != null ? userInfoListener.getPregnancyStartDate() : null;
    }

    public Calendar getDueDate() {
        return userInfoListener != null ? userInfoListener.getDueDate() : null;
    }

    public Calendar getLastPeriodDate() {
        return userInfoListener != null ? userInfoListener.getLastPeriodDate() : null;
    }

    /**
     * Returns -1 when no user-info listener is set.
     */
    public long getUserId() {
        return userInfoListener != null ? userInfoListener.getUserId() : -1;
    }

    /**
     * 获取 是否在孕期
     */
    public boolean isPregnant() {
        return userInfoListener != null ? userInfoListener.isPregnant() : false;
    }

    /**
     * 孕期 周
     */
    public int getPregnancyWeeks() {
        // Weeks falls back to 0, which a real week-0 value would also give. Days below falls back
        // to -1 instead, so only the days value separates a missing listener from a real zero.
        return userInfoListener != null ? userInfoListener.getPregnancyWeeks() : 0;
    }


    /**
     * 孕期 总天数
     */
    public int getPregnancyDays() {
        return userInfoListener != null ? userInfoListener.getPregnancyDays() : -1;
    }

    /**
     * 获取 周期
     */
    public int getCycleLength() {
        // The fallbacks differ: cycle length returns -1 without a listener, while period length
        // below returns 0.
        return userInfoListener != null ? userInfoListener.getCycleLength() : -1;
    }

    /**
     * 获取 经期天数
     */
    public int getPeriodLength() {
        return userInfoListener != null ? userInfoListener.getPeriodLength() : 0;
    }

    /**
     * Like setNickname, this write is dropped without error if no user-info listener is set.
     */
    public void setCycleLength(int cycleLength) {
        if (userInfoListener != null) {
            userInfoListener.setCycleLength(cycleLength);
        }
    }

    public void setNickname(String nickname) {
        if (userInfoListener != null) {
            userInfoListener.setNickname(nickname);
        }
    }

    public String getNickname() {
        return userInfoListener != null ? userInfoListener.getNickname() : null;
    }

}
