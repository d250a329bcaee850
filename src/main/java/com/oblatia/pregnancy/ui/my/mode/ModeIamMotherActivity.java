/*
 * Collects a baby birth date and gender for mode 3 and saves them through modeController.
 * setupMode picks the starting date: the stored baby date, else a valid due date from
 * getUserCalendar, else a hint. It then opens the birth-date wheel after 200 ms. Confirming a date
 * that is not in the future opens the gender wheel, whose confirm calls submit(); canSubmit checks
 * both values before saving them. birthDate and selectedGender are shared state that the dialog
 * callbacks read and rewrite.
 */
package com.oblatia.pregnancy.ui.my.mode;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelModel;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.tools.utils.WheelTimeSelected;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

/**
 * 宝妈模式切换
 */
public class ModeIamMotherActivity extends BaseModeChooseActivity {

    /**
     * 性别
     */
    private TextView genderText;
    /**
     * 生日
     */
    private Calendar birthDate;

    /**
     * Index 0 stands for gender code 1 and index 1 for code 2; code 0 means no choice yet.
     */
    private final String[] genderOptions = {"小王子", "小公主"};

    private int selectedGender;

    private OneWheelDialog genderDialog;
    /**
     * Built once on the first onLastRecordClick and reused, so later openings keep the callbacks
     * and the start date chosen then.
     */
    private ThreeWheelDialog birthDialog;

    @Override
    protected int getModeType() {
        // Mode code 3 matches the branch for linearMother in ModeActivity's status switch.
        return 3;
    }

    private void startLoadingAnimation() {
        // The extra defaults to true, so a launch without it, such as the row tap in ModeActivity,
        // also falls back to today when no date is stored.
        boolean comeFromHomeInPregnancy = getIntent().getBooleanExtra("come_from_home_in_pregnancy", true);
        if (comeFromHomeInPregnancy && birthDate == null) {
            Calendar today = Calendar.getInstance();
            birthDate = today;
        }
    }

