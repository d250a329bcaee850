/*
 * Screen for the prepare-for-pregnancy mode: it shows only the last-period and cycle panel, hides
 * the due-date views, and opens the last-period wheel 200 ms after setup. canSubmit requires a
 * last-period date and positive period and cycle lengths, then stores them through modeController.
 * Like the pregnant-mode screen, it replaces the stored last period when the new one is under 15
 * days away and adds a new record otherwise.
 */
package com.oblatia.pregnancy.ui.my.mode;

import android.os.Handler;
import android.view.View;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

public class ModePreparePregnantActivity extends BaseModeChooseActivity {

    @Override
    protected int getModeType() {
        return 2;
    }

    @Override
    protected void setupMode() {
        lastMenstruationLabel.setText(R.string.last_jingqi2);
        if (lastMenstruationDate != null) {
            lastMenstruationDateView.setText(dateFormat.format(lastMenstruationDate.getTime()));
            // A last-period time of 0 ms is treated as unset; the field shows the date 15 days
            // before today instead.
            if (lastMenstruationDate.getTimeInMillis() == 0) {
                Calendar date = Calendar.getInstance();
                date.add(Calendar.DAY_OF_YEAR, -15);
                lastMenstruationDateView.setText(dateFormat.format(date.getTime()));
            }
        }
        if (periodDays > 0 && cycleDays > 0) {
            periodDurationView.setText(getResources().getString(R.string.period_duration_circle, periodDays, cycleDays));
        }
        periodCircleContainer.setVisibility(View.VISIBLE);
        yuchanContainer.setVisibility(View.GONE);
        yuchanContent.setVisibility(View.GONE);
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wzby-tjzq");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onLastRecordClick();
            }
        }, 200);
    }

    @Override
    protected boolean canSubmit() {
        // Checks run in order (last period, then period length, then cycle length), so only the
        // first missing value is reported.
        if (lastMenstruationDate == null || StringUtils.isNull(lastMenstruationDateView.getText().toString())) {
            ToastUtils.showToast(PregnancyApp.getContext(), R.string.config_last_mentra_zero);
            return false;
        }
        if (periodDays <= 0) {
            ToastUtils.showToast(PregnancyApp.getContext(), R.string.config_period_zero);
            return false;
        }
        if (cycleDays <= 0) {
            ToastUtils.showToast(PregnancyApp.getContext(), R.string.config_cycle_zero);
            return false;
        }
        modeController.setUserStatus(cycleDays);
        modeController.setUserSetting(periodDays);
        // Under 15 days from the stored last period replaces it; 15 or more adds a new record.
        if (DateUtils.daysBetween(modeController.getPeriodCalendar(), lastMenstruationDate) < 15) {
            modeController.setLastPeriodStart(lastMenstruationDate);
        } else {
            modeController.addLastMenstrualTime(lastMenstruationDate);
        }
        // Always shows dialog variant 0, whatever the account's verification state.
        modeController.showMemoryDialog(0);
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wzby-bc");
        return true;
    }

    @Override
    void onLastRecordClick() {
        super.onLastRecordClick();
        showWheelDialog();
    }

    @Override
    public void onBackPressed() {
        // The analytics event is sent before super.onBackPressed.
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wzby-fh");
        super.onBackPressed();
    }
}
