package com.velmefen.seeyou.account.protocol.impl;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 测试包的版本信息：版本名、构建号、下载地址
 */
public class TestUpdateModel implements Serializable {

    private String version;
    private String compile;
    @JSONField(name = "download_url")
    private String downloadUrl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCompile() {
        return compile;
    }

    public void setCompile(String compile) {
        this.compile = compile;
    }

    @JSONField(name = "download_url")
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @JSONField(name = "download_url")
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
