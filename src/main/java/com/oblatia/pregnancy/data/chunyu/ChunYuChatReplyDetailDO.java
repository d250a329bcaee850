package com.oblatia.pregnancy.data.chunyu;

/**
 * 医生回复的内容
 */
public class ChunYuChatReplyDetailDO {
    private String file;
    private String old_file;
    private String text;
    private String type;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getOld_file() {
        return old_file;
    }

    public void setOld_file(String old_file) {
        this.old_file = old_file;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
