package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 版本更新信息
 */
public class VersionUpdate extends BaseDO {
    private String download_url;
    private String md5_verify;
    private String version;
    private String whats_new;

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getMd5_verify() {
        return md5_verify;
    }

    public void setMd5_verify(String md5_verify) {
        this.md5_verify = md5_verify;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getWhats_new() {
        return whats_new;
    }

    public void setWhats_new(String whats_new) {
        this.whats_new = whats_new;
    }
}
