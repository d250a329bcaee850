package com.oblatia.framework.biz.util.qiniu;

/**
 * The file of one upload request.
 */
public class QiniuRequestParam {
    public String filePath;

    public QiniuRequestParam(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
