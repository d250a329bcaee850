package com.oblatia.pushsdk.socket;

import android.content.Context;

import java.util.Map;

/**
 * @desc: 多端同步的基类
 *
 */
public abstract class  IMultAppSyn {
    /**
     * @return 同步类型
     * @desc: 获取类型
     */
    public abstract int getSyncType();

    /**
     * @param action
     * @return
     * @desc: 处理收到的同步数据
     */
    public abstract boolean handleSync(Context context, String action, Map<String, String> params);

    /**
     * @param action
     * @param map
     * @desc: 同步数据
     */
    public void sync(String action, Map<String, String> map) {
        // The sync type from the subclass prefixes the key, so the stored key becomes
        // "type_action", e.g. "1_" plus the action.
        MultAppSyn.getInstance().putSyncData(getSyncType(), action, map);
    }

}
