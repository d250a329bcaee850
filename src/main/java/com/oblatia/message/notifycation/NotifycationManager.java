/*
 * Holds the cache of shown notifications keyed by notification id; putNotifyCache overwrites an
 * entry with the same id, and getNotifyCacheMap returns the live map that NotifycationController
 * iterates, mutates and clears.
 */
package com.oblatia.message.notifycation;

import android.content.Context;

import java.util.HashMap;

/**
 * 通知管理
 */
public class NotifycationManager {
    private Context context;
    private HashMap<Integer, NotifyCacheModel> notifyCacheMap = new HashMap<Integer, NotifyCacheModel>();

    public NotifycationManager(Context context) {
        this.context = context;
    }

    public void putNotifyCache(int notifyId, NotifyCacheModel notifyCacheModel) {
        notifyCacheMap.put(notifyId, notifyCacheModel);
    }


    public HashMap<Integer, NotifyCacheModel> getNotifyCacheMap() {
        return notifyCacheMap;
    }

}
