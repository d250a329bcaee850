/*
 * Database row for one picture waiting for upload, holding its local path, its storage key, a
 * status and the token to upload it with.
 */
package com.oblatia.framework.biz.util.qiniu;

import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.Unique;

/**
 * 未上传成功的图片模型
 */
public class UnUploadPicModel {
    // 当前文件实体关联的表column的ID
    @Id(column = "columnId")
    protected int columnId;

    /**
     * Marked unique, so a local path identifies one row; it is also the path every listener
     * callback reports.
     */
    @Unique
    public String strFilePathName = "";// 此文件本地路径名
    public String strFileName = "";// 此文件上传七牛后的文件名
    /**
     * uploadFile sets 1 when an upload starts; upload failures and handleFixUnloadPic set 0.
     */
    public int status = 0;// 此文件的状态
    /**
     * An empty token makes TaskUploadPic fetch tokens before uploading; failure callbacks clear
     * it.
     */
    public String strToken = "";//文件使用的token
    public long time = 0;

    public int getColumnId() {
        return columnId;
    }


    public String getStrFilePathName() {
        return strFilePathName;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public int getStatus() {
        return status;
    }

    public String getStrToken() {
        return strToken;
    }

    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setStrFilePathName(String strFilePathName) {
        this.strFilePathName = strFilePathName;
    }

    public void setStrFileName(String strFileName) {
        this.strFileName = strFileName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
