/*
 * Screen for the pregnant mode: it shows the stored due date with the current pregnancy week, lets
 * the user pick a due date on a three-wheel date dialog, or expand a panel that derives the due
 * date from the last period and cycle length. It shares inherited fields (lastMenstruationDate,
 * cycleDays, periodDays, modeChanged) and keeps dueDate and skipSave itself. setupMode fills the
 * views and opens the due-date wheel 200 ms later. The wheel's confirm button either calls submit
 * or just finishes. canSubmit then checks the input and writes the due date, period records and
 * baby defaults through modeController.
 */
package com.oblatia.pregnancy.ui.my.mode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.tools.event.CloseActivityCallBack;
import com.oblatia.pregnancy.tools.event.YuChanQiChangeEvent;
import com.oblatia.pregnancy.tools.utils.WheelTimeSelected;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ModeIamPregnantActivity extends BaseModeChooseActivity {

    /**
     * Due date currently chosen on screen; null until it is loaded, computed from the last period,
     * or picked on the wheel.
     */
    private Calendar dueDate;
    /**
     * Due-date wheel dialog, built on first use and reused, so its date range and listeners are
     * fixed at creation.
     */
    private ThreeWheelDialog wheelDialog2;
    private int entrySource = 0;//入口来源
    /**
     * Formats dates as compact keys, e.g. year 2024, month 3, day 5 gives 20240305, for the help
     * page query.
     */
    private final SimpleDateFormat dateKeyFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Set by the wheel's confirm button when the picked day equals the starting day; canSubmit
     * reads it to skip saving the due date and posting the change event.
     */
    private boolean skipSave = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen; entrySource travels as
     * the "from" extra and is read back in onCreate.
     */
    public static void enterActivity(Context context, int entrySource) {
        Intent intent = new Intent(context, ModeIamPregnantActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", entrySource);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the extra, entrySource keeps its default 0, so canSubmit posts no close event.
        if (intent.hasExtra("from")) {
            entrySource = intent.getIntExtra("from", 0);
        }
    }

    @Override
    protected int getModeType() {
        // Mode code for this screen; the confirm handler compares getAccountMode() with the same
        // value 1.
        return 1;
    }

    @Override
    protected void setupMode() {
        lastMenstruationLabel.setText(R.string.last_jingqi3);

        // 获取预产期，没有预产期时由最末次经期推算
        Calendar yuchanDate = modeController.getUserCalendar();
        if (yuchanDate != null) {
            int[] yueyueWeek = PregnancyUtil.getPregnancyWeeksAndDays(yuchanDate);
            // Weeks and days come back as a two-element array; a zero day count drops the day
            // part, so {12, 0} shows "(孕12周)" and {12, 3} shows "(孕12周3天)".
            String pregnantWeeks = yueyueWeek[1] == 0 ? StringUtils.concat("(孕", yueyueWeek[0], "周)") : StringUtils.concat("(孕", yueyueWeek[0], "周", yueyueWeek[1], "天)");
            yuchanDateView.setText(dateFormat.format(yuchanDate.getTime()) + pregnantWeeks);
            dueDate = yuchanDate;
        } else {
            // With no stored due date, one is derived from the last period if known; otherwise
            // dueDate stays null and the wheel starts 30 days from today.
            if (lastMenstruationDate != null) {
                dueDate = calculateYuchanDate(lastMenstruationDate);
            }
        }

        final View dividerView = findViewById(R.id.container_divider);
        final TextView yuchanExplain = (TextView) findViewById(R.id.pregnant_explain);
        yuchanExplain.setVisibility(View.VISIBLE);
        final ImageView arrowView = (ImageView) findViewById(R.id.iv_calc_yuhanqi);
        calcYuchanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state doubles as the expanded flag: collapsing rotates the arrow
                // back, hides the period panel and clears modeChanged.
                if (calcYuchanLayout.isSelected()) {
                    calcYuchanLayout.setSelected(false);
                    rotateArrow(arrowView, 90f, 0f);
                    dividerView.setVisibility(View.GONE);
                    periodCircleContainer.setVisibility(View.GONE);
                    modeChanged = false;
                } else {
                    calcYuchanLayout.setSelected(true);
                    rotateArrow(arrowView, 0f, 90f);
                    dividerView.setVisibility(View.VISIBLE);
                    periodCircleContainer.setVisibility(View.VISIBLE);
                    // Scrolling is posted so it runs after the newly visible panel has been laid
                    // out; scrolling at once would not reach the new bottom.
                    periodCircleContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            rootScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    startLoadingAnimation();
                }
            }
        });
        periodCircleContainer.setVisibility(View.GONE);
        yuchanContainer.setVisibility(View.VISIBLE);
        yuchanContent.setVisibility(View.VISIBLE);
        yuchanExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "ycq-jsyl");
                String cycle = String.valueOf(cycleDays);
                String last = "";
                try {
                    last = dateKeyFormat.format(modeController.getPeriodCalendar().getTime());
                    // If either lookup throws, cycle keeps cycleDays and last stays empty or keeps
                    // the stored date; a known lastMenstruationDate then overrides last.
                    cycle = String.valueOf(modeController.getUserStatus());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (lastMenstruationDate != null) {
                    last = dateKeyFormat.format(lastMenstruationDate.getTime());
                }
                WebViewParams params = WebViewParams.newBuilder().withUrl("http://help.example/help/yuchanqi.html?date=" + last + "&day=" + cycle)
                        .withTitle(getResources().getString(R.string.pregant_explain)).withUseWebTitle(false)
                        .withIgnoreNight(true).withRefresh(false).build();
                WebViewActivity.enterActivity(ModeIamPregnantActivity.this, params);
            }
        });
        // Opens the due-date wheel automatically 200 ms after setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onYuchanClick();
            }
        }, 200);
    }

    private void rotateArrow(ImageView arrowView, float from, float to) {
        // Pivots on the arrow's centre; fillAfter keeps the final angle, so the arrow stays at 90
        // degrees while the panel is open.
        RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);
        arrowView.startAnimation(animation);
    }

    /**
     * Fills the period panel when it expands. A last-period time of 0 ms is treated as unset and
     * replaced on screen by the date 15 days before today.
     */
    private void startLoadingAnimation() {
        if (lastMenstruationDate != null) {
            lastMenstruationDateView.setText(dateFormat.format(lastMenstruationDate.getTime()));
            if (lastMenstruationDate.getTimeInMillis() == 0) {
                Calendar date = Calendar.getInstance();
                date.add(Calendar.DAY_OF_YEAR, -15);
                lastMenstruationDateView.setText(dateFormat.format(date.getTime()));
            }
        }
        // Period and cycle lengths are shown only when both are positive.
        if (periodDays > 0 && cycleDays > 0) {
            periodDurationView.setText(getResources().getString(R.string.period_duration_circle, periodDays, cycleDays));
        }
    }

    @Override
    protected void onLastRecordClick() {
        super.onLastRecordClick();
        showWheelDialog();
    }

    @Override
    void onYuchanClick() {
        super.onYuchanClick();
        // The wheel allows today minus 14 days through today plus 279 days.
        if (wheelDialog2 == null) {
            Calendar maxDate = Calendar.getInstance();
            maxDate.add(Calendar.DAY_OF_YEAR, 279);
            Calendar minDate = Calendar.getInstance();
            minDate.add(Calendar.DAY_OF_YEAR, -14);

            Calendar yuCalendar;
            if (dueDate == null) {
                yuCalendar = (Calendar) Calendar.getInstance().clone();
                yuCalendar.add(Calendar.DAY_OF_YEAR, 30);
            } else {
                yuCalendar = (Calendar) dueDate.clone();
            }
            // change listener 监听变化的对象
            final Calendar finalSelectedDate = (Calendar) yuCalendar.clone();
            WheelTimeSelected model = new WheelTimeSelected(minDate, maxDate, getString(R.string.set_up_yuchanqi), yuCalendar);
            ThreeWheelModel threeWheelModel = model.bindWheelModel(new WheelTimeSelected.WheelViewChangeListener() {
                @Override
                public void onDateChanged(int year, int month, int day) {
                    // 注意，约定从0 开始
                    finalSelectedDate.set(year, month - 1, day);
                    updateYuchanDisplay(year, month, day);
                }
            });
            wheelDialog2 = new ThreeWheelDialog(this, R.style.transparent_dialog, threeWheelModel);
            final Calendar originalDueDate = yuCalendar;
            wheelDialog2.setOnPositiveListener(new WheelCallBackValueListener() {
                @Override
                public void onCallBack(String... values) {
                    AnalysisClickAgent.onEvent(ModeIamPregnantActivity.this, "jsycq-bcycq");
                    int year = StringUtils.parseInt(values[0]);
                    int month = StringUtils.parseInt(values[1]);
                    int day = StringUtils.parseInt(values[2]);
                    Calendar selectedDate = Calendar.getInstance();
                    // Time fields are zeroed so isSameDay compares only the picked day.
                    selectedDate.set(year, month - 1, day, 0, 0, 0);
                    selectedDate.set(Calendar.MILLISECOND, 0);
                    // Saves when there was no due date, the day moved, or the account mode is not
                    // 1. Otherwise nothing changed, so skipSave is set and the screen closes
                    // without submitting.
                    if (dueDate == null || !DateUtils.isSameDay(originalDueDate, selectedDate) || modeController.getAccountMode() != 1) {
                        skipSave = false;
                        dueDate = selectedDate;
                        updateYuchanDisplay(year, month, day);
                        submit();
                    } else {
                        skipSave = true;
                        finish();
                    }
                }
            });
            wheelDialog2.setOnNegativeListener(new WheelCallBackValueListener() {
                @Override
                public void onCallBack(String... values) {
                    // Cancelling restores the label from the saved dueDate, or the hint text when
                    // none exists.
                    if (dueDate != null) {
                        int year = dueDate.get(Calendar.YEAR);
                        int month = dueDate.get(Calendar.MONTH) + 1;
                        int day = dueDate.get(Calendar.DAY_OF_MONTH);
                        updateYuchanDisplay(year, month, day);
                    } else {
                        yuchanDateView.setText(getString(R.string.yu_chan_qi_hint));
                    }
                    AnalysisClickAgent.onEvent(ModeIamPregnantActivity.this,  "jsycq-qx");
                }
            });
            wheelDialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // If the wheel moved, dueDate takes a clone of the tracked date, so later
                    // scrolling cannot change it.
                    if (wheelDialog2.isValueChanged()) {
                        dueDate = (Calendar) finalSelectedDate.clone();
                    }
                    hideBlankView();
                }
            });
        }
        wheelDialog2.show();
    }


    @Override
    protected boolean canSubmit() {
        // Cycle and period lengths are written before any check, so they are stored even when this
        // returns false.
        modeController.setUserStatus(cycleDays);
        modeController.setUserSetting(periodDays);

        // In calculation mode both panel fields must be filled. The due date is then recomputed
        // from the last period, replacing any wheel choice, and shown in a toast.
        if (modeChanged) {
            if (StringUtils.isNull(lastMenstruationDateView.getText().toString())) {
                ToastUtils.showToast(this, R.string.last_jq_un_commit);
                return false;
            } else if (StringUtils.isNull(periodDurationView.getText().toString())) {
                ToastUtils.showToast(this, R.string.jq_un_commit);
                return false;
            }
            modeController.setLastPeriodStart(lastMenstruationDate);
            dueDate = calculateYuchanDate(lastMenstruationDate);
            ToastUtils.showToast(this, StringUtils.concat(getString(R.string.yu_chan_qi_is), dateFormat.format(dueDate.getTime())));
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "whyl-jsycq");
        } else {
            // In direct mode a due date must be both shown and set.
            if (StringUtils.isNull(yuchanDateView.getText().toString()) || dueDate == null) {
                ToastUtils.showToast(this, R.string.config_yuchan_zero);
                return false;
            }
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "whyl-srycq");
        }
        if (dueDate != null && !skipSave) {
            modeController.setUserCalendar(dueDate);
            // 预产期发生变化，发送广播
            EventBus.getDefault().post(new YuChanQiChangeEvent(dueDate));
        }
        if (lastMenstruationDate != null) {
            // A last period under 15 days from the stored one replaces it, e.g. 10 days apart; 15
            // or more, e.g. 20, adds a new record.
            if (DateUtils.daysBetween(modeController.getPeriodCalendar(), lastMenstruationDate) < 15) {
                modeController.setLastPeriodStart(lastMenstruationDate);
            } else {
                modeController.addLastMenstrualTime(lastMenstruationDate);
            }
        }
        BabyDO babyDO = modeController.getBabyMultiManager().getAccountBaby();
        // A baby with gender 0, birthday 0 or an empty nickname gets defaults: gender code 3, the
        // due date as birthday, and the default baby name.
        if (babyDO.getBabyGender() == 0) {
            modeController.getBabyMultiManager().setBabyGender2(3);
        }
        if (babyDO.getBabyBirthday() == 0) {
            modeController.setBabyCalendar(dueDate);
        }
        // 如果昵称是空的，昵称被修改为“宝宝”
        if (StringUtils.isEmpty(babyDO.getBabyNickName())) {
            modeController.setBabyName(getString(R.string.baby_baby));
        }
        // The dialog variant depends on verification: 1 for a verified account, 0 otherwise.
        if (modeController.isAccountVerified()) {
            modeController.showMemoryDialog(1);
        } else {
            modeController.showMemoryDialog(0);
        }
        // 如果是其他界面调用，成功后，关闭界面
        if (entrySource == 1) {
            EventBus.getDefault().post(new CloseActivityCallBack());
        }
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "whyl-wc");
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "whyl-fh");
    }
}
