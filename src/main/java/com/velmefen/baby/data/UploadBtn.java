package com.velmefen.baby.data;

/**
 * 上传按钮的一项：类型、名称和排序。
 */
public class UploadBtn {
    public int type;
    public String title;
    public long sort;
}
