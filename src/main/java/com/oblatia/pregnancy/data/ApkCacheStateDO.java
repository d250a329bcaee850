package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class ApkCacheStateDO extends BaseDO {
    private String downLoadUrl;
    private String filePath;
    private boolean finish;
    private boolean installAfterDownload;

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean getFinish() {
        return finish;
    }

    public boolean getInstallAfterDownload() {
        return installAfterDownload;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
