/*
 * Shows local reminders as a popup over a transparent activity. A notice arrives either as a
 * MsgModel or as a wrapped notify Intent, and later notify Intents delivered through onNewIntent
 * are stacked so the cancel button, "下一个提醒", steps to the newest one. The ok button only closes
 * pregnancy notices (types 100103/100104); for other notices it opens the target, through
 * JumperUtil for a MsgModel or by starting the wrapped intent. Dismissing the dialog finishes the
 * activity and logs analytics, including whether ok was pressed. parseIntentExtras must run before
 * showDialog, because setupDialog reads msgModel and notifyIntent.
 */
package com.oblatia.pregnancy.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.home.widget.TopIconAlertDialog;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.sdk.common.watcher.WatcherManager;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Stack;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * 描述：本地通知，弹窗
 */
public class LocalNoticeDialogActivity extends PregnancyActivity {

    /**
     * Filled by LocalNoticeDialogActivity$$InjectAdapter, which assigns this package-private field
     * directly.
     */
    @Inject
    JumperUtil jumperUtil;
    private TopIconAlertDialog alertDialog;

    /**
     * Holds the notify intents from onNewIntent. They are popped newest-first by onCancle, or by
     * onOk when neither msgModel nor notifyIntent is set.
     */
    private final Stack<Intent> intentStack = new Stack<>();
    private MsgModel msgModel;
    private Intent notifyIntent;
    private String type;
    /**
     * Records whether the ok button currently reads i_am_konw, so updateOkButtonText only changes
     * the text when the notice kind changes.
     */
    private boolean knowButtonSet = false;
    /**
     * Stays true unless onOk runs. onDismiss reads it to log "取消" or "确定".
     */
    private boolean isCancelled = true;

