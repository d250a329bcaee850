/*
 * Base screen for switching the account into one mode and entering the period data that mode
 * needs. onCreate reads cycle, period length, last period date and current mode from the injected
 * ModeController, finds the views and binds clicks, then hands off to the subclass's setupMode.
 * The cycle dialog and the last-period wheel write back into the shared fields periodDays,
 * cycleDays, lastMenstruationDate and modeChanged. The cycle dialog's confirm and the done button
 * both call submit, which asks the controller to change mode when the subclass's canSubmit allows
 * it. A ModeFragmentCloseEvent that arrives after a submit closes the screen.
 */
package com.oblatia.pregnancy.ui.my.mode;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.event.ModeFragmentCloseEvent;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.ModeController;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.tools.utils.WheelTimeSelected;
import com.oblatia.pregnancy.ui.widget.PeriodCycleDialog;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public abstract class BaseModeChooseActivity extends PregnancyActivity {

    // ===================== 常量 =====================
    private static final long ROTATE_DURATION = 1500L;

    // ===================== View 字段 =====================
    private ThreeWheelDialog wheelDialog;
    private ImageView loadingIcon;
    private ImageView modeIcon;
    private TextView statusText;

    TextView periodDurationView;
    TextView yuchanDateView;
    TextView lastMenstruationDateView;
    TextView lastMenstruationLabel;
    LinearLayout periodCircleContainer;
    LinearLayout yuchanContainer;
    LinearLayout calcYuchanLayout;
    LinearLayout yuchanContent;
    RelativeLayout lastRecordLayout;
    RelativeLayout durationLayout;
    private RelativeLayout yuchanLayout;
    ScrollView rootScrollView;
    private View blankView;
    /**
     * Set in initViews when the screen height is under 1200 pixels; the spacer helpers only act
     * when this is true.
     */
    private boolean smallScreen;

    private Button doneButton;

    // ===================== 数据字段 =====================
    @Inject
    ModeController modeController;
    /**
     * Month and day are not padded, so month 3 day 5 gives "3-5" rather than "03-05".
     */
    @SuppressLint("SimpleDateFormat")
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
    /**
     * The account's mode when the screen opened; compared with getModeType for the status text and
     * loading ring, and passed to changeMode as the source mode.
     */
    private int currentMode;
    /**
     * Becomes true when the cycle dialog is confirmed or the date wheel closes confirmed;
     * onYuchanClick resets it.
     */
    boolean modeChanged;
    int periodDays;
    int cycleDays;
    Calendar lastMenstruationDate;
    /**
     * Records that submit asked for a mode change, so a later ModeFragmentCloseEvent finishes this
     * screen; without it the event is ignored.
     */
    private boolean submitted = false;

    // ===================== 生命周期 =====================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mode_detail_new);
        setTitleBar();
        getParentView().setBackgroundResource(R.color.black_f);
        // loadModeData must run before initViews, since the status text, icon ring and dialog
        // defaults read currentMode and the period fields; setupMode runs last so subclasses find
        // the views already bound.
        loadModeData();
        initViews();
        setupMode();
    }

    public void setTitleBar() {
        int titleBarColor = SkinManager.getInstance().getColor(R.color.red_bn);
        StatusBarController.getInstance().setStatusBarColor(this, titleBarColor, titleBarColor);
        SkinManager.getInstance().setDrawableBackground(titleBarCommon, R.color.red_bn);
        titleBarCommon.getTvTitle().setTextColor(getResources().getColor(R.color.white_a));
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
    }

    // ===================== 初始化 =====================
    private void startLoadingAnimation() {
        // clearAnimation stops any earlier rotation first; the new one turns about the view's own
        // centre (0.5, 0.5), repeats without end, and keeps a constant speed.
        loadingIcon.clearAnimation();
        final Animation rotate = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(ROTATE_DURATION);
        loadingIcon.startAnimation(rotate);
    }

    private void loadModeData() {
        // The controller getters map to the fields as written here: getUserStatus fills cycleDays
        // and getUserSetting fills periodDays.
        cycleDays = modeController.getUserStatus();
        periodDays = modeController.getUserSetting();
        lastMenstruationDate = modeController.getPeriodCalendar();
        currentMode = modeController.getAccountMode();
    }

    private String buildStatusText() {
        String text;
        // When this screen's mode is already active, a check drawable sits to the right of the
        // status text and the "opened" string is used; otherwise the drawable is cleared and the
        // "enter" string is used. Both strings are filled with the mode name.
        if (currentMode == getModeType()) {
            StringUtil.setCompoundDrawablesWithBounds(statusText, null, null,
                    getResources().getDrawable(R.drawable.apk_mine_status_chose), null);
            text = getResources().getString(R.string.opened_mode,
                    modeController.getModeName(PregnancyApp.getContext(), getModeType()));
        } else {
            StringUtil.setCompoundDrawablesWithBounds(statusText, null, null, null, null);
            text = getResources().getString(R.string.enter_mode,
                    modeController.getModeName(PregnancyApp.getContext(), getModeType()));
        }
        return text;
    }

    private void updateModeIcon() {
        // 模式：1 怀孕，2 备孕，3 育儿
        switch (getModeType()) {
            case 1:
                modeIcon.setImageResource(R.drawable.apk_mine_status_pregent);
                break;
            case 2:
                modeIcon.setImageResource(R.drawable.apk_mine_status_sex);
                break;
            case 3:
                modeIcon.setImageResource(R.drawable.apk_mine_status_baby);
                break;
        }
    }

    private void initViews() {
        String title = modeController.getModeDescription(this, getModeType());
        SkinManager.getInstance().setDrawable(titleBarCommon.getIvLeft(), R.drawable.nav_btn_back);
        titleBarCommon.setTitle(title);

        loadingIcon = (ImageView) findViewById(R.id.iv_quan_yellow);
        modeIcon = (ImageView) findViewById(R.id.iv_quan);
        statusText = (TextView) findViewById(R.id.tvStatus);
        periodDurationView = (TextView) findViewById(R.id.tvPeroidDuration);
        yuchanDateView = (TextView) findViewById(R.id.tvYuchan);
        calcYuchanLayout = (LinearLayout) findViewById(R.id.ll_calc_yuchan);
        lastMenstruationLabel = (TextView) findViewById(R.id.tv_last_menstruation);
        lastMenstruationDateView = (TextView) findViewById(R.id.tv_last_menstruation_date);
        periodCircleContainer = (LinearLayout) findViewById(R.id.ll_period_circle_container);
        lastRecordLayout = (RelativeLayout) findViewById(R.id.rl_last_record);
        durationLayout = (RelativeLayout) findViewById(R.id.rl_duration);
        yuchanContainer = (LinearLayout) findViewById(R.id.ll_yuchan_container);
        yuchanContent = (LinearLayout) findViewById(R.id.yuchanqi_content);
        yuchanLayout = (RelativeLayout) findViewById(R.id.rl_yuchan);
        rootScrollView = (ScrollView) findViewById(R.id.sv_root);
        blankView = findViewById(R.id.v_blank);
        // The threshold is in raw pixels, so a 1920-pixel-high screen is not small and an
        // 1136-pixel one is.
        smallScreen = DeviceUtils.getScreenHeight(this) < 1200;

        doneButton = (Button) findViewById(R.id.quick_set_up_btn_done);
        // Posted so it runs after layout, once positions and heights are known. The top margin
        // becomes the parent height minus the button's window y, its height and 15 dp. For
        // example, parent 1800, y 900, height 120 and 15 dp = 45 px give a margin of 735.
        doneButton.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                doneButton.getLocationInWindow(location);
                int backViewHeight = getParentView().getHeight();
                int activityH = backViewHeight - location[1] - doneButton.getHeight()
                        - DeviceUtils.dip2px(PregnancyApp.getContext(), 15);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) doneButton.getLayoutParams();
                lp.topMargin = activityH;
                doneButton.setLayoutParams(lp);
            }
        });

        statusText.setText(buildStatusText());
        updateModeIcon();
        bindClickListeners();

        // The spinning ring only shows for the mode that is already active.
        if (currentMode == getModeType()) {
            startLoadingAnimation();
        } else {
            loadingIcon.setVisibility(View.GONE);
        }

        updateTipsText();
    }

    private void updateTipsText() {
        TextView tipView = (TextView) findViewById(R.id.tv_msg_tips);
        // The default covers mode numbers outside 1 to 3 and equals the mode 2 text.
        String text = "您所填写的生理信息将用于经期记录、分析及预测";
        switch (getModeType()) {
            case 1:
                text = "您所填写的生理信息将用于孕期记录、分析及产检报告备份";
                break;
            case 2:
                text = "您所填写的生理信息将用于经期记录、分析及预测";
                break;
            case 3:
                text = "您所填写的生理信息将用于经期记录、分析、预测及宝宝健康分析";
                break;
        }
        tipView.setText(text);
    }

    private void bindClickListeners() {
        lastRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLastRecordClick();
            }
        });

        durationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseModeChooseActivity.this.onDurationClick();
            }
        });

        yuchanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onYuchanClick();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    // ===================== 滚动与空白区 =====================
    private void showBlankViewAndScroll() {
        // On small screens this shows a spacer below the form and scrolls to the bottom. The
        // scroll is posted so it runs after the now-visible spacer has been laid out.
        if (smallScreen) {
            blankView.setVisibility(View.VISIBLE);
            blankView.post(new Runnable() {
                @Override
                public void run() {
                    rootScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Called from the dialogs' dismiss listeners to undo showBlankViewAndScroll.
     */
    void hideBlankView() {
        if (smallScreen) {
            blankView.setVisibility(View.GONE);
        }
    }

    // ===================== 点击处理 =====================
    void onLastRecordClick() {
        showBlankViewAndScroll();
    }

    private void onDurationClick() {
        showBlankViewAndScroll();
        showPeriodCycleDialog();
    }

    void onYuchanClick() {
        showBlankViewAndScroll();
        // Clears modeChanged. If the due-date calculation row is selected, performClick runs
        // whatever click listener that layout has.
        modeChanged = false;
        if (calcYuchanLayout.isSelected()) {
            calcYuchanLayout.performClick();
        }
    }

    // ===================== 月经周期 Dialog =====================
    private void showPeriodCycleDialog() {
        showBlankViewAndScroll();
        final PeriodCycleDialog cycleDialog = new PeriodCycleDialog(this, R.style.transparent_dialog, 1.0f);
        cycleDialog.setTitle("");

        if (cycleDialog.getLeftWheel() != null) {
            cycleDialog.getLeftWheel().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        }
        if (cycleDialog.getRightWheel() != null) {
            cycleDialog.getRightWheel().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        }

        // Values of 0 or less fall back to 5 period days and a 28-day cycle for the wheels' first
        // selection only; the fields themselves are not changed here.
        int defaultPeriodDays = periodDays > 0 ? periodDays : 5;
        int defaultCycleDays = cycleDays > 0 ? cycleDays : 28;
        cycleDialog.setSelectedItems(defaultPeriodDays, defaultCycleDays);

        cycleDialog.setOkButton(this.getString(R.string.determine),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Confirming copies the chosen period and cycle into the fields, shows
                        // them as "period , cycle" and submits right away; the analytics event is
                        // only sent in mode 1.
                        modeChanged = true;
                        String cycleText = cycleDialog.getSelectedCycleText();
                        String periodText = cycleDialog.getSelectedPeriodText();
                        periodDurationView.setText(StringUtils.buildString(new Object[]{periodText, " , ", cycleText}));
                        periodDays = cycleDialog.getSelectedPeriod();
                        cycleDays = cycleDialog.getSelectedCycle();
                        submit();
                        if (getModeType() == 1) {
                            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "jsycq-bcycq");
                        }
                    }
                });
        cycleDialog.setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (getModeType() == 1) {
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "jsycq-qx");
                }
            }
        });
        cycleDialog.show();
        // Attached after show; it hides the spacer whether the dialog was confirmed or cancelled.
        cycleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideBlankView();
            }
        });
    }

    // ===================== 上次月经时间轮盘 =====================
    void showWheelDialog() {
        showBlankViewAndScroll();
        // The wheel dialog is built once and reused. Its range, default and listeners are fixed on
        // first open, so later changes to lastMenstruationDate or the stored menstrual times do
        // not reach it.
        if (wheelDialog == null) {
            Calendar now = Calendar.getInstance();
            Calendar selectedCalendar;
            Calendar min = (Calendar) now.clone();
            String modeType;
            List<MenstrualTimeDO> menstrualTimes = modeController.getMenstrualTimes();

            // Mode 1 allows dates up to 294 days back. Other modes allow 60 days back, or, with at
            // least two stored records, start 15 days after the start time of the record at index
            // 1.
            if (getModeType() == 1) {
                modeType = getString(R.string.last_jingqi3);
                min.add(Calendar.DATE, -294);
            } else {
                modeType = getString(R.string.last_jingqi2);
                if (menstrualTimes == null || menstrualTimes.size() == 0 || menstrualTimes.size() == 1) {
                    min.add(Calendar.DATE, -60);
                } else {
                    min.setTimeInMillis(menstrualTimes.get(1).getStartTime());
                    min.add(Calendar.DATE, 15);
                }
            }

            // A stored date that is not after now becomes the first selection; a missing or future
            // date defaults to 15 days before today.
            if (lastMenstruationDate != null && !lastMenstruationDate.after(Calendar.getInstance())) {
                selectedCalendar = (Calendar) lastMenstruationDate.clone();
            } else {
                selectedCalendar = (Calendar) now.clone();
                selectedCalendar.add(Calendar.DATE, -15);
            }

            // A separate copy that the wheel listeners change, so lastMenstruationDate itself is
            // only replaced when the dialog closes after a confirm.
            final Calendar selected = (Calendar) selectedCalendar.clone();

            ThreeWheelModel wheelModel = new WheelTimeSelected(min, now, modeType, selectedCalendar)
                    .bindWheelModel(new WheelTimeSelected.WheelViewChangeListener() {
                        @Override
                        public void onDateChanged(int year, int month, int day) {
                            // Wheel months are 1-based while Calendar months are 0-based, hence
                            // month - 1. In mode 1 each wheel change also recomputes the due date
                            // live.
                            selected.set(year, month - 1, day);
                            if (getModeType() == 1) {
                                calculateYuchanDate(selected);
                            }
                            lastMenstruationDateView.setText(dateFormat.format(selected.getTime()));
                        }
                    });

            wheelDialog = new ThreeWheelDialog(this, R.style.transparent_dialog, wheelModel);

            wheelDialog.setOnConfirmListener(new WheelCallBackValueListener() {
                @Override
                public void onCallBackValue(String... valueStr) {
                    int year = StringUtils.toInt(valueStr[0]);
                    int month = StringUtils.toInt(valueStr[1]);
                    int day = StringUtils.toInt(valueStr[2]);
                    selected.set(year, month - 1, day);
                    // Only milliseconds are cleared; the hour, minute and second stay as they were
                    // when selected was created.
                    selected.set(Calendar.MILLISECOND, 0);
                    lastMenstruationDateView.setText(dateFormat.format(selected.getTime()));
                    // In mode 2 the cycle dialog opens 200 ms after confirm, chaining the two
                    // pickers.
                    if (getModeType() == 2) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onDurationClick();
                            }
                        }, 200);
                    } else if (getModeType() == 1) {
                        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "jsycq-bcycq");
                    }
                }
            });

            wheelDialog.setOnCancelClickListener(new WheelCallBackValueListener() {
                @Override
                public void onCallBackValue(String... valueStr) {
                    // Cancel restores the text from the stored date, or a prompt string when none
                    // is stored. In mode 1 it also recomputes the due date from the stored date,
                    // undoing the live updates.
                    String lastTime = lastMenstruationDate == null
                            ? getString(R.string.menstrual_start_time_ask)
                            : dateFormat.format(lastMenstruationDate.getTime());
                    if (getModeType() == 1) {
                        calculateYuchanDate(lastMenstruationDate);
                        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "jsycq-qx");
                    }
                    lastMenstruationDateView.setText(lastTime);
                }
            });

            wheelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only a confirmed close copies selected into lastMenstruationDate and sets
                    // modeChanged.
                    if (wheelDialog.isConfirmed()) {
                        modeChanged = true;
                        lastMenstruationDate = (Calendar) selected.clone();
                    }
                    hideBlankView();
                }
            });
        }
        wheelDialog.show();
        // Logged on every open, not just the first.
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wzby-xgjq");
    }

    // ===================== 预产期 =====================
    void updateYuchanDisplay(int year, int month, int day) {
        // The month argument is 1-based. The date is followed by the pregnancy age from
        // PregnancyUtil: "(孕N周)" when the day part is 0, otherwise "(孕N周M天)".
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);
        int[] weekAndDay = PregnancyUtil.getPregnancyWeeksAndDays(cal);
        String weekPart = weekAndDay[1] == 0
                ? StringUtils.buildString(new Object[]{"(孕", Integer.valueOf(weekAndDay[0]), "周)"})
                : StringUtils.buildString("(孕", Integer.valueOf(weekAndDay[0]), "周", Integer.valueOf(weekAndDay[1]), "天)");
        String dateStr = dateFormat.format(cal.getTime());
        yuchanDateView.setText(dateStr + weekPart);
    }

    Calendar calculateYuchanDate(Calendar lastMenstrual) {
        // A cycle of 0 or less falls back to 28 days, so the cycle > 0 test below only fails on a
        // null date.
        int cycle = cycleDays > 0 ? cycleDays : 28;
        Calendar yuchan = null;
        if (lastMenstrual != null && cycle > 0) {
            yuchan = (Calendar) lastMenstrual.clone();
            // Due date = last period + 266 + cycle − 14 days, which is 280 days for a 28-day cycle
            // and 282 for a 30-day one. With a null input the method returns null and leaves the
            // view untouched.
            yuchan.add(Calendar.DAY_OF_YEAR, 266 + cycle - 14);
            updateYuchanDisplay(yuchan.get(Calendar.YEAR),
                    yuchan.get(Calendar.MONTH) + 1,
                    yuchan.get(Calendar.DAY_OF_MONTH));
        }
        return yuchan;
    }

    // ===================== 提交 =====================
    @Override
    public void onBackPressed() {
        // Back only finishes, with no save or submit.
        finish();
    }

    void submit() {
        // canSubmit comes from the subclass; when it is false, nothing is sent and submitted keeps
        // its value.
        if (this.canSubmit()) {
            this.submitted = true;
            this.modeController.setRoleMode(this.getModeType());
            // The mode read when the screen opened is the source and the subclass's mode is the
            // target.
            this.modeController.changeMode(PregnancyApp.getContext(), this.currentMode, this.getModeType());
        }
    }

    // ===================== EventBus =====================
    public void onEventMainThread(ModeFragmentCloseEvent event) {
        // Reset before finish, so a second close event does nothing.
        if (submitted) {
            submitted = false;
            finish();
        }
    }

    /**
     * Empty override, so mode-change events get no handling on this screen.
     */
    @Override
    public void onEventMainThread(ModeChangeEvent event) {

    }

    // ===================== 抽象方法 =====================
    protected abstract int getModeType();

    /**
     * Called once at the end of onCreate, after the views are found and the listeners are set.
     */
    protected abstract void setupMode();

    /**
     * Gate for submit; returning false blocks the mode change from both the done button and the
     * cycle dialog.
     */
    protected abstract boolean canSubmit();
}
