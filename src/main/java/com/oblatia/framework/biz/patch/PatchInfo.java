/*
 * Carries the id, expected digest, download URL and preference group of one online patch.
 * PatchRefreshManager keys its validity flag on patchId and expectedSha1 inside the group's
 * preferences.
 */
package com.oblatia.framework.biz.patch;

import com.oblatia.sdk.core.LogUtils;

/**
 * 在线补丁信息。
 * 正式使用需要包含补丁的url和版本信息
 */
public class PatchInfo {
    /** 补丁包ID, 仅用与在线补丁版本号. */
    public String patchId;
    /** 期望的 sha1 值*/
    public String expectedSha1;
    /** 下载地址。 */
    public String downloadUrl;
    /** 补丁分组。 */
    public String patchGroup;

    @Deprecated
    public PatchInfo(String patchid, String url, String patchGroup) {
        LogUtils.d("Patch", "no patch version!!!");
        patchId = patchid;
        downloadUrl = url;
        this.patchGroup = patchGroup;
    }

    public PatchInfo(String patchid, String sha1, String url, String patchGroup) {
        patchId = patchid;
        downloadUrl = url;
        this.patchGroup = patchGroup;
        expectedSha1 = sha1;
    }
}
