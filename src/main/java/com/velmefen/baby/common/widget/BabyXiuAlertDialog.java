package com.velmefen.baby.common.widget;

import android.app.Activity;

import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;

/**
 * 宝宝相册的确认对话框：标题、内容，确定与取消两个按钮（XiuAlertDialog）。
 */
public class BabyXiuAlertDialog extends XiuAlertDialog {

    public BabyXiuAlertDialog(Activity context, String title, String content) {
        super(context, title, content);
    }
}
