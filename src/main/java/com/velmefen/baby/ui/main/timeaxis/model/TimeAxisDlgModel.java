package com.velmefen.baby.ui.main.timeaxis.model;

/**
 * 详情页菜单中的一项：类型和文字。
 */
public class TimeAxisDlgModel {
    private Type type;
    private String title;
    private int iconId;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public enum Type {
        SHARE, EDIT, DOWNLOAD, DELETE
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
