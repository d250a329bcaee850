/*
 * Runs a record sync, either restore or backup, as soon as the screen opens, and animates a
 * simulated progress bar while it waits. A static entry point stores the listener, the direction
 * and the sync type, then starts the activity. onCreate binds the views, loads record counts in
 * the background and starts the sync through the calendar protocol stub. A self-rescheduling
 * main-thread Handler advances the bar and slows down near the end until the sync callback
 * switches it to a fast finish, which leads to the success dialog. A failure callback instead
 * stops the ticks and turns the big button into a retry control.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.protocol.AccountToCalendarStub;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.widget.StateFrameLayout;
import com.velmefen.seeyou.ui.widget.StateListAnimator;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.event.ModuleEvent;
import com.oblatia.app.common.sync.OnSyncTaskListener;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 同步提示界面
 */
public class SynchroActivity extends PeriodBaseActivity implements ExtendOperationListener {
    private static final String TAG = "SynchroActivity";
    /**
     * Highest tick value the handler treats as progress; any message above it is the finish or
     * timeout signal. The bar's max is 180, so a tick of 100 shows about 55 percent.
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * Delay in milliseconds between ticks once the sync reports completion. The handler also
     * checks for this exact value to tell that the sync succeeded.
     */
    private static final int FINISH_DELAY = 5;
    private Context context;
    private TextView phoneCountText, netCountText, stateText;
    private TextView titleText, progressText, lastTimeYear, lastTimeHour;
    private LinearLayout maskLayout;
    private StateFrameLayout syncBg;
    private ImageView syncIcon;
    private TextView syncText;
    private SeekBar progressBar;
    /**
     * Current delay in milliseconds before the next progress tick. It starts at 100 and grows as
     * progress passes 60, 80 and 99. Completion sets it to FINISH_DELAY, and failure or a restart
     * sets it back to 100.
     */
    public int delayTime = 100;
    /**
     * True while a sync run is active. Ticks stop rescheduling while it is false, and taps on the
     * big button are ignored while it is true.
     */
    private boolean syncing = false;
    /**
     * Last tick value drawn; onComplete compares it with MAX_PROGRESS to decide whether to finish
     * at once.
     */
    private int progress = 0;
    /**
     * Amount added to the tick value at each step: 1 normally, and 5 once the sync has completed.
     */
    private int progressStep = 1;
    /**
     * Set by a failed run and cleared only by success. While it is set, releasing the big button
     * starts a new sync.
     */
    private boolean failed = false;
    private boolean finished = false;
    private int phoneCount = 0, netCount = 0;
    /**
     * Number reported by the sync callback; on success it is shown in both count fields.
     */
    private int syncedCount = 0;
    /**
     * Static, so enter can set it before the activity instance exists; onDestroy clears it.
     */
    private static onSyncListener syncListener;
    /**
     * Lets the button's release listener skip its first completed animation.
     */
    private boolean firstRun = true;
    private boolean stopped = false;
    private static boolean isRecovery = true;//恢复或备份
    /**
     * Like isRecovery, set by enter before the activity starts and read when the sync task is
     * started. Being static, the values persist until the next call to enter.
     */
    private static int syncType = 0;
    /**
     * Length in milliseconds of one turn of the spinning sync icon.
     */
    private int rotateDuration = 1500;

