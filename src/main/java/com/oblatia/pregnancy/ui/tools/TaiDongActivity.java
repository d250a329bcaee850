/*
 * Runs a one-hour fetal movement count screen. Taps on the progress bar in the list header start
 * an hour, and later taps are counted into the current TaiDongDO record and saved through the
 * controller, while a one-second Timer advances the bar and changes the tip text. The records list
 * is shared with TaiDongAdapter and is refilled in place by onEventMainThread, which handles
 * TYPE_LOCAL and TYPE_REMOTE events after reloadRecords asks the controller to load. The current
 * record is records[0], or records[1] when the first row is a statistics row. A session still
 * within its hour can be resumed from the stored record's start time and counts.
 */
package com.oblatia.pregnancy.ui.tools;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.seeyou.util.DataHelper;
import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.tools.TaiDongController;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.plugin.ui.widget.RProgressBar;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * 胎动监测
 */
public class TaiDongActivity extends PregnancyActivity {

    /**
     * Lives in the list header, not in the activity layout, and shows elapsed seconds, remaining
     * time and the movement count while taking the taps.
     */
    RProgressBar progressBar;

    @Bind(R.id.gong_suo_list)
    ListView mListView;
    /**
     * Holds the same records list object, so records must be changed in place and followed by
     * notifyDataSetChanged.
     */
    TaiDongAdapter adapter;
    @Inject
    TaiDongController controller;

    private TextView babyTipsView;

    /**
     * A new Timer is made in startTimer; reset and destroy cancel it but never null it, so
     * timerRunning, not this field, tells whether ticks are running.
     */
    Timer timer;
    static final int HOUR_SECONDS = 3600;
    /**
     * Both counters are copied into the current record on each counted tap, replacing the counts
     * stored there.
     */
    private int taidongCount = 0;// 数数
    private int recordCount = 0;// 点击
    /**
     * Stage 1 is the tap that starts the hour; stage 2 and above are movement taps.
     */
    private int stage = 0; // 点击阶段，0为未开始
    /**
     * Saved into the record with each tap, so a resumed session can show the same tip again.
     */
    private String description = "";//胎动提醒

