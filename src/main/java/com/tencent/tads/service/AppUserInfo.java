/*
 * Keeps one account value in CookieConfig and asks AdConfigManager to refresh the ad configuration
 * when later updates arrive.
 */
package com.tencent.tads.service;

import android.util.Log;

import com.tencent.tads.manager.AdConfigManager;
import com.tencent.tads.utility.SLog;

public class AppUserInfo {
    private boolean firstUpdate;
    private static AppUserInfo instance;

    private AppUserInfo() {
        this.firstUpdate = true;
    }

    public static synchronized AppUserInfo getInstance() {
        if (AppUserInfo.instance == null) {
            AppUserInfo.instance = new AppUserInfo();
        }
        return AppUserInfo.instance;
    }

    /**
     * null is stored as an empty string, and the comparison ignores case. Example: a first call
     * with "123" stores it and returns; a second "123" calls update(false); then "456" stores it
     * and calls update(true).
     */
    public void updateQQ(String qq) {
        boolean updateImmediately;
        if (qq == null) {
            qq = "";
        }
        if (!qq.equalsIgnoreCase(CookieConfig.getInstance().getQQ())) {
            CookieConfig.getInstance().setQQ(qq);
            updateImmediately = true;
        } else {
            updateImmediately = false;
        }
        // the first call only records the account, later calls trigger an update
        if (this.firstUpdate) {
            this.firstUpdate = false;
            return;
        }
        try {
            SLog.d("AppUserInfo", "try to updateSilverLight: updateImmediately: " + updateImmediately);
            AdConfigManager.getInstance().update(updateImmediately);
        }
        catch (Throwable t) {
            SLog.d("AppUserInfo", "updateQQ failed: " + Log.getStackTraceString(t));
        }
    }
}
