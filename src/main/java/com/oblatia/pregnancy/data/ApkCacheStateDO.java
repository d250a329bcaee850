package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Unique;

/**
 * 新版本安装包的下载状态
 */
public class ApkCacheStateDO extends BaseDO {
    @Unique
    private String downLoadUrl;
    private String filePath;
    private boolean finish;
    private boolean installAfterDownload;

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean getFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public boolean getInstallAfterDownload() {
        return installAfterDownload;
    }

    public void setInstallAfterDownload(boolean installAfterDownload) {
        this.installAfterDownload = installAfterDownload;
    }

    public ApkCacheStateDO() {
    }

    public ApkCacheStateDO(String downLoadUrl, String filePath) {
        this.downLoadUrl = downLoadUrl;
        this.filePath = filePath;
    }
}