    /**
     * Runs from 0 up to 3601 and passes HOUR_SECONDS only on the tick that stops the timer.
     */
    int elapsedSeconds = 0;
    boolean timerRunning = false;
    /**
     * False means the first tap fills the placeholder slot instead of checking the one-hour limit
     * of an existing record.
     */
    private boolean hasStartRecord = false;
    List<TaiDongDO> records = new ArrayList<TaiDongDO>();
    // 首条为统计记录时，当前记录位于下标1
    boolean firstIsTongji = false;
    /**
     * Read by the next TYPE_LOCAL event to decide whether a session still within its hour is
     * resumed from the loaded records.
     */
    boolean shouldResume = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gong_suo);
        // The header and adapter must exist before records load, since a load event updates both.
        onExtraAction();
        reloadRecords(true);
    }

    private void onExtraAction() {
        View top = getLayoutInflater().inflate(R.layout.tai_dong_list_head, null);
        babyTipsView = (TextView) top.findViewById(R.id.tv_baby_tips);
        progressBar = (RProgressBar) top.findViewById(R.id.rp);
        // The header goes in before setAdapter and takes position 0, which is why clicks subtract
        // one to get the records index.
        mListView.addHeaderView(top);
        // records is still empty here, so hasStartRecord starts false.
        resetProgress(true);
        adapter = new TaiDongAdapter(this, controller, records);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;// header
                }

                confirmDeleteRecord(position - 1);
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBarCommon.setTitle(R.string.count_tai_dong).setRightTextViewString(R.string.all_record);
        titleBarCommon.setRightTextViewListener(new View.OnClickListener() {
            public void onClick(View v) {
                Helper.startNewTaskActivity(getApplicationContext(),
                        TaiDongHistoryActivity.class);
            }
        });
    }

    /**
     * Returns the screen to the not-started state: it stops ticking, zeroes time, taps and stage,
     * restores the stage 0 tip and re-arms the tap listener; start also plays the bar animation
     * 200 ms later.
     */
    private void resetProgress(boolean start) {
        try {
            if (timer != null) {
                timer.cancel();
            }
            timerRunning = false;
            elapsedSeconds = 0;
            recordCount = 0;
            stage = 0;
            // A first record with start time 0 is the placeholder row, so it does not count as a
            // started record.
            hasStartRecord = records.size() > 0 && records.get(0).getCalendar() != 0;
            updateDescription(false, null);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIsTaiDong(true);
            progressBar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    onRecordClick();
                }
            });
            progressBar.setCenterText(getString(R.string.time_start));
            progressBar.updateProgress(elapsedSeconds, formatRemainingTime(), HOUR_SECONDS);
            if (start) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.startAnimation();
                    }
                }, 200);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final String formatRemainingTime() {
        String string;
        if (elapsedSeconds >= HOUR_SECONDS) {
            string = "00:00";
        } else {
            // Minute 60 rolls to the next hour, and stepping back elapsedSeconds leaves the time
            // left in the minute and second fields; 90 elapsed seconds gives minute 58, second 30,
            // which formatTime style 3 renders.
            Calendar cal = (Calendar) Calendar.getInstance().clone();
            cal.set(Calendar.SECOND, 00);
            cal.set(Calendar.MINUTE, 60);
            cal.add(Calendar.SECOND, -1 * elapsedSeconds);
            string = controller.formatTime(cal.getTimeInMillis(), 3);
        }
        return string;
    }

    /**
     * @Description 重新读取数据
     */
    final void reloadRecords(boolean shouldResume) {
        this.shouldResume = shouldResume;
        // onEventMainThread handles TYPE_LOCAL events that carry the loaded list and reads the
        // shouldResume value set just above.
        controller.loadFromCache();
    }

    /**
     * @Description 点击progress进行计数
     */
    final void onRecordClick() {
        try {
            // A finished hour or an empty list makes this tap reset the bar instead of counting
            // it; if the newest record is from another day, records are reloaded without resuming.
            if (elapsedSeconds >= HOUR_SECONDS || records.size() == 0) {
                resetProgress(false);
                ToastUtils.showToast(getApplicationContext(),
                        getString(R.string.tai_dong_good_notice));
                if (records.size() > 0
                        && !DataHelper.isSameDay(
                        Calendar.getInstance(),
                        controller.toCalendar(records.get(0)
                                .getCalendar())))
                    reloadRecords(false);
            } else {
                // The first tap of an hour moves stage from 0 to 1, which starts the timer in
                // saveRecordEntry; the tip is chosen after the increment.
                if (stage == 0) {
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "std-ks");
                }
                stage++;
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "std-td");
                updateDescription(false, records.get(firstIsTongji ? 1 : 0));
                saveRecordEntry();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新胎动记录
    private void saveRecordEntry() {
        try {
            // On the start tap, the counts go to zero and the timer starts before any record is
            // written.
            if (stage == 1) {
                recordCount = 0;
                taidongCount = 0;
                progressBar.setCount(taidongCount);
                startTimer();
                // The placeholder slot is filled with the current time as both its start and its
                // last counted click, and is inserted with zero counts.
                if (!hasStartRecord) {
                    TaiDongDO taidongDO = records.get(firstIsTongji ? 1 : 0);
                    taidongDO.setBshowDate(true);
                    taidongDO.setCount_record(recordCount);
                    taidongDO.setCount_taidong(taidongCount);
                    taidongDO.setCalendar(Calendar.getInstance()
                            .getTimeInMillis());
                    taidongDO.setCalendar_click(Calendar.getInstance()
                            .getTimeInMillis());
                    taidongDO.setbTongji(false);
                    taidongDO.setDes(description);
                    // A return of 1 from insertRecord is taken as success, and any other value
                    // shows a failure toast.
                    if (controller.insertRecord(taidongDO) == 1) {
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToastRes(getApplicationContext(),
                                R.string.operation_fail);
                    }

                } else {
                    int index = firstIsTongji ? 1 : 0;
                    TaiDongDO taidongDO = records.get(index);
                    // A record more than an hour old is finished, so a new record takes its index
                    // and pushes it to index+1; a younger record counts this tap through
                    // recordKick.
                    boolean overOneHour = controller.isOlderThanOneHour(taidongDO.getCalendar());
                    if (overOneHour) {
                        TaiDongDO taidongTemp = new TaiDongDO();
                        records.add(index, taidongTemp);
                        taidongTemp.setBshowDate(false);
                        taidongTemp.setCount_record(recordCount);
                        taidongTemp.setCount_taidong(taidongCount);
                        taidongTemp.setCalendar(Calendar.getInstance()
                                .getTimeInMillis());
                        taidongTemp.setCalendar_click(Calendar.getInstance()
                                .getTimeInMillis());
                        taidongTemp.setbTongji(false);
                        taidongTemp.setDes(description);
                        if (controller.insertRecord(taidongTemp) == 1) {
                            // The pushed-down record stops showing its date header only after the
                            // insert succeeds.
                            records.get(index + 1).setBshowDate(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(getApplicationContext(),
                                    "操作失败1");
                        }
                    } else {
                        recordKick();
                    }

                }

            } else if (stage >= 2) {
                recordKick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the five-minute rule against the record's last counted click. After a start tap at
     * 0:00, a tap at 0:01 counts as movement 1 and moves the click time to 0:01. A tap at 0:03
     * only adds a tap and shows a toast. A tap at 0:07 is over five minutes later, so it counts as
     * movement 2 and moves the click time to 0:07.
     */
    private void recordKick() {
        try {
            TaiDongDO taidongDO = records.get(firstIsTongji ? 1 : 0);
            boolean overFiveMin = controller.isOlderThan5Min(taidongDO.getCalendar_click());
            if (!overFiveMin) {// 小于5分钟
                if (taidongDO.getCount_taidong() > 0) {// 未超过5分钟 只算点击
                    ToastUtils.showToast(this, getString(R.string.tai_dong_notice));
                    recordCount += 1;
                } else {
                    recordCount += 1;
                    taidongCount += 1;
                    taidongDO.setCalendar_click(Calendar.getInstance().getTimeInMillis());
                }
            } else {
                recordCount += 1;
                taidongCount += 1;
            }
            taidongDO.setCount_record(recordCount);
            taidongDO.setCount_taidong(taidongCount);
            // The five-minute window moves forward only when a tap is counted after the window has
            // ended or is the record's first movement, so other taps inside it do not extend it.
            if (overFiveMin) {
                taidongDO.setCalendar_click(Calendar.getInstance().getTimeInMillis());
            }
            taidongDO.setDes(description);
            // Each tap is written through updateRecord and redrawn, and the bar's count then
            // follows taidongCount.
            controller.updateRecord(taidongDO);
            adapter.notifyDataSetChanged();

            progressBar.setCount(taidongCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTimer() {
        // timerRunning is set only by the first tick on the UI thread, so this guard stops a
        // second Timer from being made once ticking has begun.
        if (timerRunning) {
            return;
        }

        timer = new Timer();
        // The first tick comes after 5 ms and then one each second; each tick is posted to the UI
        // thread because it touches views.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            timerRunning = true;
                            // The value before the increment is drawn, so the bar shows 0 to 3600;
                            // once the count passes 3600 the timer stops and the list reloads a
                            // second later without resuming.
                            progressBar.updateProgress(elapsedSeconds++, formatRemainingTime(), HOUR_SECONDS);
                            if (elapsedSeconds > HOUR_SECONDS) {
                                timer.cancel();
                                timerRunning = false;

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        reloadRecords(false);
                                    }
                                }, 1000);
                            }
                            TaiDongDO taidong = records.get(firstIsTongji ? 1 : 0);
                            // This runs on every tick, so the time-based tips are checked again
                            // each second, including on the final tick.
                            updateDescription(true, taidong);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 5, 1000);
    }

    /**
     * @Description 更新描述
     */
    final void updateDescription(boolean updateByTime, TaiDongDO taidong) {
        try {
            // Tap-driven tips depend on stage alone, and stages above 2 keep the current text.
            if (!updateByTime) {
                if (stage == 0) {
                    description = getResources().getString(
                            R.string.taidong_des_one);
                    babyTipsView.setText(description);
                } else if (stage == 1) {
                    description = getResources().getString(
                            R.string.taidong_des_two);
                    babyTipsView.setText(description);
                } else if (stage == 2) {
                    description = getResources().getString(
                            R.string.taidong_des_three);
                    babyTipsView.setText(description);
                }
            } else {
                if (taidong != null) {
                    // The no-movement tip appears 30 minutes after the last counted click if the
                    // record has no movements; a completed hour then gives a no-movement tip or
                    // one filled in with the record's movement count.
                    boolean overHalf = controller.isOlderThan30Min(taidong.getCalendar_click());
                    if (overHalf && taidong.getCount_taidong() == 0) {// 已经大于半个小时
                        description = getResources().getString(
                                R.string.taidong_des_five);
                        babyTipsView.setText(description);
                    }
                    if (elapsedSeconds >= HOUR_SECONDS) {
                        if (taidongCount == 0) {
                            description = getResources().getString(
                                    R.string.taidong_des_six);
                            babyTipsView.setText(description);
                        } else {
                            description = getResources().getString(
                                    R.string.taidong_des_seven);
                            String des = String.format(description,
                                    taidong.getCount_taidong());
                            babyTipsView.setText(des);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void confirmDeleteRecord(final int position) {
        try {
            final TaiDongDO tddo = records.get(position);
            // position indexes records, not the ListView, and placeholder rows (start time 0) and
            // statistics rows cannot be deleted.
            if (tddo.getCalendar() == 0 || tddo.getbTongji()) return;

            XiuAlertDialog dialog = new XiuAlertDialog(this, getString(com.quavolix.eco.R.string.prompt), getString(R.string.gong_suo_delete_record));
            dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    try {
                        int true_position = firstIsTongji ? 1 : 0;
                        // Deleting the current record during a running hour first resets the bar,
                        // which stops the ticks for that record.
                        if (position == true_position && elapsedSeconds > 0 && elapsedSeconds < HOUR_SECONDS) {
                            resetProgress(false);
                        }
                        // The row is removed and the list reloaded only when getRecordCount for
                        // the record's start time returns 1; the captured tddo, not the position,
                        // names the record.
                        if (controller.getRecordCount(tddo.getCalendar()) == 1) {
                            records.remove(position);
                            reloadRecords(false);
                        }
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

    public void onEventMainThread(TaiDongController.TaiDongEvent event) {
        // A null list is ignored.
        if (event.type == TaiDongController.TaiDongEvent.TYPE_LOCAL) {
            List<TaiDongDO> list = event.records;
            if (list != null) {
                if (list.size() == 0) {
                    // An empty load leaves one placeholder row whose start time is not set here,
                    // and hasStartRecord false makes the first tap fill it.
                    TaiDongDO tddo = new TaiDongDO();
                    tddo.setCount_record(10);
                    tddo.setCount_taidong(5);
                    tddo.setbTongji(false);
                    records.clear();
                    records.add(tddo);
                    hasStartRecord = false;
                } else {
                    // clear and addAll keep the same list object that the adapter holds.
                    records.clear();
                    records.addAll(list);
                    hasStartRecord = true;
                }

                if (records.size() > 0) {
                    // The first row decides whether the current record sits at index 0 or index 1.
                    firstIsTongji = records.get(0).getbTongji();
                }

                adapter.notifyDataSetChanged();
                if (shouldResume) {
                    initFromRecords();
                }
            }
        } else if (event.type == TaiDongController.TaiDongEvent.TYPE_REMOTE) {
            // A remote change names a record by start time: the matching row is dropped, a running
            // hour is reset if that record is under an hour old, and the list is reloaded without
            // resuming in every case.
            try {
                TaiDongDO taidongDO = event.record;
                if (taidongDO != null) {
                    for (TaiDongDO old : records) {
                        if (old.getCalendar() == taidongDO.getCalendar()) {
                            boolean otherOneHour = controller.isOlderThanOneHour(old.getCalendar());
                            if (!otherOneHour) {// 小于一个小时
                                if (timerRunning) {
                                    resetProgress(false);
                                }
                            }
                            records.remove(old);
                            // Breaking right after remove ends the for-each before its iterator
                            // can throw ConcurrentModificationException.
                            break;
                        }
                    }
                }
                reloadRecords(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 若有未结束的记录，恢复计时
     */
    private void initFromRecords() {
        try {
            // Resumes only when the controller accepts the loaded records and no timer is ticking,
            // and any stored tip text replaces the current one.
            if (controller.hasValidCache(records, firstIsTongji) && !timerRunning) {
                computeElapsed();
                progressBar.setCount(taidongCount);
                progressBar.setIsTaiDong(true);
                TaiDongDO taidong = records.get(firstIsTongji ? 1 : 0);
                if (!TextUtils.isEmpty(taidong.getDes())) {
                    description = taidong.getDes();
                    babyTipsView.setText(taidong.getDes());
                }
                startTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 计算已经过去的时间
     */
    private void computeElapsed() {
        try {
            TaiDongDO taidong = records.get(firstIsTongji ? 1 : 0);
            // stage is taken from the stored tap count, with 0 raised to 1, so the next tap is a
            // movement tap rather than a new start.
            stage = taidong.getCount_record();
            stage = (stage == 0) ? 1 : stage;
            taidongCount = taidong.getCount_taidong();
            recordCount = taidong.getCount_record();
            Calendar cal = controller.toCalendar(taidong.getCalendar());
            // Elapsed time is one hour minus the time left until start plus one hour; a start 20
            // minutes ago leaves 2,400,000 ms, giving 3600 − 2400 = 1200 seconds. A remainder of
            // zero or less leaves elapsedSeconds as it was and shows a toast.
            cal.add(Calendar.HOUR_OF_DAY, 1);
            Calendar now = (Calendar) Calendar.getInstance().clone();
            long milliseconds = cal.getTimeInMillis() - now.getTimeInMillis();
            if (milliseconds > 0) {
                elapsedSeconds = HOUR_SECONDS - (int) (milliseconds / 1000);
            } else {
                ToastUtils.showToast(getApplicationContext(),
                        getString(R.string.calculate_wrong));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks so the Timer thread no longer posts work for this activity.
        if (timer != null) {
            timer.cancel();
        }
        timerRunning = false;
    }

}
