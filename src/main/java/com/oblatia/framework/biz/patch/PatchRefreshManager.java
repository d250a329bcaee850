/*
 * Stores patch bookkeeping in private shared preferences, one file per key named with a fixed
 * prefix plus that key, and wraps the download manager. Each file holds boolean flags keyed
 * patchId:sha1 that mark versions as valid, plus one monitor-period flag that reads true when
 * absent.
 */
package com.oblatia.framework.biz.patch;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.sdk.common.download.bizs.DLManager;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class PatchRefreshManager {
    private Context context;

    public PatchRefreshManager(Context context) {
        this.context = context;
    }

    /**
     * A download is needed only when the info and its group, URL and id are all non-null according
     * to StringUtils.isNull, and no valid flag exists for id:expectedSha1 in the group's file.
     */
    boolean needsDownload(PatchInfo info) {
        return info != null
                && !StringUtils.isNull(info.patchGroup)
                && !StringUtils.isNull(info.downloadUrl)
                && !StringUtils.isNull(info.patchId)
                && !isPatchValid(info.patchGroup, info.patchId, info.expectedSha1);
    }

    File downloadFile(String url, String saveDir) {
        // PatchApkManager treats a null return as a failed download.
        File file = DLManager.getInstance(context).download(url, saveDir, true);
        return file;
    }


    private static final String SP_PREFIX = "_sp_patch_valid_";
    private static final String MONITOR_PERIOD_KEY = "monitor-period-patch";

    public void markPatchValid(String key, String patch, String sha1) {
        // commit writes synchronously, so the flag is visible to the validity check later in the
        // same update.
        getPrefs(key).edit().putBoolean(buildValidKey(patch, sha1), true).commit();
    }

    String buildValidKey(String patch, String sha1) {
        return patch + ":" + sha1;
    }

    private SharedPreferences getPrefs(String key) {
        return context.getSharedPreferences(SP_PREFIX + key, Context.MODE_PRIVATE);
    }


    boolean isPatchValid(String key, String patch, String sha1) {
        return checkPatchValid(key, patch, sha1);
    }

    /**
     * 检查 patch 是否有效.
     */
    boolean checkPatchValid(String spkey, String patch, String sha1) {
        // A blank group or id is reported invalid without reading preferences; sha1 is not
        // checked, so a null digest simply becomes part of the key.
        if (StringUtils.isNull(spkey) || StringUtils.isNull(patch)) {
            return false;
        }
        SharedPreferences prefs = getPrefs(spkey);
        return prefs.getBoolean(buildValidKey(patch, sha1), false);
    }

    void setMonitorEnabled(String key, boolean enabled) {
        getPrefs(key).edit().putBoolean(MONITOR_PERIOD_KEY, enabled).commit();
    }

    boolean isMonitorEnabled(String key) {
        // An absent flag reads as true, so monitoring counts as active until it is explicitly set
        // to false.
        return getPrefs(key).getBoolean(MONITOR_PERIOD_KEY, true);
    }

    boolean clearPrefs(String key) {
        // Removes every entry in that key's file, both the validity flags and the monitor flag.
        return getPrefs(key).edit().clear().commit();
    }
}