    /**
     * Records an analytics event, stores the three arguments in static fields and launches the
     * screen. FLAG_ACTIVITY_NEW_TASK allows a non-Activity context. The fields must be set before
     * startActivity, because onCreate starts the sync straight away and reads them.
     */
    public static void enter(Context context, boolean isRecovery, int syncType, onSyncListener syncListener) {
        EventsUtils.getInstance().logEvent(
                context.getApplicationContext(), "dl", -323,
                "记录-备份");
        SynchroActivity.syncListener = syncListener;
        SynchroActivity.isRecovery = isRecovery;
        SynchroActivity.syncType = syncType;

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, SynchroActivity.class);
        context.startActivity(intent);
    }

    /**
     * Order matters here. initViews must bind every view before loadLastSyncTime fills the time
     * labels and starts the sync.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initViews();
        loadLastSyncTime();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_sync;
    }

    public void updateSkin() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 初始化界面
     */
    private void initViews() {
        // Styles the white title bar, registers for extended operations (undone in onDestroy),
        // binds the views and starts the background count load. An exception is only printed,
        // which leaves the views not yet bound as null.
        try {
            titleBarCommon.setTitleTextColor(Color.WHITE);
            titleBarCommon.setLeftButton(-1, Color.WHITE);
            titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
            SkinManager.getInstance().setDrawableBackground(titleBarCommon.getTitleContainer(), R.drawable.apk_default_titlebar_bg);
            ExtendOperationController.getInstance().register(this);
            titleText = (TextView) findViewById(R.id.synchronous_tv_title);
            phoneCountText = (TextView) findViewById(R.id.tvPhoneCount);
            netCountText = (TextView) findViewById(R.id.tvNetCountss);
            // The count task finishes asynchronously, and its onFinish writes phoneCountText and
            // netCountText, both bound just above.
            loadRecordCounts();
            maskLayout = (LinearLayout) findViewById(R.id.linearMengban);
            maskLayout.setVisibility(View.GONE);
            progressText = (TextView) findViewById(R.id.synchronous_tv_progress);
            progressText.setText("");
            stateText = (TextView) findViewById(R.id.synchronous_tv_state);
            stateText.setText("");
            titleText.setText("最近一次备份时间");
            titleText.setVisibility(View.GONE);

            progressBar = (SeekBar) findViewById(R.id.seekBar);
            // The bar runs to 180, but ticks stop just above MAX_PROGRESS. Success then sets it to
            // 160, so it is never drawn full.
            progressBar.setMax(180);
            progressBar.setProgress(0);
            initSyncViews();
            lastTimeYear = (TextView) findViewById(R.id.synchronous_last_time_year);
            lastTimeHour = (TextView) findViewById(R.id.synchronous_last_time_hour);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化同步界面
     */
    private void initSyncViews() {
        // A state list animator scales the big button down to 0.9 while it is pressed and back to
        // 1.0 on release. Only the release animation carries a listener, and that listener acts as
        // the click handler.
        syncBg = (StateFrameLayout) findViewById(R.id.synchronous_iv_sync_bg);
        syncBg.setClickable(true);
        syncBg.setVisibility(View.VISIBLE);
        syncIcon = (ImageView) findViewById(R.id.synchronous_iv_sync);
        syncText = (TextView) findViewById(R.id.synchronous_tv_sync);

        StateListAnimator stateListAnimator = new StateListAnimator();
        Animation sureAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        sureAnimation.setDuration(30);
        sureAnimation.setFillAfter(true);
        sureAnimation.setInterpolator(new LinearInterpolator());
        AnimationListener animationListener = new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The first finished release animation is swallowed and only clears this flag.
                if (firstRun) {
                    firstRun = false;
                    return;
                }
                if (syncing) {
                    LogUtils.log(TAG, "您正在同步~~");
                    return;
                }
                // After a failure, the text prompt is swapped back for the spinning icon and a
                // fresh sync begins. After a success, failed is false, so a tap does nothing.
                if (failed) {
                    syncBg.clearAnimation();
                    syncText.setVisibility(View.GONE);
                    syncIcon.setVisibility(View.VISIBLE);
                    startSync();
                }
            }
        };
        Animation resumeAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        resumeAnimation.setDuration(30);
        resumeAnimation.setInterpolator(new LinearInterpolator());
        resumeAnimation.setFillAfter(true);
        // A negative state id means "not pressed", so sureAnimation and its listener run on
        // release.
        stateListAnimator.addState(new int[]{android.R.attr.state_pressed},
                resumeAnimation, null);
        stateListAnimator.addState(new int[]{-android.R.attr.state_pressed},
                sureAnimation, animationListener);
        syncBg.setStateListAnimator(stateListAnimator);

    }

    /**
     * Counts local records on a worker task through the protocol stub, then in onFinish reads the
     * server diary count and shows both. When the stub returns null, phoneCount keeps its previous
     * value, which is 0 on the first run. If both counts are 0 or less the activity finishes, but
     * the texts are still set.
     */
    private void loadRecordCounts() {
        final Context appContext = getApplicationContext();
        ThreadUtil.addTaskMsg(appContext, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                AccountToCalendarStub changeIccountToCalendar = ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class);
                List tmp = changeIccountToCalendar.getAllRecordList();
                if (tmp != null) {
                    phoneCount = tmp.size();
                }
                return phoneCount;
            }

            @Override
            public void onFinish(Object result) {
                netCount = AccountHelper.getInstance(appContext).getDiaryNumber();

                if (phoneCount <= 0 && netCount <= 0) {
                    finish();
                }
                phoneCountText.setText(phoneCount + "");
                netCountText.setText(netCount + "");
            }
        });

    }

    /**
     * Reads the stored sync timestamp and shows it in two labels using the "yyyy/M/d" and "HH:mm"
     * patterns, or hides the title and both labels when it is empty. The sync is then started
     * whether or not a timestamp exists. An exception thrown before startSync means no sync
     * starts.
     */
    private void loadLastSyncTime() {
        try {
            AccountToCalendarStub changeIccountToCalendar = ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class);
            String last_sync_date = changeIccountToCalendar.getSyncTimestamp();
            if (!StringUtils.isEmpty(last_sync_date)) {
                titleText.setVisibility(View.VISIBLE);
                lastTimeYear.setText(CalendarUtil.format(last_sync_date, "yyyy/M/d"));
                lastTimeHour.setText(CalendarUtil.format(last_sync_date, "HH:mm"));
            } else {
                titleText.setVisibility(View.GONE);
                lastTimeYear.setVisibility(View.GONE);
                lastTimeHour.setVisibility(View.GONE);
            }
            startSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始同步
     */
    private void startSync() {
        // Starts the real task before the ticks. Clearing pending messages keeps two tick chains
        // from running at once, and the new chain restarts the bar at 0 after 100 ms.
        LogUtils.log(TAG, "开始执行同步~~");
        beginSyncTask();
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Consumes every back key press, so the screen cannot be closed with it; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 同步任务
     */

    private void beginSyncTask() {
        // Resets the stop flag and text colours, then hands a callback to the sync task before
        // marking syncing and starting the spinner. The callback is the only way results come back
        // from the task. onComplete speeds the ticks up, onFailed shows a toast and enters the
        // failure state, and onSyncCount stores the number shown on success.
        try {
            stopped = false;
            maskLayout.setVisibility(View.GONE);
            progressText.setTextColor(getResources().getColor(R.color.white_a));
            stateText.setTextColor(getResources().getColor(R.color.white_a));

            AccountToCalendarStub changeIccountToCalendar = ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class);
            OnSyncTaskListener syncListener = new OnSyncTaskListener() {
                @Override
                public void onComplete() {
                    // Setting delayTime to FINISH_DELAY both speeds up the ticks and marks success
                    // for the handler. If the bar has already reached 100, the pending tick (up to
                    // about 100 s away) is dropped and message 101 is sent at once. Otherwise the
                    // existing chain runs on at step 5: for example from 62 it goes 67, 72, ...,
                    // 97, 102, and 102 triggers success.
                    delayTime = FINISH_DELAY;
                    progressStep = 5;
                    if (progress >= MAX_PROGRESS) {
                        progressHandler.removeCallbacksAndMessages(null);
                        progressHandler.sendEmptyMessage(MAX_PROGRESS + 1);
                    }
                }

                @Override
                public void onFailed() {//错误
                    ToastUtils.show(context, "同步失败");
                    onSyncFailed();
                }

                @Override
                public void onSyncCount(int syncedCount) {
                    SynchroActivity.this.syncedCount = syncedCount;
                }
            };


            changeIccountToCalendar.doSyncRecordToServerTask(syncType, syncListener);
            syncing = true;
            LogUtils.log(TAG, "开始动画~~");
            // A new spinner animation is started on each run; onSyncFailed and onSyncSuccess clear
            // it.
            syncIcon.startAnimation(createRotateAnimation());
            if (isRecovery) {
                stateText.setText(R.string.sync_recovery_ing);
            } else {
                stateText.setText(R.string.sync_backup_ing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步失败
     */
    void onSyncFailed() {
        // Puts the screen into the retry state. It shows the failure message, resets the tick
        // state (delay 100, progress 0, step 1, bar 0), sets failed and clears syncing. Pending
        // ticks are not removed here, so the next one still draws once and then stops rescheduling
        // because syncing is false. The spinner gives way to the button text, and the toast tells
        // a lost network apart from other failures.
        try {
            stopped = true;
            maskLayout.setVisibility(View.GONE);
            progressText.setTextColor(getResources().getColor(R.color.white_a));
            progressText.setText("");

            stateText.setTextColor(getResources().getColor(R.color.white_a));
            stateText.setText("恢复不小心出问题了，\n点击大按钮再试一次吧");

            delayTime = MAX_PROGRESS;
            progress = 0;
            progressStep = 1;
            progressBar.setProgress(0);
            failed = true;
            syncing = false;
            LogUtils.log(TAG, "failed清除动画~~");
            syncIcon.clearAnimation();
            syncBg.setVisibility(View.VISIBLE);
            syncText.setVisibility(View.VISIBLE);
            syncIcon.setVisibility(View.GONE);
            if (!NetWorkStatusUtils.isNetworkAvailable(SynchroActivity.this)) {
                ToastUtils.show(SynchroActivity.this, getResources().getString(R.string.sync_network_broken));
            } else {
                ToastUtils.show(SynchroActivity.this, getResources().getString(R.string.sync_failed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an endless, linear full turn around the view's centre, one turn per rotateDuration
     * ms. RESTART makes each turn start again from 0 degrees.
     */
    private RotateAnimation createRotateAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(rotateDuration);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        return rotateAnimation;
    }

    /**
     * 同步成功
     */
    void onSyncSuccess() {
        // Broadcasts success first (two extended operations and a ModuleEvent), then shows 100%
        // with the bar at 160 of 180. The rest runs in a runnable posted with 0 delay, so it
        // executes after the current handler message returns. That runnable sets the finished
        // state, hides the bar after a further 200 ms, stops the spinner, shows syncedCount in
        // both count fields and opens the result dialog titled by direction.
        try {
            LogUtils.log(TAG, "发送同步成功通知----------》");
            ExtendOperationController.getInstance().doExtendOperation(-408, "");
            ExtendOperationController.getInstance().doExtendOperation(-40801, "");
            EventBus.getDefault().post(new ModuleEvent("account_sync_success"));

            stopped = false;
            progressText.setText("100%");
            progressBar.setProgress(160);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        failed = false;
                        maskLayout.setVisibility(View.GONE);
                        progressText.setTextColor(getResources().getColor(R.color.white_a));
                        progressText.setText("");

                        stateText.setTextColor(getResources().getColor(R.color.white_a));
                        stateText.setText("您目前的记录均已恢复完成，\n请安心继续使用哦~");
                        finished = true;
                        syncing = false;
                        progressBar.setProgress(160);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SynchroActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }, 200);
                        LogUtils.log(TAG, "finish 清除动画~~");
                        syncIcon.clearAnimation();
                        syncBg.setVisibility(View.VISIBLE);
                        netCountText.setText(syncedCount + "");
                        phoneCountText.setText(syncedCount + "");
                        String title = isRecovery ? "恢复完成！" : "备份完成！";
                        showResultDialog(title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示同步完成对话框
     *
     * @param message
     */
    private void showResultDialog(String message) {
        // Shows a one-button dialog with cancelling turned off, so OK is how it is dismissed. OK
        // posts a WebViewEvent and notifies the static listener with this activity. After 250 ms
        // it runs one more extended operation and finishes the screen.
        XiuAlertDialog dialog = new XiuAlertDialog(this, "太棒了", message);
        dialog.setButtonOkText("开始使用");
        dialog.setContentGravity(Gravity.CENTER);
        dialog.setContentHigher();
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                try {
                    EventBus.getDefault().post(new WebViewEvent(15));
                    if (syncListener != null) {
                        syncListener.onSyncFinished(SynchroActivity.this);
                    }
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ExtendOperationController.getInstance().doExtendOperation(-1060003, "");
                            finish();
                        }
                    }, 250);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.setCancelable(false);
        dialog.showOneButton();
    }


    /**
     * Tick loop on the main thread, where each message's what is the progress value. Values up to
     * MAX_PROGRESS update the bar and text and, while syncing, schedule what + progressStep.
     * Larger values mean the run has ended.
     */
    Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what <= MAX_PROGRESS) {
                if (stopped) {
                }
                // 进度
                progress = msg.what;
                progressBar.setProgress(msg.what);
                // The percentage is taken against the bar's 180 max and truncated to an int. For
                // example, what 90 gives 50 and what 100 gives 55.
                int persent = (int) (Float.valueOf(msg.what) / 180 * 100);
                progressText.setText(persent + "%");
                LogUtils.log(TAG, "syn progress:" + msg.what + ";persent:" + persent);
                if (!syncing) {
                    return;
                }
                // 同步进度
                if (msg.what > 99 && delayTime >= 100) {
                    delayTime = 100* 1000 + 100;
                } else if (msg.what > 80 && delayTime >= 100) {
                    delayTime = 100 * 10 + 100;
                } else if (msg.what > 60 && delayTime >= 100) {
                    delayTime = 200;
                }
                progressHandler.sendEmptyMessageDelayed(msg.what + progressStep, delayTime);
            } else {
                // Past MAX_PROGRESS, the run succeeded if delayTime still equals FINISH_DELAY.
                // Otherwise it timed out, and ticks restart from 1 at 100 ms while syncing stays
                // true, with the spinner already cleared.
                syncIcon.clearAnimation();
                if (delayTime == FINISH_DELAY) {//成功了
                    onSyncSuccess();
                } else {//超时了

                    delayTime = 100;
                    progressHandler.sendEmptyMessageDelayed(1, delayTime);
                }
            }
        }
    };

    @Override
    public void excuteExtendOperation(int operationType, Object data) {
        // Handles operation type -888 with an account-invalid toast, the failure state and closing
        // the screen; other types are ignored.
        if (operationType == -888) {
            ToastUtils.show(SynchroActivity.this, "账户失效,请重新登录");
            onSyncFailed();
            finish();
        }
    }

    /**
     * Callback passed to enter. It is called with this activity when the user confirms the result
     * dialog.
     */
    public static interface onSyncListener {
        public void onSyncFinished(Activity context);
    }

    /**
     * Removes pending ticks so none touch views after destruction, clears the static listener so
     * it does not outlive this screen, and undoes the registration made in initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        progressHandler.removeCallbacksAndMessages(null);
        syncListener = null;
        ExtendOperationController.getInstance().unregister(this);
    }
}
