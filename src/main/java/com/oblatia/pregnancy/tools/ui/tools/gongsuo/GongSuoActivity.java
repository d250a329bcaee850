/*
 * Contraction timer screen. Tapping the timer area starts a recording once enough time has passed
 * since the newest record; tapping again stops it and saves it if it ran more than six ticks.
 * While recording, a Timer posts a tick about once a second to timerHandler, which shows the
 * elapsed time and updates the tip text; past 600 ticks the recording stops without saving. The
 * records list is shared by reference with GongSuoAdapter: index 0 holds the newest record, and
 * TYPE_ONE GongSuoEvents replace its contents in place. Deleting a record goes through a bottom
 * menu and then a confirm dialog.
 */
package com.oblatia.pregnancy.tools.ui.tools.gongsuo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.GongSuoController;
import com.oblatia.pregnancy.tools.event.GongSuoEvent;
import com.oblatia.pregnancy.tools.widget.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class GongSuoActivity extends PregnancyToolBaseActivity {

    private XRecyclerView recyclerView;//历史列表
    private TextView tvTips;//提示文字
    private TextView tvTime;//时间
    @Inject
    GongSuoController controller;
    private TextView tvSwitch;//记录中显示
    private RelativeLayout rlTimer;//计时区域
    /**
     * Set and cleared inside one click handler on the main thread.
     */
    private boolean clickBusy = false;
    private Timer timer;
    /**
     * Tick count since the last start: timerHandler adds one per tick, and start and reset set it
     * to 0; above 600 a tap resets the screen instead of starting.
     */
    private int elapsedSeconds;//开始到现在经过的秒数
    private GongSuoAdapter adapter;
    /**
     * Set to records.get(0) when a start is attempted; updateTip(true) measures the gap against
     * it.
     */
    private GongSuoDO lastRecord;//上次宫缩的数据
    private GongSuoDO currentRecord;//当前正在宫缩的数据
    /**
     * Same list object the adapter draws; newest first. After an empty load it holds one
     * placeholder whose calendarStart is 0.
     */
    private List<GongSuoDO> records = new ArrayList<>();
    /**
     * True from a successful start until stop, reset, back-out, or updateTip clearing it past 600
     * ticks; the timer cancels itself on the first tick that sees it false.
     */
    private boolean isRecording = false; //是否在记录宫缩
    private boolean started = false;


    /**
     * Plain intent built on the application context with no flags or extras.
     */
    public static Intent getNotifyIntent() {
        Intent intent = new Intent(PregnancyToolApp.getContext(), GongSuoActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this window is shown, so timing is not cut off by the
        // screen turning off.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gong_suo);
        initTitleBar();
        initViews();
        // Asks for TYPE_ONE data, the only event type onEventMainThread accepts.
        requestRecords();
        // The guide is shown once, because dismissGuide runs right after the launch.
        checkGuide();
    }

    protected void initTitleBar() {
        int color = SkinManager.getInstance().getColor(R.color.red_bn);
        StatusBarController.getInstance().setStatusBarColor(GongSuoActivity.this, color);
        SkinManager.getInstance().setTextColor(titleBarCommon.getTvTitle(), R.color.white_a);
        titleBarCommon.setTitle(R.string.shugongsuo_title);
        SkinManager.getInstance().setTextColor(titleBarCommon.getRightTextView(), R.color.white_a);
        titleBarCommon.setRightTextViewString(R.string.all_record); //全部记录
        titleBarCommon.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全部记录的跳转
                Helper.startActivity(GongSuoActivity.this.getApplicationContext(), GongSuoHistoryActivity.class);
            }
        });
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBarCommon.getIvLeft().setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.nav_btn_back));
        titleBarCommon.setBackgroundColor(SkinManager.getInstance().getColor(R.color.red_bn));
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
    }

    //初始化所有设置
    private void initViews() {
        findViews();
        setupClickListeners();
        setupRecyclerView();
    }

    //查找VIEW
    private void findViews() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        tvTips = (TextView) findViewById(R.id.tvTips);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvSwitch = (TextView) findViewById(R.id.tvSwitch);
        rlTimer = (RelativeLayout) findViewById(R.id.rlTimer);
    }

    private void setupClickListeners() {
        tvTips.setText(R.string.shugongsuo_des_one);
        // Three outcomes per tap: stop if recording; reset if a previous run stopped on its own
        // past 600 ticks; otherwise try to start. For example, after an auto-stop at 601 the first
        // tap only resets the display and the next tap starts.
        rlTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止两次点击
                if (!clickBusy) {
                    clickBusy = true;
                    if (isRecording) {
                        stopRecording();
                    } else {
                        //超过10分钟 重置
                        if (elapsedSeconds > 10 * 60) {
                            // No record is saved for a run that reached this path; it is
                            // discarded.
                            resetState();
                        } else {
                            startRecording();
                        }
                    }
                    clickBusy = false;
                }
            }
        });
    }

    private void setupRecyclerView() {
        // The empty header takes the first list row, which is why a deletion notifies position +
        // 1.
        recyclerView.addHeaderView(new View(this));
        addFootView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter gets the records list itself, so later changes here show after a notify
        // call.
        adapter = new GongSuoAdapter(controller, this, records, new GongSuoAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position, int type) {
                // position is the adapter's index into records; the header offset is added only
                // when notifying.
                showDeleteMenu(position);
            }
        }, linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载历史数据
     */
    private void requestRecords() {
        controller.loadValidGongSuoCache(GongSuoEvent.TYPE_ONE);
    }

    private void checkGuide() {
        if (controller.shouldShowGuide()) {
            //新手引导
            Helper.startActivity(this, GongSuoGuideActivity.class);
            controller.dismissGuide();
        }
    }

    private void addFootView() {
        // Reuses the taidong_foot layout with its explanation text hidden; only the help link
        // stays active.
        View footView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.taidong_foot, null);
        footView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_an));
        footView.findViewById(R.id.tvExplan).setVisibility(View.GONE);
        TextView tvHelp = (TextView) footView.findViewById(R.id.tvHelp);
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.startActivity(GongSuoActivity.this, GongSuoHelpActivity.class);
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "sgs-bzsm");
            }
        });
        recyclerView.addFooterView(footView);
    }

    private void showDeleteMenu(final int position) {
        List<BottomMenuModel> menuList = new ArrayList<>();
        BottomMenuModel model = new BottomMenuModel();
        model.text = "删除";
        menuList.add(model);
        BottomMenuDialog dialog = new BottomMenuDialog(this, menuList);
        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int index, String key) {
                // The menu has one entry, so index 0 is the only case.
                switch (index) {
                    case 0:
                        showDeleteConfirm(position);
                        break;
                }
            }
        });
        dialog.getRootLayout().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_a));
        dialog.show();
    }

    private void showDeleteConfirm(final int position) {
        try {
            XiuAlertDialog dialog = new XiuAlertDialog(this, getString(R.string.prompt), getString(R.string.shugongsuo_delete_record));
            dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    // Any exception is printed and the dialog's other effects stop at that point.
                    try {
                        // position was captured when the row was bound, and it indexes records
                        // directly.
                        GongSuoDO gs = records.get(position);
                        controller.deleteGongSuo(gs);
                        records.remove(gs);
                        // One is added for the header row added in setupRecyclerView.
                        adapter.notifyItemRemoved(position + 1);
                        // The refresh event is published 200 ms after the local remove and notify,
                        // using the list as it stands then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //删除之后通知列表页刷新数据
                                controller.publishGongSuoList(records, GongSuoEvent.TYPE_ONE);
                            }
                        }, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancle() {
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 每秒通知一次计时，停止记录后取消
     */
    private void startTimer() {
        // Cancelling any earlier timer keeps a single tick source.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // First run after 5 ms, then every 1000 ms; the run sends no tick itself but posts a
        // Runnable to the view.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Posting to the view reads isRecording and cancels the timer on the main thread,
                // where the flag is written.
                rlTimer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isRecording) {
                            // The message code is ignored; handleMessage treats every message as
                            // one tick.
                            timerHandler.sendEmptyMessage(291);
                        } else {
                            // The timer cancels itself here after stop, reset or auto-stop, so
                            // those paths need not cancel it.
                            timer.cancel();
                        }
                    }
                });
            }
        }, 5, 1000);
    }

    /**
     * 开始记录
     */
    private void startRecording() {
        currentRecord = new GongSuoDO();
        // Start time comes from the controller; the display string is formatted from that same
        // value.
        currentRecord.setCalendarStart(controller.getCurrentSecondMillis());
        currentRecord.setStartTime(controller.formatCalendar(currentRecord.getCalendarStart(), 0));
        // The gap to the newest record blocks a quick restart. If intervalSeconds returns 3, the
        // des_eleven toast shows; if it returns 8, the des_ten toast shows. Recording starts only
        // above 10, or when records is empty.
        if (records.size() > 0) {
            lastRecord = records.get(0);
            long time = controller.intervalSeconds(currentRecord, lastRecord);
            if(time < 5){
                ToastUtils.showToastById(this, R.string.shugongsuo_des_eleven);
                // A refused start leaves currentRecord replaced but isRecording false, so the next
                // tap tries to start again.
                return;
            }else if (time <= 10) {
                ToastUtils.showToastById(this, R.string.shugongsuo_des_ten);
                return;
            }
        }

        // The flags are set before startTimer, so the first tick sees isRecording true instead of
        // cancelling.
        elapsedSeconds = 0;
        started = true;
        isRecording = true;
        tvSwitch.setVisibility(View.VISIBLE);
        // The gap rules in updateTip(true) all assume more than 10 seconds, which the check above
        // guarantees when records is not empty.
        updateTip(true);
        startTimer();
        AnalysisClickAgent.onEvent(getApplicationContext(), "sgs-ks"); // 作用：开始统计宫缩的点击次数
    }

    /**
     * 重置状态
     */
    private void resetState() {
        // The timer is not cancelled here; it stops on its next tick when it sees isRecording
        // false.
        isRecording = false;
        started = false;
        elapsedSeconds = 0;
        tvSwitch.setVisibility(View.GONE);
        tvTime.setText(R.string.shugongsuo_start);
        tvTips.setText(R.string.shugongsuo_des_one);
    }

    /**
     * 保存结束记录
     */
    private void stopRecording() {
        AnalysisClickAgent.onEvent(getApplicationContext(), "sgs-js"); // 作用：结束统计宫缩的点击次数
        // elapsedSeconds counts ticks, and the first tick fires about 5 ms after start. A stop
        // tapped 6.5 s in sees 7 and is saved; one tapped 5.5 s in sees 6 and only shows a toast.
        if (elapsedSeconds <= 6) {
            ToastUtils.showToastById(this, R.string.shugongsuo_des_night);
        } else {
            currentRecord.setCalendarEnd(controller.getCurrentSecondMillis());
            // The empty-list placeholder (calendarStart 0) is dropped before the first real record
            // is added.
            if (records != null && records.size() == 1 && records.get(0).getCalendarStart() == 0) {
                records.remove(0);
            }
            // Inserted at index 0, so the next start compares against this record.
            records.add(0, currentRecord);
            // The adapter is not notified here; the published list carries the change.
            controller.save(currentRecord);//保存数据
            //保存之后通知列表页刷新数据
            controller.publishGongSuoList(records, GongSuoEvent.TYPE_ONE);
        }
        resetState();
    }

    // 随着时间进行，提示文字有变化
    private void updateTip(boolean initial) {
        // On start the tip depends on the gap to lastRecord: 11–300 s gives des_four, 301–600 s
        // gives des_five, and over 600 s gives des_six. Gaps of 10 s or less leave the text as it
        // was.
        if (initial) {
            long time = controller.intervalSeconds(currentRecord, lastRecord);
            if (10 < time && time <= 300) {
                tvTips.setText(R.string.shugongsuo_des_four);
            } else if (300 < time && time <= 600) {
                tvTips.setText(R.string.shugongsuo_des_five);
            } else if (10 * 60 < time) {
                tvTips.setText(R.string.shugongsuo_des_six);
            }
        } else if (elapsedSeconds >= 3 * 60 && elapsedSeconds <= 10 * 60) {
            // While recording, the tip is based on ticks: 180–600 gives des_seven. Below 180 the
            // des_one text, or whichever start tip was set, stays.
            tvTips.setText(R.string.shugongsuo_des_seven);
        } else if (elapsedSeconds > 10 * 60) {
            tvTips.setText(R.string.shugongsuo_des_eight);
            // Ends recording without saving; the next tick cancels the timer, and the next tap
            // resets the screen.
            isRecording = false;
        }
    }

    /**
     * Delivered on the main thread by name. Events of other types are ignored.
     */
    public void onEventMainThread(GongSuoEvent event) {
        if (event.type == GongSuoEvent.TYPE_ONE) {
            List<GongSuoDO> orgRecords = event.items;
            // Cleared and refilled in place, because the adapter holds this same list.
            records.clear();
            // A null or empty load becomes one placeholder that the adapter draws as its no-data
            // row.
            if (orgRecords == null || orgRecords.size() == 0) {
                GongSuoDO gongSuoDO = new GongSuoDO();
                records.add(gongSuoDO);
            } else {
                records.addAll(orgRecords);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Created with the activity on the main thread, so ticks update views there.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The count is shown before it is incremented, so the first tick shows 0 and the
            // display runs one behind elapsedSeconds.
            tvTime.setText(controller.formatMinutesSeconds(elapsedSeconds));
            ++elapsedSeconds;
            updateTip(false);
        }
    };

    @Override
    public void onBackPressed() {
        // Leaving while recording needs confirmation; confirming drops the running record without
        // saving it.
        if (!isRecording) {
            super.onBackPressed();
        } else {
            XiuAlertDialog dialog = new XiuAlertDialog(this, getString(R.string.shugongsuo_notic_head), getString(R.string.shugongsuo_notice_content));
            dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    // timer is set whenever isRecording is true, since only startRecording sets
                    // the flag and it calls startTimer.
                    timer.cancel();
                    finish();
                }

                @Override
                public void onCancle() {

                }
            });
            dialog.show();
        }
    }

}