    @Override
    protected void setupMode() {
        RelativeLayout genderLayout = (RelativeLayout) findViewById(R.id.rl_baby_gender);
        genderText = (TextView) findViewById(R.id.tv_baby_gender);
        TextView borntext = ((TextView) (findViewById(R.id.tv_last_menstruation)));
        findViewById(R.id.container_gender_divider).setVisibility(View.VISIBLE);
        borntext.setText(R.string.baby_bir);

        // Month 0 is January, and set keeps the current time of day, so the lower bound is the
        // first day of 2000 at this moment's clock time.
        Calendar mixDate = Calendar.getInstance();
        mixDate.set(2000, 0, 1);
        birthDate = modeController.getBabyCalendar();
        // Runs after the stored date is read, so it fills in today only when nothing was stored.
        startLoadingAnimation();
        // A date counts as valid when it is not after now and not before the lower bound; a today
        // value supplied above passes, so the label shows today.
        if (birthDate != null && !Calendar.getInstance().before(birthDate) && !birthDate.before(mixDate)) {
            lastMenstruationDateView.setText(dateFormat.format(birthDate.getTime()));
        } else {
            Calendar preghnancyDate = modeController.getUserCalendar();
            Calendar now = Calendar.getInstance();
            // The fallback uses getUserCalendar only when DateUtils.daysBetween is positive both
            // from that date to now and from the lower bound to that date.
            if (preghnancyDate != null && DateUtils.daysBetween(preghnancyDate, now) > 0 && DateUtils.daysBetween(mixDate, preghnancyDate) > 0) {
                // 预产期不为空并且预产期在区间内，则默认为预产期
                birthDate = (Calendar) preghnancyDate.clone();
                lastMenstruationDateView.setText(dateFormat.format(preghnancyDate.getTime()));
            } else {
                // 预产期不合法，则显示默认文案
                lastMenstruationDateView.setText(R.string.baby_bir_hint);
            }
        }
        // The base layout is reshaped: the last-record row becomes the birth-date row, the
        // duration and due-date parts are hidden, and the gender row is shown.
        periodCircleContainer.setVisibility(View.VISIBLE);
        lastRecordLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.divider_line).setVisibility(View.GONE);
        durationLayout.setVisibility(View.GONE);
        yuchanContainer.setVisibility(View.GONE);
        yuchanContent.setVisibility(View.GONE);
        findViewById(R.id.container_divider).setVisibility(View.GONE);
        genderLayout.setVisibility(View.VISIBLE);
        selectedGender = modeController.getBabyMultiManager().getBabyGender4();
        // Opens the birth-date wheel by itself 200 ms after setup; new Handler() binds to the
        // calling thread's looper.
        new Handler().postDelayed(
                new Runnable() {

                    @Override
                    public void run() {
                        onLastRecordClick();
                    }
                }, 200);
        // Codes other than 1 and 2 leave the gender text as the layout set it.
        if (selectedGender == 1) {
            genderText.setText(genderOptions[0]);
        } else if (selectedGender == 2){
            genderText.setText(genderOptions[1]);
        }
        genderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadModeData();
            }
        });
    }



    /**
     * 宝宝出生日
     */
    @Override
    void onLastRecordClick() {
        // super runs first on every call, including a re-opening after a rejected confirm.
        super.onLastRecordClick();
        // 宝宝出生日期弹框
        if (birthDialog == null) {
            // The start date follows the same order as in setupMode, except that the invalid case
            // falls back to today instead of a hint.
            Calendar now = Calendar.getInstance();
            Calendar mixDate = Calendar.getInstance();
            mixDate.set(2000, 0, 1);

            Calendar showDate;
            if (birthDate != null && !Calendar.getInstance().before(birthDate) && !birthDate.before(mixDate)) {
                showDate = birthDate;
            } else {
                Calendar preDate = modeController.getUserCalendar();
                if (preDate != null && DateUtils.daysBetween(preDate, now) > 0 && DateUtils.daysBetween(mixDate, preDate) > 0) {
                    // 预产期不为空并且预产期在区间内，则默认为出生日
                    showDate = (Calendar) preDate.clone();
                } else {
                    // 预产期不合法，则以当前时间作为默认日期
                    showDate = (Calendar) Calendar.getInstance().clone();
                }
            }

            // A separate copy tracks wheel scrolling, so birthDate changes only on confirm or on a
            // dismiss after a change.
            final Calendar birthCopy = (Calendar) showDate.clone();
            ThreeWheelModel birthModel = new WheelTimeSelected(mixDate, now, getString(R.string.baby_born_day), showDate).bindWheelModel(new WheelTimeSelected.WheelViewChangeListener() {

                @Override
                public void onDateChanged(int year, int month, int day) {
                    // The wheel reports months from 1 while Calendar counts from 0, and the label
                    // follows each scroll.
                    birthCopy.set(year, month - 1, day, 0, 0, 0);
                    String format = dateFormat.format(birthCopy.getTime());
                    lastMenstruationDateView.setText(format);
                }
            });

            birthDialog = new ThreeWheelDialog(this, R.style.transparent_dialog, birthModel);
            birthDialog.setOnConfirmListener(new WheelCallBackValueListener() {
                @Override
                public void onCallBack(String... result) {
                    int year = StringUtils.toInt(result[0]);
                    int month = StringUtils.toInt(result[1]);
                    int day = StringUtils.toInt(result[2]);

                    // The confirmed values are parsed and set to midnight, with the month shifted
                    // down by one.
                    Calendar cal = (Calendar) Calendar.getInstance().clone();
                    cal.set(year, month - 1, day, 0, 0, 0);
                    // A negative day count to now rejects the date with a toast and re-shows the
                    // same dialog; otherwise birthDate is set and the gender wheel opens next.
                    if (DateUtils.daysBetween(cal, Calendar.getInstance()) < 0) {
                        ToastUtils.showResToast(ModeIamMotherActivity.this, R.string.warning_born_date_too_late);
                        onLastRecordClick();
                    } else {
                        String format = dateFormat.format(cal.getTime());
                        lastMenstruationDateView.setText(format);
                        birthDate = cal;
                        loadModeData();
                    }
                }
            });
            birthDialog.setOnCancelClickListener(new WheelCallBackValueListener() {
                @Override
                public void onCallBack(String... result) {
                    Calendar now = Calendar.getInstance();
                    Calendar mixDate = Calendar.getInstance();
                    mixDate.set(2000, 0, 1);
                    // Cancel restores the label. A valid birthDate stays, and an invalid one is
                    // replaced only when the due date is valid. The hint appears only when
                    // birthDate is null.
                    if (birthDate == null || Calendar.getInstance().before(birthDate) || birthDate.before(mixDate)) {
                        Calendar preghnancyDate = modeController.getUserCalendar();
                        // 出生日不合法时，预产期合法则默认为预产期，否则不赋值
                        if (preghnancyDate != null && DateUtils.daysBetween(preghnancyDate, now) > 0 && DateUtils.daysBetween(mixDate, preghnancyDate) > 0) {
                            birthDate = (Calendar) preghnancyDate.clone();
                        }
                    }
                    String format;
                    if (birthDate == null) {
                        format = getString(R.string.baby_bir_hint);
                    } else {
                        format = dateFormat.format(birthDate.getTime());
                    }

                    lastMenstruationDateView.setText(format);
                }
            });

            birthDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    // Whenever the dialog is dismissed and isValueChanged() is true, birthDate
                    // takes a copy of the last scrolled value.
                    if (birthDialog.isValueChanged()) {
                        birthDate = (Calendar) birthCopy.clone();
                    }
                    hideBlankView();
                }
            });
        }
        // FLAG_NOT_FOCUSABLE keeps the dialog window from taking input focus, leaving focus with
        // the activity window.
        birthDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        birthDialog.show();
    }



    /**
     * 点击宝宝性别弹框
     */
    private void loadModeData() {
        // Builds a fresh model and dialog on each call; code 2 preselects the second option, and
        // anything else preselects the first.
        OneWheelModel data = new OneWheelModel();
        data.setTitle(getString(R.string.baby_gender));
        data.setValues(genderOptions);
        if (selectedGender == 2) {
            data.setSelectedIndex(1);
        } else {
            data.setSelectedIndex(0);
        }
        // A gender dialog still on screen is dismissed first, so repeated taps do not stack
        // wheels.
        if (genderDialog != null && genderDialog.isShowing()) {
            genderDialog.dismiss();
        }
        genderDialog = new OneWheelDialog(this, R.style.transparent_dialog, data);
        if (genderDialog.getWheelView() != null) {
            genderDialog.getWheelView().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        }
        genderDialog.setOnConfirmListener(new WheelCallBackListener() {
            @Override
            public void onCallBack(Integer... result) {
                int index = result[0];
                // Index 0 maps to code 1 and any other index to code 2; submit() is then called
                // right away with the new value.
                if (index == 0) {
                    selectedGender = 1;
                    genderText.setText(genderOptions[0]);
                } else {
                    selectedGender = 2;
                    genderText.setText(genderOptions[1]);
                }
                submit();
            }
        });
        genderDialog.show();
    }

    @Override
    protected boolean canSubmit() {
        // 没有输入宝宝出生日就不让下一步
        if (birthDate == null || StringUtils.isEmpty(lastMenstruationDateView.getText().toString())) {
            // Checks run in order, birth date first and then gender; each failure shows a toast
            // and returns false without saving.
            ToastUtils.showResToast(PregnancyApp.getContext(), R.string.warning_no_input_baby_birth);
        } else if (selectedGender == 0) {
            // 没有选择宝宝性别
            ToastUtils.showResToast(PregnancyApp.getContext(), R.string.warning_no_set_baby_gender);
        } else {
            // Saves the gender and birth date, and sets a default nickname only when the stored
            // one is blank. showMemoryDialog then gets 2 for a verified account and 0 otherwise.
            modeController.getBabyMultiManager().setBabyGender2(selectedGender);
            modeController.setBabyCalendar(birthDate);
            if (StringUtils.isBlank(modeController.getBabyMultiManager().getBabyNickName4())) {
                String nickname = getString(R.string.baby_baby);
                modeController.setBabyName(nickname);
            }

            if (modeController.isAccountVerified()) {
                modeController.showMemoryDialog(2);
            } else {
                modeController.showMemoryDialog(0);
            }
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wslm-bc");
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Logs the back event before the base class handles the key.
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wslm-fh");
        super.onBackPressed();
    }

}
