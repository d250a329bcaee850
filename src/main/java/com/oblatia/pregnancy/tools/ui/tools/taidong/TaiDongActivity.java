/*
 * Runs a one-hour fetal-movement counting session and lists earlier records. The running session
 * lives in static fields of FloatingLayerService (currentRecord, elapsedSeconds, pendingRecords),
 * shared with the floating overlay, so closing and reopening the page resumes the same session.
 * The first tap on the count view creates and saves a record and starts a one-second Timer. Later
 * taps go to recordTap, which counts every tap but counts a movement only under the controller's
 * time checks. Timer ticks update the countdown and tip text and call end after TIME_COUNT
 * seconds; leaving goes through exitPage, finish and handleGuide.
 */
package com.oblatia.pregnancy.tools.ui.tools.taidong;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.event.AppForgroundEvent;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.FloatLayerController;
import com.oblatia.pregnancy.tools.controller.TaiDongController;
import com.oblatia.pregnancy.tools.event.TaiDongEvent;
import com.oblatia.pregnancy.tools.service.FloatingLayerService;
import com.oblatia.pregnancy.tools.widget.TaidongCountView;
import com.oblatia.pregnancy.tools.widget.XRecyclerView;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class TaiDongActivity extends PregnancyToolBaseActivity {

    /**
     * Session length in seconds, 60 * 60 = 3600, compared against
     * FloatingLayerService.elapsedSeconds.
     */
    public static final int TIME_COUNT = 60 * 60;
    private Button cancelButton;
    private TextView clickCountView;
    private TextView babyTipsView;
    private TextView toastView;
    private View handleView;
    @Inject
    TaiDongController controller;
    private TextView leftTimeView;
    private XRecyclerView recyclerView;
    private SlidingDrawer slidingDrawer;
    private LinearLayout listTitleLayout;
    private TaidongCountView countView;
    private View footerView;
    private TaidongBottomDialog bottomDialog;
    private TaiDongAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * False when pendingRecords is empty and records holds only the blank placeholder added by
     * refreshList; passed to the bottom dialog and the footer.
     */
    boolean hasRecord;
    private Timer timer;
    /**
     * taidongCount counts taps accepted as movements, recordCount counts every tap after the
     * first, and clickTimes counts all taps, where 0 means no session yet and 1 means the session
     * was just created.
     */
    private int taidongCount = 0;
    private int recordCount = 0;
    private int clickTimes = 0;
    /**
     * Current tip text; written into the record with setDes on every save and read back from the
     * record on reopen.
     */
    private String description = "";
    private boolean running = false;
    /**
     * Backing list for the on-page adapter and the bottom dialog; refreshList rebuilds it from
     * pendingRecords.
     */
    private List<TaiDongDO> records = new ArrayList<TaiDongDO>();
    /**
     * Set after sending the user to the overlay permission screen, so onResume finishes the page
     * when they come back.
     */
    private boolean awaitingOverlayPermission = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taidong);

        // Marks this page as open. handleGuide clears the flag when the page finishes.
        FloatLayerController.setTaiDongPageOpen(true);
        // Views must be bound before the title bar and initPage use them.
        bindViews();
        setupTitleBar();
        initPage();
    }

    private void initPage() {
        bindListeners();
        setupRecyclerView();
        // Runs after setupRecyclerView because its refreshList call reads adapter and footerView.
        restoreState();

        // The slide-in animation is used only when reopening onto a session already in progress.
        if (FloatingLayerService.currentRecord != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            overridePendingTransition(R.anim.taidong_right_bottom_in, 0);
        }
        // The same call runs again from handleGuide when the page closes.
        controller.resetLookedState(FloatingLayerService.pendingRecords);
    }

    private void bindViews() {
        cancelButton = (Button)findViewById(R.id.btnCancle);
        leftTimeView = (TextView)findViewById(R.id.tvLeftTime);
        clickCountView = (TextView)findViewById(R.id.tvClickCount);
        babyTipsView = (TextView)findViewById(R.id.tv_baby_tips);
        toastView = (TextView)findViewById(R.id.tvToast);
        handleView = findViewById(R.id.bottomHandle);
        countView = (TaidongCountView)findViewById(R.id.countView);
        recyclerView = (XRecyclerView)findViewById(R.id.recyclerView);
        slidingDrawer = (SlidingDrawer)findViewById(R.id.slidingDrawer);
        listTitleLayout = (LinearLayout)findViewById(R.id.llListTitle);
        RelativeLayout contentLayout = (RelativeLayout)findViewById(R.id.content_bg);
        // The background comes from SkinManager, so it follows the active skin.
        contentLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.taidong_bg));
    }

    private void setupTitleBar() {
        int statusBarColor = SkinManager.getInstance().getColor(R.color.red_bn);
        StatusBarController.getInstance().setStatusBarColor(this, statusBarColor);
        titleBarCommon.getIvLeft().setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.nav_btn_back));
        SkinManager.getInstance().setTextColor(titleBarCommon.getLeftTextView(), R.color.white_a);
        titleBarCommon.setLeftTextRes(R.string.taidong_close);
        // The back button starts hidden; start hides it and shows the close text, and resetState
        // swaps them back. Both routes lead to exitPage.
        titleBarCommon.getLeftButtonView().setVisibility(View.GONE);
        titleBarCommon.setLeftTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        SkinManager.getInstance().setTextColor(titleBarCommon.getTvTitle(), R.color.white_a);
        titleBarCommon.setTitleRes(R.string.taidong_title).setRightTextRes(R.string.all_record);
        SkinManager.getInstance().setTextColor(titleBarCommon.getRightTextView(), R.color.white_a);
        titleBarCommon.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Helper.startActivityNewTask(getApplicationContext(), TaiDongHistoryActivity.class);
            }
        });
        titleBarCommon.setBackgroundColor(SkinManager.getInstance().getColor(R.color.red_bn));
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is ignored here: with isCurrent true, showConfirmDialog targets the
                // running currentRecord.
                showConfirmDialog(0, R.string.taidong_cancle, true);
            }
        });


        handleView.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "std-zk");
                // A new dialog is built on each open over the shared records list; a long press
                // inside it leads to the same delete flow as the page list.
                bottomDialog = new TaidongBottomDialog(TaiDongActivity.this, records, hasRecord, new TaiDongAdapter.OnItemClickListener() {
                    @Override
                    public void onItemLongClick(View view, int position, int itemType) {
                        showBottomDeleteDialog(position);
                    }
                });

                bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        handleView.setVisibility(View.VISIBLE);
                    }
                });
                bottomDialog.show();
                // The handle stays hidden while the dialog is shown and comes back through the
                // dismiss listener.
                handleView.setVisibility(View.GONE);
            }
        });

        countView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCountClick();
            }
        });

    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TaiDongAdapter(this, records, new TaiDongAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position, int itemType) {
                showBottomDeleteDialog(position);
            }
        });
        View headView = new View(this);
        recyclerView.addHeaderView(headView);
        // refreshList later shows or hides the explain part of this footer with setExplainVisible.
        footerView = TaidongBottomDialog.createFootView(this);
        recyclerView.addFooterView(footerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fills the list, then either resumes the session held in FloatingLayerService.currentRecord
     * or puts the page into its idle state.
     */
    private void restoreState() {
        refreshList();

        if (FloatingLayerService.currentRecord != null) {
            try {
                clickTimes = FloatingLayerService.currentRecord.getCount_record();
                // A stored count_record of 0 becomes 1, so the next tap goes to recordTap instead
                // of creating a second record. With a stored 5, clickTimes is 5 and the next tap
                // makes it 6.
                clickTimes = clickTimes == 0 ? 1 : clickTimes;
                taidongCount = FloatingLayerService.currentRecord.getCount_taidong();
                recordCount = FloatingLayerService.currentRecord.getCount_record();
                // An empty stored tip leaves description as it was.
                if (!TextUtils.isEmpty(FloatingLayerService.currentRecord.getDes())) {
                    description = FloatingLayerService.currentRecord.getDes();
                    babyTipsView.setText(FloatingLayerService.currentRecord.getDes());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            start();
        } else {
            resetState();
        }
    }

    /**
     * When the app returns to the foreground, elapsedSeconds is recomputed by the controller from
     * the current record, replacing the tick-counted value.
     */
    public void onEventMainThread(AppForgroundEvent event) {
        if (FloatingLayerService.currentRecord != null) {
            FloatingLayerService.elapsedSeconds = controller.getSecondsUntilNextHour(FloatingLayerService.currentRecord);
        }
    }

    /**
     * Called on the first tap and when resuming. It closes the drawer so the handle opens the
     * bottom dialog, and starts a new Timer.
     */
    public void start() {
        running = true;
        titleBarCommon.getLeftButtonView().setVisibility(View.GONE);
        titleBarCommon.getLeftTextView().setVisibility(View.VISIBLE);
        countView.startCounting();
        countView.setCount(taidongCount);
        cancelButton.setVisibility(View.VISIBLE);
        switchSlidingDrawer(false);
        startTimer();
    }

    /**
     * Cancels the timer, clears the shared session (currentRecord null, elapsedSeconds 0), stops
     * the overlay and restores the idle UI with the drawer open. taidongCount is zeroed on the
     * next first tap instead of here.
     */
    private void resetState() {
        try {
            if (timer != null) {
                timer.cancel();
            }
            FloatingLayerService.currentRecord = null;
            running = false;
            titleBarCommon.getLeftButtonView().setVisibility(View.VISIBLE);
            titleBarCommon.getLeftTextView().setVisibility(View.GONE);
            FloatingLayerService.elapsedSeconds = 0;
            FloatLayerController.stopFloatingLayer(this);
            recordCount = 0;
            clickTimes = 0;
            // clickTimes must already be 0 so this selects the first tip.
            updateDescription(false, null);
            countView.reset();
            // elapsedSeconds was zeroed above, so this shows the full hour.
            leftTimeView.setText(formatLeftTime());
            clickCountView.setText(StringUtils.join(recordCount, "次"));
            cancelButton.setVisibility(View.GONE);
            toastView.setVisibility(View.INVISIBLE);
            switchSlidingDrawer(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a Calendar to minute 60 of the current hour, which rolls over to the next hour, then
     * subtracts elapsedSeconds. With elapsedSeconds 90 the time is 58:30 past the current hour
     * before formatting. At or beyond TIME_COUNT the method returns "00:00" without computing.
     */
    private String formatLeftTime() {
        String leftTime = "00:00";
        if (FloatingLayerService.elapsedSeconds < TIME_COUNT) {
            Calendar cal = (Calendar)Calendar.getInstance().clone();
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 60);
            cal.add(Calendar.SECOND, -FloatingLayerService.elapsedSeconds);
            leftTime = controller.formatTime(cal.getTimeInMillis(), 3);
            // A formatted result of "00:00" is shown as "60:00".
            if ("00:00".equals(leftTime)) {
                leftTime = "60:00";
            }
        }
        return leftTime;
    }

    /**
     * The first tap (clickTimes becomes 1) starts a session and later taps go to recordTap. The
     * tip update runs after the increment, so the first tap shows des_two and later taps show
     * des_three once a record exists.
     */
    private void onCountClick() {
        try {
            if (clickTimes == 0) {
                AnalysisClickAgent.onEvent(this, "std-ks");
            }
            clickTimes++;
            AnalysisClickAgent.onEvent(this, "std-td");
            updateDescription(false, FloatingLayerService.currentRecord);
            if (clickTimes == 1) {
                recordCount = 0;
                taidongCount = 0;
                // The new record starts with zero counts, both timestamps set to now, and the
                // current tip.
                FloatingLayerService.currentRecord = new TaiDongDO();
                FloatingLayerService.currentRecord.setCount_record(recordCount);
                FloatingLayerService.currentRecord.setCount_taidong(taidongCount);
                FloatingLayerService.currentRecord.setUserId(controller.getUserId());
                FloatingLayerService.currentRecord.setCalendar(Calendar.getInstance().getTimeInMillis());
                FloatingLayerService.currentRecord.setCalendar_click(Calendar.getInstance().getTimeInMillis());
                FloatingLayerService.currentRecord.setDes(description);
                FloatingLayerService.currentRecord.setLooked(1);
                int columnId = controller.saveOrUpdate(FloatingLayerService.currentRecord);
                // The id returned by the first save is kept on the record as columnId.
                FloatingLayerService.currentRecord.columnId = columnId;
                // The overlay is started only if its service is not already running.
                if (!FloatingLayerService.serviceRunning) {
                    FloatLayerController.startFloatingLayer(this);
                }
                start();
            } else if (clickTimes >= 2) {
                recordTap();
            }
            // Runs after either branch; after the first tap it shows "0次".
            clickCountView.setText(StringUtils.join(recordCount, "次"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every tap raises recordCount. taidongCount rises when isOlderThanFiveMinutes on the last
     * click time is true, or when it is false but the record has no movement yet. Otherwise the
     * notice toast appears. Example: a tap on a zero-count record counts 1 and sets the click
     * time. A quick second tap only raises recordCount and shows the toast. A tap after the check
     * turns true counts 2.
     */
    private void recordTap() {
        try {
            if (FloatingLayerService.currentRecord != null) {
                boolean tenMinute = controller.isOlderThanFiveMinutes(FloatingLayerService.currentRecord.getCalendar_click());
                if (!tenMinute) {
                    if (FloatingLayerService.currentRecord.getCount_taidong() > 0) {
                        recordCount++;
                        toastView.setText(R.string.taidong_notice);
                        toastView.setVisibility(View.VISIBLE);
                    } else {
                        recordCount++;
                        taidongCount++;
                        // This branch sets the click time itself, because the update below only
                        // covers the other branch.
                        FloatingLayerService.currentRecord.setCalendar_click(Calendar.getInstance().getTimeInMillis());
                    }
                } else {
                    recordCount++;
                    taidongCount++;
                }
                // Compares the record's stored count, not yet updated, with the new taidongCount,
                // so true means this tap added no movement. It must run before the setters below.
                countView.showTapResult(FloatingLayerService.currentRecord.getCount_taidong() == taidongCount);
                FloatingLayerService.currentRecord.setCount_record(recordCount);
                FloatingLayerService.currentRecord.setCount_taidong(taidongCount);
                if (tenMinute) //只有计为有效胎动时才更新点击时间
                {
                    FloatingLayerService.currentRecord.setCalendar_click(Calendar.getInstance().getTimeInMillis());
                }
                FloatingLayerService.currentRecord.setDes(description);
                // Saved on every tap so the overlay and a reopened page see current counts.
                controller.saveOrUpdate(FloatingLayerService.currentRecord);
                countView.setCount(taidongCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from a timer tick. Cancelling first stops later ticks. archiveCurrentRecord must run
     * before refreshList so the finished record is listed, and before resetState, which sets
     * currentRecord to null.
     */
    public void end() {
        timer.cancel();
        ToastUtils.show(getApplicationContext(), getString(R.string.taidong_good_notice));
        FloatingLayerService.archiveCurrentRecord(controller);
        refreshList();
        resetState();
    }

    /**
     * The first tick comes after 5 ms, then one every 1000 ms. TimerTask runs off the UI thread,
     * so each tick posts its work with runOnUiThread.
     */
    private void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The label is computed before the increment, so it shows the value
                            // from before this tick.
                            String leftTime = formatLeftTime();
                            FloatingLayerService.elapsedSeconds++;
                            leftTimeView.setText(leftTime);
                            // The session ends on the tick that moves elapsedSeconds from 3600 to
                            // 3601.
                            if (FloatingLayerService.elapsedSeconds > TIME_COUNT) {
                                end();
                            } else {
                                updateDescription(true, FloatingLayerService.currentRecord);
                                clickCountView.setText(StringUtils.join(recordCount, "次"));
                                if (toastView.getVisibility() == View.VISIBLE) {
                                    // The toast is hidden once the same isOlderThanFiveMinutes
                                    // check that recordTap uses to count again turns true.
                                    boolean tenMinute = controller.isOlderThanFiveMinutes(FloatingLayerService.currentRecord.getCalendar_click());
                                    if (tenMinute) {
                                        toastView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }, 5, 1000);
    }

    /**
     * With isStart false (taps and reset), clickTimes picks the tip. With isStart true (timer
     * ticks), des_five is shown when isOlderThan30Minutes holds and the record has no movement.
     * The end tip is set when elapsedSeconds is exactly TIME_COUNT, the only value reaching here
     * at or above it.
     */
    private void updateDescription(boolean isStart, TaiDongDO record) {
        try {
            if (!isStart) {
                if (clickTimes == 0) {
                    description = getResources().getString(R.string.taidong_des_one);
                    babyTipsView.setText(description);
                } else if (clickTimes == 1) {
                    description = getResources().getString(R.string.taidong_des_two);
                    babyTipsView.setText(description);
                } else if (record != null) {
                    description = getResources().getString(R.string.taidong_des_three);
                    babyTipsView.setText(description);
                }
            } else if (record != null) {

                if (controller.isOlderThan30Minutes(record.getCalendar_click()) && record.getCount_taidong() == 0) {
                    description = getResources().getString(R.string.taidong_des_five);
                    babyTipsView.setText(description);
                }

                if (FloatingLayerService.elapsedSeconds >= TIME_COUNT) {
                    if (taidongCount == 0) {
                        description = getResources().getString(R.string.taidong_des_six);
                        babyTipsView.setText(description);
                    } else {
                        description = getResources().getString(R.string.taidong_des_seven);
                        // description keeps the des_seven template while the view gets it filled
                        // with the record's movement count.
                        String text = String.format(description, record.getCount_taidong());
                        babyTipsView.setText(text);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position indexes pendingRecords directly. A record whose calendar is 0 gets no menu, and an
     * exception from get is caught and logged. The single menu entry has index 0.
     */
    public void showBottomDeleteDialog(final int position) {
        try {
            TaiDongDO r = FloatingLayerService.pendingRecords.get(position);
            if (r.getCalendar() == 0) {
                return;
            }
            List<BottomMenuModel> list = new ArrayList<BottomMenuModel>();
            BottomMenuModel model = new BottomMenuModel();
            model.text = "删除";
            list.add(model);
            BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(this, list);
            bottomMenuDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {

                @Override
                public void onMenuSelect(int p, String text) {
                    if (p == 0) {
                        showConfirmDialog(position, R.string.taidong_delete_record, false);
                    }
                }
            });
            bottomMenuDialog.getRootLayout().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_an));
            bottomMenuDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isCurrent picks the running record and ignores position. The target is captured when the
     * dialog opens, and the dialog cannot be dismissed by back.
     */
    private void showConfirmDialog(final int position, int contentResId, final boolean isCurrent) {
        try {
            final TaiDongDO target = isCurrent ? FloatingLayerService.currentRecord : FloatingLayerService.pendingRecords.get(position);
            XiuAlertDialog xiuAlertDialog = new XiuAlertDialog(this, getString(R.string.prompt), getString(contentResId));
            xiuAlertDialog.setCancelable(false);
            xiuAlertDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

                @Override
                public void onOk() {
                    try {
                        if (isCurrent) {
                            // Deleting the running record resets the page whatever deleteTaiDong
                            // returns.
                            controller.deleteTaiDong(target);
                            resetState();
                        } else {

                            int result = controller.deleteTaiDong(target);
                            // The list entry is removed and predictions recalculated only when
                            // deleteTaiDong returns 1.
                            if (result == 1) {
                                FloatingLayerService.pendingRecords.remove(position);
                                controller.calculatePredictData(FloatingLayerService.pendingRecords);
                                refreshList();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancle() {
                }
            });
            xiuAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies pendingRecords into records, or adds one blank TaiDongDO when it is empty, so item 0
     * always exists for the getItem(0) check below.
     */
    private void refreshList() {
        try {
            records.clear();
            if (FloatingLayerService.pendingRecords.size() == 0) {
                TaiDongDO taiDongDO = new TaiDongDO();
                records.add(taiDongDO);
                hasRecord = false;
            } else {
                records.addAll(FloatingLayerService.pendingRecords);
                hasRecord = true;
            }
            TaidongBottomDialog.setExplainVisible(footerView, hasRecord);

            // The list title is hidden only for the blank placeholder while the adapter reports
            // first use.
            if (adapter.getItem(0).getCalendar() == 0 && adapter.isFirstUse()) {
                listTitleLayout.setVisibility(View.GONE);
            } else {
                listTitleLayout.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();
            // The bottom dialog's adapter is notified too once a dialog has been created.
            if (bottomDialog != null) {
                bottomDialog.getRecyclerAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For TYPE_FIRST events, removes the pending record whose calendar matches the event's record.
     * Returning right after the removal ends the for-each loop, which would otherwise continue
     * over a list changed mid-iteration.
     */
    public void onEventMainThread(TaiDongEvent event) {
        if (event.type == TaiDongEvent.TYPE_FIRST) {
            try {
                TaiDongDO tempDO = event.taiDong;
                if (tempDO != null) {
                    for (TaiDongDO TaiDongDO : FloatingLayerService.pendingRecords) {
                        if (TaiDongDO.getCalendar() == tempDO.getCalendar()) {
                            FloatingLayerService.pendingRecords.remove(TaiDongDO);
                            refreshList();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * true is the idle layout: any bottom dialog is dismissed, the drawer is shown and the handle
     * hidden. false is the running layout: the drawer is hidden and the handle opens the bottom
     * dialog.
     */
    public void switchSlidingDrawer(boolean isOpen) {
        if (isOpen) {
            if (bottomDialog != null) {
                bottomDialog.dismiss();
            }
            if (!slidingDrawer.isOpened()) {
                slidingDrawer.setVisibility(View.VISIBLE);
                slidingDrawer.animateOpen();
            } else {
                slidingDrawer.setVisibility(View.VISIBLE);
            }
            handleView.setVisibility(View.GONE);
        } else {
            if (slidingDrawer.isOpened()) {
                slidingDrawer.animateClose();
                slidingDrawer.setVisibility(View.GONE);
            } else {
                slidingDrawer.setVisibility(View.GONE);
            }
            handleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Session data stays in the FloatingLayerService statics after destroy, so a new instance
     * resumes it in restoreState.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        running = false;
        controller.uploadTaiDongData();
    }

    @Override
    public void onBackPressed() {
        // Back goes through exitPage, which may show the overlay prompt before finishing.
        exitPage();
    }

    /**
     * On API 24 and later, without overlay permission, without an earlier warning and after at
     * least one tap, a one-time prompt opens. The warned flag is set before showing, so it appears
     * only once. Otherwise the page finishes directly.
     */
    private void exitPage(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !Settings.canDrawOverlays(this) && !controller.hasWarnedOverlayPermission() && clickTimes != 0) {
            controller.setWarnedOverlayPermission();
            final XiuAlertDialog alertDialog = new XiuAlertDialog(this, getResources().getString(com.oblatia.framework.ui.R.string.app_name) + "需要您开启显示悬浮窗权限", "方便显示数胎动悬浮窗");
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setButtonOkText("去开启");
            alertDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        // onResume finishes the page when the user returns from the settings
                        // screen.
                        awaitingOverlayPermission = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancle() {
                    alertDialog.dismissDialogEx();
                    finish();
                }
            });
            alertDialog.show();
        } else {
            finish();
        }
    }
    /**
     * Runs from finish. The guide opens only during a running session when shouldShowGuide is
     * true; on API 24 and later it also needs canShowFloatingLayer. The page-open flag is cleared
     * in every case.
     */
    private void handleGuide() {
        if (running) {
            if (controller.shouldShowGuide()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (FloatLayerController.canShowFloatingLayer(this)) {
                        Helper.startActivityNewTask(this, TaiDongGuideActivity.class);
                    }
                } else {
                    Helper.startActivityNewTask(this, TaiDongGuideActivity.class);
                }
            }
        }
        FloatLayerController.setTaiDongPageOpen(false);
        controller.resetLookedState(FloatingLayerService.pendingRecords);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is used only while a session exists.
        if (FloatingLayerService.currentRecord != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            overridePendingTransition(0, R.anim.taidong_right_bottom_out);
        }
        handleGuide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page closes when the user returns from the overlay permission screen.
        if (awaitingOverlayPermission) {
            finish();
        }
    }
}
