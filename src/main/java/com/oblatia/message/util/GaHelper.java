package com.oblatia.message.util;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.GaController;

import java.util.HashMap;

/**
 * 消息模块的统计：点击消息、权限引导弹窗的展示和点击
 */
public class GaHelper {
    private static final GaHelper INSTANCE = new GaHelper();

    public static GaHelper getInstance() {
        return INSTANCE;
    }

    private GaController ga() {
        return GaController.getInstance(QuavolixFramework.getContext());
    }

    /**
     * 点击了一条消息
     */
    public void trackClick(String sn, String uri) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("sn", sn);
        data.put("uri", uri);
        ga().reportEvent("/msg_click", data);
    }

    /**
     * 点击了一条扩展消息
     */
    public void trackClick(String sn, int expendId) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("sn", sn);
        data.put("expend_id", expendId);
        ga().reportEvent("/msg_click", data);
    }

    public void postClick(String sn, String uri) {
        trackClick(sn, uri);
    }

    /**
     * 通知权限引导弹窗：action 1 为展示，2 为去开启
     */
    public void postPermissionEvent(int source, int action) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("source", source);
        data.put("action", action);
        ga().reportEvent("/notification_permission", data);
    }
}
