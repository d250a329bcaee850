package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

/**
 * Makes the "please wait" dialogs: a spinning wheel with a message, not yet shown.
 */
public class IndeterminateProgressDialogFactory {
    private static final String DEFAULT_MESSAGE = "请稍候...";

    public static ProgressDialog create(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setMessage(TextUtils.isEmpty(message) ? DEFAULT_MESSAGE : message);
        return dialog;
    }

    public static ProgressDialog create(Activity activity, int messageRes) {
        return create(activity, activity.getString(messageRes));
    }

    public static ProgressDialog create(Activity activity) {
        return create(activity, DEFAULT_MESSAGE);
    }

    public static ProgressDialog createDialog(Activity activity, String message) {
        return create(activity, message);
    }

    public static ProgressDialog getProgressDialog(Activity activity) {
        return create(activity);
    }
}