    public static void start(Context context, MsgModel msgModel) {
        Intent intent = new Intent(context, LocalNoticeDialogActivity.class);
        intent.putExtra("MsgModel", msgModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, Intent intent) {
        Intent activityIntent = new Intent(context, LocalNoticeDialogActivity.class);
        activityIntent.putExtra("notify_intent", intent);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activityIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent background leaves only the dialog visible over the previous screen.
        getParentView().setBackgroundResource(android.R.color.transparent);
        parseIntentExtras(getIntent());
        titleBarCommon.setTitleBarLayout(-1);
        titleBarCommon.setCustomTitleBar(-1);
        showDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each extra intent is queued instead of replacing the current notice, and the dialog
        // gains a second button so the user can move on to it.
        Intent parcelableExtra = intent.getParcelableExtra("notify_intent");
        intentStack.push(parcelableExtra);
        if (alertDialog != null) {
            alertDialog.showTwoButtons();
        }
    }

    /**
     * Example: type "100104" with knowButtonSet false sets the text to i_am_konw and the flag to
     * true. A later type such as "100107" restores go_to_look and clears the flag.
     */
    private void updateOkButtonText() {
        if (isPregnancyNoticeType(type)) {
            if (!knowButtonSet) {
                alertDialog.setButtonOkText(R.string.i_am_konw);
                knowButtonSet = true;
            }
        } else if (knowButtonSet) {
            alertDialog.setButtonOkText(R.string.go_to_look);
            knowButtonSet = false;
        }
    }

    /**
     * 是否是怀孕通知的类型
     */
    private boolean isPregnancyNoticeType(String type) {
        if (type != null) {
            int typeNum = StringUtils.parseInt(type);
            if (typeNum == 100104 || typeNum == 100103) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析 传进来的数据
     *
     * @param intent
     */
    private void parseIntentExtras(Intent intent) {
        if (intent != null) {
            msgModel = (MsgModel) intent.getSerializableExtra("MsgModel");
            notifyIntent = intent.getParcelableExtra("notify_intent");
        }
    }

    private void setupDialog() {
        // These are the default labels. For a pregnancy notice type, updateOkButtonText replaces
        // the ok label.
        alertDialog.setButtonCancleText("下一个提醒");
        alertDialog.setButtonOkText("去看看");

        if (notifyIntent != null) {
            type = notifyIntent.getStringExtra("type");
            updateOkButtonText();
        }

        // msgModel takes precedence for the text. Otherwise the content comes from the notify
        // intent's "context" extra.
        if (msgModel != null) {
            alertDialog.setContentText(msgModel.message.title);
        } else {
            alertDialog.setContentText(notifyIntent.getStringExtra("context"));
        }
        alertDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                isCancelled = false;
                // Pregnancy notices navigate nowhere. Pressing ok only closes the dialog and logs
                // the previous page.
                if (isPregnancyNoticeType(type)) {
                    alertDialog.dismissDialogEx();
                    TreeMap<String, String> map = new TreeMap<>();
                    map.put("页面", getPreviousPageName());
                    AnalysisClickAgent.onEventWithParams(PregnancyApp.getContext(), "gbtz-dj", map);
                } else {
                    if (msgModel != null) {
                        Intent intent = jumperUtil.getJumpIntent(LocalNoticeDialogActivity.this, msgModel, false);
                        if (intent != null) {
                            startActivity(intent);
                        }
                        alertDialog.dismissDialogEx();
                    } else {
                        // The current notifyIntent is preferred, and the newest stacked intent is
                        // used only when there is no current one.
                        if (notifyIntent != null || !intentStack.isEmpty()) {
                            Intent intent = null;
                            if (notifyIntent != null) {
                                intent = notifyIntent;
                            } else if (intentStack.peek() != null) {
                                intent = intentStack.pop();
                            }
                            if (intent != null) {
                                startActivity(intent);
                                // This local type shadows the field and is parsed from the started
                                // intent. Only 100107 is tracked.
                                int type = StringUtils.parseInt(intent.getStringExtra("type"));
                                trackDialogType(type);
                            }

                            // The dialog is dismissed even if no intent was started, and the
                            // dismiss listener then finishes the activity.
                            alertDialog.dismissDialogEx();
                        }
                    }
                }
            }

            @Override
            public void onCancle() {
                try {
                    // The newest stacked intent becomes the current notice. On an empty stack, pop
                    // throws, the catch below absorbs it, and the dialog stays unchanged.
                    notifyIntent = intentStack.pop();
                    alertDialog.setContentText(notifyIntent.getStringExtra("context"));
                    type = notifyIntent.getStringExtra("type");
                    updateOkButtonText();
                    // When no queued notices are left, the cancel ("next") button is hidden.
                    if (intentStack.size() == 0) {
                        alertDialog.showOneButton();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Finishing on dismiss keeps the transparent activity from staying open with no
                // dialog.
                finish();
                TreeMap<String, String> maps = new TreeMap<>();
                maps.put("页面", getPreviousPageName());
                AnalysisClickAgent.onEventWithParams(PregnancyApp.getContext(), "gbtztc", maps);

                HashMap<String, String> map = new HashMap<>();
                if (isCancelled) {
                    map.put("类型", "取消");
                } else {
                    map.put("类型", "确定");
                }

                AnalysisClickAgent.onEventWithParams(PregnancyApp.getContext(), "bdtx-dj", map);
            }
        });
    }

    private void trackDialogType(int type) {
        if (type == 100107) {
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "xcbdtsdj");
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // The requested animations are ignored, and 0,0 is always passed so the activity opens and
        // closes without a transition.
        super.overridePendingTransition(0, 0);
    }

    /**
     * 展示弹窗
     */
    private void showDialog() {
        try {
            alertDialog = new TopIconAlertDialog(LocalNoticeDialogActivity.this).setUseDefaultClick(false);
            alertDialog.setTopIconResource(R.drawable.apk_notice_youma);
            setupDialog();
            // The dialog starts with a single button. onNewIntent switches it to two buttons once
            // a second notice arrives.
            alertDialog.showOneButton();
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "bdtxtc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于埋点。
     *
     * @return 页名称
     */
    private String getPreviousPageName() {
        // "其它" stays as the value when the watcher is missing or the previous activity name
        // matches no case.
        String pageName = "其它";
        ActivityStackWatcher stackWatcher = (ActivityStackWatcher) WatcherManager.getInstance().getWatcher("activity-stack");
        if (stackWatcher != null) {
            String activityName = stackWatcher.getPreActivityName();
            switch (activityName) {
                case "MsgActivity":
                    pageName = "消息页面";
                    break;
                case "MainActivity":
                    pageName = "首页";
                    break;
                case "OvulatePaperActivity":
                    pageName = "排卵试纸";
                    break;
                case "AntenatalCareActivity":
                    pageName = "产检单";
                    break;
                case "VaccineActivity":
                    pageName = "宝宝疫苗小工具";
                    break;
                case "":
                    pageName = "相册页面";
                    break;
            }
        }
        return pageName;
    }
}
