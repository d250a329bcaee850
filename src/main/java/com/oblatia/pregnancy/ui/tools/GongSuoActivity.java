/*
 * Screen for timing contractions: a tap on the progress view starts or stops a run, and a run that
 * lasts long enough becomes a GongSuoDO that is added to records, saved and passed to the
 * controller. Records come back through onEventMainThread, which refills the records list that the
 * adapter shares and then refreshes the header statistics and the list. During a run, two
 * background threads drive the progress view and post to handler, which updates the tips text on
 * the main thread. Incrementing the volatile timerRun ends both threads; a stop, a run past the
 * long limit, or confirmed leaving each does this.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoHistoryActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.controller.tools.GongSuoController;
import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.ui.view.GongSuoProgressView;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 数宫缩页面
 *
 */
public class GongSuoActivity extends PregnancyActivity {

    /**
     * Used only as the message's what value; handleMessage ignores it and always calls
     * updateTips(false).
     */
    private final static int TIME_MODE = 291;
    /**
     * The handler is built during construction, so its messages run on the thread that creates the
     * activity, where it is safe to touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            updateTips(false);
        }
    };
    @Inject
    GongSuoController controller;
    @Bind(R.id.gong_suo_list)
    ListView mListView;
    /**
     * This list object is shared with the adapter, so every change here must be followed by
     * notifyDataSetChanged. After the first event it always holds at least one entry.
     */
    List<GongSuoDO> records = new ArrayList<GongSuoDO>();
    /**
     * Set true in startTimers and cleared by a stop, by a run that goes too long, or by a
     * superseded progress thread. The clock thread loops only while this is true.
     */
    boolean recording = false;
    /**
     * The progress thread's step count. Values 0 to 360 keep the loop going, and 500 is written on
     * stop so the loop's bound of 361 ends it.
     */
    int timerCount = 0;
    /**
     * Changed on the UI thread at every start and stop; a timer thread runs only while it still
     * matches the value it started with.
     */
    private volatile int timerRun = 0;
    /**
     * The clock thread sleeps one second per tick only while this is true.
     */
    boolean timing = false;
    View statisticsView;
    TextView countView;
    TextView durationView;
    TextView intervalView;
    TextView babyTipsView;
    GongSuoProgressView progressView;
    private GongSuoAdapter adapter;
    private GongSuoDO latestRecord;
    /**
     * newRecord is the run in progress; latestRecord is the entry it is compared with to get the
     * interval.
     */
    private GongSuoDO newRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //禁止睡眠
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The keep-screen-on flag is set before the content view exists, so the screen stays on
        // for as long as this activity is shown.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gong_suo);
        initHeadView();
        initListeners();
        loadData();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBarCommon.setTitle(R.string.shu_gong_suo);
        titleBarCommon.setRightText(R.string.all_record);
        titleBarCommon.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //历史记录
                Helper.startNewTaskActivity(getApplicationContext(), GongSuoHistoryActivity.class);
            }
        });
        titleBarCommon.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initHeadView() {
        View v = getLayoutInflater().inflate(R.layout.gong_suo_head, null);
        statisticsView = v.findViewById(R.id.headStatistics);
        this.countView = (TextView) v.findViewById(R.id.gongsuoNum);
        this.durationView = (TextView) v.findViewById(R.id.gong_suo_continue_time);
        this.intervalView = (TextView) v.findViewById(R.id.gong_suo_interval);
        this.babyTipsView = (TextView) v.findViewById(R.id.tv_baby_tips);
        this.babyTipsView.setText(R.string.shugongsuo_des_one);
        this.progressView = (GongSuoProgressView) v.findViewById(R.id.timerUi);
        // records is still empty at this point, so the statistics header starts out hidden.
        onExtraAction();
        // The header takes list position 0, which shifts every record one position down.
        mListView.addHeaderView(v);
        adapter = new GongSuoAdapter(this, records);
        mListView.setAdapter(adapter);
    }

    public void onExtraAction() {
        // Statistics need at least two entries from filterWithinLastHour; with zero or one entry
        // the header is hidden.
        List<GongSuoDO> chart = controller.filterWithinLastHour(records);
        if (chart != null && chart.size() > 1) {
            //最近一小时两次以上才显示统计数据

            Map<String, String> map = controller.buildStatistics(chart);
            if (map != null) {
                // Each value is a preformatted string from buildStatistics, looked up by these
                // exact keys.
                countView.setText(map.get("size"));
                durationView.setText(map.get("Duration"));
                intervalView.setText(map.get("Interval"));
                statisticsView.setVisibility(View.VISIBLE);
            }

        } else {
            statisticsView.setVisibility(View.GONE);
        }

    }

    private void initListeners() {
        this.progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopContraction();
                } else {
                    startContraction();
                }
            }
        });
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so position 3, for example, deletes records.get(2).
                if (position != 0) {
                    deleteRecord(position - 1);
                }
            }
        });

    }

    private void loadData() {
        // records stays empty until onEventMainThread receives an event.
        controller.loadCache();
    }

    private void deleteRecord(final int position) {
        try {
            XiuAlertDialog xiuDialog = new XiuAlertDialog(this, getString(com.quavolix.eco.R.string.prompt), getString(R.string.gong_suo_delete_record));
            xiuDialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    // The index is read when OK is pressed, not when the dialog opens.
                    final GongSuoDO gsdo = records.get(position);
                    records.remove(gsdo);
                    controller.deleteData(gsdo);
                    // records already lacks the deleted entry when it is handed to the controller.
                    controller.processAndPost(records);
                }

                @Override
                public void onCancle() {
                }
            });
            xiuDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 工宫缩开始，刷新timer动画
     */
    private void startTimers() {
        recording = true;
        // Each run takes a fresh token. Its threads keep working only while timerRun still equals
        // the token, so an older run's threads stop even if a new run has started.
        final int run = ++timerRun;
        //进度条
        Runnable runnable1 = new Runnable() {
            @Override
            public void run() {
                // 360 steps at about 166.67 ms each gives one 60-second sweep; the count wraps to
                // 0 at 360, so the loop ends only when another thread ends this run.
                while (run == timerRun && timerCount < 361) {
                    progressView.updateProgress();
                    timerCount++;
                    try {
                        Thread.sleep(166, 6667);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (timerCount == 360) {
                        timerCount = 0;
                    }
                }
                // A thread from a superseded run must not clear recording, because a newer run may
                // own it now.
                if (run == timerRun) {
                    recording = false;
                }
            }
        };
        new Thread(runnable1).start();

        //时钟
        Runnable runnable2 = new Runnable() {
            @Override
            public void run() {
                // The first tick happens immediately, before any sleep.
                while (run == timerRun && recording) {
                    progressView.tickCounter();
                    // The main thread re-checks the elapsed counter after every tick.
                    handler.sendEmptyMessage(TIME_MODE);
                    // Without timing set, the loop ticks again with no pause.
                    if (timing) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        };
        new Thread(runnable2).start();
    }

    private void updateTips(boolean isStart) {
        if (isStart) {
            // The interval is measured from latestRecord to newRecord; for example, 420 seconds
            // falls in the 300 to 600 band and shows des_five. An interval of 10 or less shows
            // nothing new.
            long interval = controller.getIntervalSeconds(newRecord, latestRecord);
            if (10 < interval && interval <= 300) {
                // 大于10秒至5分钟
                babyTipsView.setText(R.string.shugongsuo_des_four);
            } else if (300 < interval && interval <= 600) {
                // 大于5分钟至10分钟
                babyTipsView.setText(R.string.shugongsuo_des_five);
            } else if (600 < interval) {
                // 大于十分钟
                babyTipsView.setText(R.string.shugongsuo_des_six);
            }
        } else {
            // The counter is read on each tick. For example, 200 shows des_seven, and 601 shows
            // des_eight and ends the run.
            if (progressView.getCounter() >= 180 && progressView.getCounter() <= 600) {
                // 大于3-10分钟
                babyTipsView.setText(R.string.shugongsuo_des_seven);
            } else if (progressView.getCounter() > 600) {
                // 大于10分钟
                babyTipsView.setText(R.string.shugongsuo_des_eight);
                if (recording) {
                    // Ends both threads the same way stopContraction does, but nothing is saved
                    // and newRecord is left as it was.
                    timerCount = 500;
                    timerRun++;
                    progressView.setBreak(true);
                }
                recording = false;
            }
        }
    }

    /**
     * 准备开始计时
     */
    final void startContraction() {

        // The start time comes from the controller's clock and is formatted for display from the
        // same value.
        newRecord = new GongSuoDO();
        newRecord.setCalendarStart(controller.getSecondStartMillis());
        //开始时间
        newRecord.setStartTime(controller.formatTime(newRecord.getCalendarStart(), 0));
        // records must not be empty here; after any event it holds at least the placeholder.
        latestRecord = records.get(0);

        long interval = controller.getIntervalSeconds(newRecord, latestRecord);
        // Starts too close to the previous entry are refused: 3 seconds shows des_eleven, 8 shows
        // des_ten, and 30 starts timing.
        if (interval < 5) {
            ToastUtils.showToast(this, R.string.shugongsuo_des_eleven);
        } else if (interval <= 10) {
            ToastUtils.showToast(this, R.string.shugongsuo_des_ten);
        } else {
            // The progress sweep is reset before the threads start, so the new run begins at step
            // 0.
            timerCount = 0;
            progressView.setStrStartEmpty(true);
            progressView.setBreak(false);
            timing = true;
            startTimers();

            AnalysisClickAgent.onEvent(getApplicationContext(), "sgs-ks");

            // Runs after the timers start and uses the newRecord and latestRecord set above.
            updateTips(true);
        }
    }

    /**
     * 停止计时
     */
    final void stopContraction() {

        AnalysisClickAgent.onEvent(getApplicationContext(), "sgs-js");
        // 500 takes timerCount past the progress loop's bound, and incrementing timerRun stops
        // both threads even in the middle of a sleep cycle.
        timerCount = 500;
        timerRun++;
        recording = false;
        timing = false;
        progressView.setBreak(true);
        // A counter of 6 or less, for example 4, is rejected with des_night and is not stored.
        if (progressView.getCounter() <= 6) {
            //持续时间过短不记录
            babyTipsView.setText(R.string.shugongsuo_des_night);
            ToastUtils.showToast(this, R.string.shugongsuo_des_night);
        } else {
            // The end time comes from the same controller clock as the start.
            newRecord.setCalendarEnd(controller.getSecondStartMillis());
            records.add(newRecord);
            controller.saveData(newRecord);
            controller.processAndPost(records);
        }
    }

    public void onEventMainThread(GongSuoController.GongSuoEvent event) {
        List<GongSuoDO> fromDB = event.list;
        // The list is cleared and refilled in place so the adapter keeps the same list object.
        records.clear();
        if (fromDB == null || fromDB.size() == 0) {
            GongSuoDO defaultData = new GongSuoDO();
            // The adapter shows a placeholder with no start time as the introduction layout
            // instead of a record row.
            records.add(defaultData);
        } else {
            // Only the entries that filterWithinLastTwoDays keeps are shown; if none remain, the
            // placeholder is added instead.
            records.addAll(controller.filterWithinLastTwoDays(fromDB));
            if (records.size() == 0) {
                final GongSuoDO defaultData = new GongSuoDO();
                records.add(defaultData);
            }
        }
        // The statistics are rebuilt from the new list before the list view is refreshed.
        onExtraAction();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Leaving during a run asks for confirmation; OK stops the timer threads, as
        // stopContraction does, and finishes without saving.
        if (recording) {
            final XiuAlertDialog xiuDialog = new XiuAlertDialog(this, getString(R.string.gong_suo_notic_head), getString(R.string.gong_suo_notice_content));
            xiuDialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    // Ends both threads the way stopContraction does, but the run is neither saved
                    // nor posted.
                    timerCount = 500;
                    timerRun++;
                    recording = false;
                    finish();
                }

                @Override
                public void onCancle() {
                }
            });
            xiuDialog.show();
        } else {
            // With no run in progress, leaving happens at once, with no dialog.
            super.onBackPressed();
        }
    }
}
