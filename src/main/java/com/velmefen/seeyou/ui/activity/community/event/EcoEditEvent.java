/*
 * Switches edit mode on a page, with both flags fixed at construction.
 */
package com.velmefen.seeyou.ui.activity.community.event;

/**
 * 编辑事件
 */
public class EcoEditEvent {
    /** 标题栏显示"编辑" */
    public boolean showEdit;
    /** 退出编辑状态 */
    public boolean exitEdit;

    public EcoEditEvent(boolean showEdit, boolean exitEdit) {
        this.showEdit = showEdit;
        this.exitEdit = exitEdit;
    }

}
