package com.velmefen.baby.ui.main.timeaxis.model;

/**
 * 上传说明：内容与截止时间（秒）。
 */
public class UploadInstructionModel {
    private String content;
    private long end_at;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getEnd_at() {
        return end_at;
    }

    public void setEnd_at(long end_at) {
        this.end_at = end_at;
    }

}
