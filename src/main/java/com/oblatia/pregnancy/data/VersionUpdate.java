package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class VersionUpdate extends BaseDO {
    private String download_url;
    private String md5_verify;
    private String version;
    private String whats_new;

    public String getDownload_url() {
        return download_url;
    }

    public String getMd5_verify() {
        return md5_verify;
    }

    public String getVersion() {
        return version;
    }

    public String getWhats_new() {
        return whats_new;
    }
}
