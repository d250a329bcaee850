/*
 * Holds a custom title string and a boolean flag in one eagerly created instance; the private
 * constructor makes getInstance the only way to reach it. The title field is volatile, so a value
 * written on one thread is seen by reads on other threads, while the flag is a plain field.
 */
package com.oblatia.framework.ui.webview;

/**
 * 共享的自定义标题信息（title）
 */
public class ShowAliTaeCustomTitleInfo {

    private volatile String mAliTaeCustomTitle = null;
    private boolean mIsShowEcoTaeOderButtom = false;

    private ShowAliTaeCustomTitleInfo() {
    }

    public String getmAliTaeCustomTitle() {
        return mAliTaeCustomTitle;
    }

    public void setmAliTaeCustomTitle(String mAliTaeCustomTitle) {
        this.mAliTaeCustomTitle = mAliTaeCustomTitle;
    }

    public boolean isIsShowEcoTaeOderButtom() {
        return mIsShowEcoTaeOderButtom;
    }

    public void setIsShowEcoTaeOderButtom(boolean mIsShowEcoTaeOderButtom) {
        this.mIsShowEcoTaeOderButtom = mIsShowEcoTaeOderButtom;
    }

    private static ShowAliTaeCustomTitleInfo instance = new ShowAliTaeCustomTitleInfo();

    public static ShowAliTaeCustomTitleInfo getInstance() {
        return instance;
    }
}
