/*
 * Sends user settings to the server by running a SyncUserConfigTask in parallel. TYPE_ALL runs it
 * with no arguments, and TYPE_WITH_KEY runs it with the single key as its argument. An optional
 * ISyncListener receives the outcome.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import com.velmefen.seeyou.ui.activity.user.controller.task.SyncUserConfigTask;
import com.oblatia.sdk.common.http.HttpResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 管理需要同步到服务器的用户信息
 */
public class UserSyncManager extends UserBaseManager {
    private static UserSyncManager instance;
    public String tag = "UserSyncManager";

    public static UserSyncManager getInstance() {
        if (instance == null) {
            instance = new UserSyncManager();
        }
        return instance;
    }
    
    /**
     * Receives the server's reply body when the sync succeeds, or the failed result.
     */
    public interface ISyncListener {
        void onSuccess(String result);
        void onFailure(HttpResult result);
    }

    /**
     * 同步上传所有用户信息到服务器
     */
    public void syncDefault() {
        // Passes no listener, so the outcome is not reported to any caller.
        syncUserConfigByType(null, TYPE_ALL);
    }

    /**
     * 同步上传所有用户信息到服务器
     */
    public void syncUserConfig(ISyncListener listener) {
        syncUserConfigByType(listener, TYPE_ALL);
    }

    /**
     * 按同步类型上传用户信息到服务器
     */
    public void syncUserConfigByType(ISyncListener listener, @SYNC_TYPE int type) {
        SyncUserConfigTask task = new SyncUserConfigTask(listener, type);
        // TYPE_ALL-style syncs pass an empty argument array.
        task.executeParallel(new String[0]);
    }

    public void syncUserConfigByKey(ISyncListener listener, String key) {
        SyncUserConfigTask task = new SyncUserConfigTask(listener, TYPE_WITH_KEY);
        // The key is the task's only argument.
        task.executeParallel(new String[]{key});
    }


    public static final int TYPE_ALL = 0;
    public static final int TYPE_WITH_KEY = 1;

    /**
     * Marks int parameters meant to hold TYPE_ALL or TYPE_WITH_KEY. The annotation is kept only in
     * source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SYNC_TYPE {}
}
