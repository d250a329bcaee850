/*
 * Contract between the main app and a parallel tool module: name and description, init and release
 * with a Context, and a confirmation dialog for a protocol id.
 */
package com.oblatia.pregnancy.tools.outside;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;

/**
 *这个类是主工程和各个平行模块之间通信的媒介
 */
public interface Base2ToolStub {

    /**
     * 获取模块名字
     */
    String getToolName();
    String getToolDescription();

    /**
     * 初始化、释放
     */
    void init(Context context);
    void release(Context context);

    /**
     * 显示确认框给用户
     */
    void showConfirmDialog(Activity context, long protocolId, XiuAlertDialog.onDialogClickListener onDialogClick );

}
