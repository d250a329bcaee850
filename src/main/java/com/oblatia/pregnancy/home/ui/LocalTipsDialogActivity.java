/*
 * Shows one alert dialog inside an activity with a transparent background. Because the intent
 * carries FLAG_ACTIVITY_NEW_TASK, any Context can start it. The title and content travel as intent
 * extras. The user's answer goes back either as a LocalPromptDialogEvent with the tag (1 for OK, 0
 * for cancel) or through a static callback, depending on which start overload was used. Dismissing
 * the dialog finishes the activity.
 */
package com.oblatia.pregnancy.home.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.tools.event.LocalPromptDialogEvent;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 专门用于记录使用通过startactivity调用提示弹窗的 Activity
 */
public class LocalTipsDialogActivity extends PregnancyHomeBaseActivity {

    /**
     * This is null unless the tag overload started the activity, because readExtras assigns only
     * extras that are present.
     */
    private String tag;
    private String content;
    private String dialogTitle;

    private XiuAlertDialog alertDialog;

    /**
     * Static, so it outlives the activity and is replaced by the next callback start. A tag-based
     * start clears it, so an old callback cannot fire.
     */
    private static IAlertCallback sCallback;

    /**
     * 选择结果以带 tag 的 LocalPromptDialogEvent 发出
     */
    public static void start(Context context, String content, String dialogTitle, String tag) {
        Intent intent = buildIntent(context, content, dialogTitle);
        intent.putExtra("tag", tag);
        sCallback = null;
        context.startActivity(intent);
    }

    /**
     * 选择结果会有回调
     */
    public static void start(Context context, String content, String dialogTitle, IAlertCallback callback) {
        Intent intent = buildIntent(context, content, dialogTitle);
        // No tag extra is written here, so this start reports its result only through the
        // callback.
        sCallback = callback;
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, String content, String dialogTitle) {
        Intent intent = new Intent(context, LocalTipsDialogActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("dialog_title", dialogTitle);
        // NEW_TASK is required when the caller passes a non-Activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the background leaves only the dialog visible over the previous screen.
        getParentView().setBackgroundResource(android.R.color.transparent);
        readExtras(getIntent());

        titleBarCommon.setLeftImage(-1);
        titleBarCommon.setCustomTitleBar(-1);
        readExtras(getIntent());
        initDialog();
        showDialog();
    }

    protected void initData() {
    }

    public void showDialog() {
        alertDialog.show();
    }

    private void readExtras(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("tag")) {
                tag = intent.getStringExtra("tag");
            }
            if (intent.hasExtra("content")) {
                content = intent.getStringExtra("content");
            }
            if (intent.hasExtra("dialog_title")) {
                dialogTitle = intent.getStringExtra("dialog_title");
            }
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Forces no transition animation, whatever arguments callers pass.
        super.overridePendingTransition(0, 0);
    }

    private void initDialog() {
        // A null title or content is shown as an empty string.
        alertDialog = new XiuAlertDialog(this, dialogTitle == null ? "" : dialogTitle, content == null ? "" : content);
        alertDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                // An event is posted only when a tag was passed, so callback-based starts post
                // nothing.
                if (!StringUtils.isNull(tag)) {
                    EventBus.getDefault().post(new LocalPromptDialogEvent(tag, 1));
                }
                if (sCallback != null) {
                    sCallback.onResult(true);
                }
            }

            @Override
            public void onCancle() {

                if (!StringUtils.isNull(tag)) {
                    EventBus.getDefault().post(new LocalPromptDialogEvent(tag, 0));
                }
                if (sCallback != null) {
                    sCallback.onResult(false);
                }
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Finishing here closes the otherwise empty activity, whichever way the dialog
                // went away.
                finish();
            }
        });
    }

    /**
     * Receives true when OK is chosen and false when the dialog is cancelled.
     */
    public interface IAlertCallback {
        void onResult(boolean ok);
    }
}
