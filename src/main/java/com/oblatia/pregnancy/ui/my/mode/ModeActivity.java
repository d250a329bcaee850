/*
 * Shows which of three mode rows is current and opens that row's setup screen when it is tapped.
 * Field injection happens only through injectIfEnabled. On every resume, refreshModeStatus reads
 * the mode, two cycle numbers and the dates from modeController and rewrites each row's marker and
 * caption. The title-bar back button and the system back key both go through handleBackExit, which
 * keeps the screen open while the account has no identity.
 */
package com.oblatia.pregnancy.ui.my.mode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.ModeController;
import com.oblatia.sdk.core.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Inject;

public class ModeActivity extends PregnancyActivity {


    // 选择备孕模式
    @BindView(R.id.linearBeiyun)
    LinearLayout linearBeiyun;

    // 选择孕期模式
    @BindView(R.id.linearPregnancy)
    LinearLayout linearPregnancy;

    // 选择宝妈模式
    @BindView(R.id.linearMother)
    LinearLayout linearMother;

    /**
     * Filled by PregnancyApp.inject only when switch 0 is on; if it stays null, refreshModeStatus
     * just logs and handleBackExit lets the screen close.
     */
    @Inject
    ModeController modeController;


    /**
     * Used for the mode-1 caption; the fixed pattern gives a zero-padded month and day.
     */
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @OnClick(R.id.linearBeiyun)
    public void onclick_beiyun() {
        // Each row handler logs its own click event and then starts its setup activity. This
        // screen stays in the back stack and refreshes in onResume when the user returns.
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdzt-wzby");
        Intent intent = new Intent(ModeActivity.this, ModePreparePregnantActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.linearPregnancy)
    public void onclick_Pregnancy() {
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdzt-whyl");
        Intent intent = new Intent(ModeActivity.this, ModeIamPregnantActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.linearMother)
    public void onclick_mother() {
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdzt-wslm");
        Intent intent = new Intent(ModeActivity.this, ModeIamMotherActivity.class);
        startActivity(intent);
    }

    @Override
    protected void injectIfEnabled() {
        if (configSwitch.isEnabled(0)) {
            PregnancyApp.inject(this);
        }
    }

    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, ModeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mode);
        setupTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate shows a mode changed on a setup screen as soon
        // as the user comes back.
        refreshModeStatus();
    }

    private void setupTitleBar() {
        titleBarCommon.setTitle(R.string.application_mode);
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackExit();
            }
        });
    }

    private void refreshModeStatus() {
        try {
            // All three values are read before the switch, so a failure in any getter skips every
            // view update and lands in the catch below.
            int selectedMode = modeController.getAccountMode();
            int mensesLength = modeController.getUserSetting();
            int cycleLength = modeController.getUserStatus();
            // Mode 2 marks linearBeiyun, 1 marks linearPregnancy and 3 marks linearMother; any
            // other value leaves the rows as they were. In each row, child 0 is the selection
            // marker and child 2 is a TextView caption, so the layout must keep that child order.
            switch (selectedMode) {
                case 2:
                    linearBeiyun.getChildAt(0).setVisibility(View.VISIBLE);
                    linearPregnancy.getChildAt(0).setVisibility(View.INVISIBLE);
                    linearMother.getChildAt(0).setVisibility(View.INVISIBLE);
                    ((TextView) linearPregnancy.getChildAt(2)).setText("");
                    ((TextView) linearMother.getChildAt(2)).setText("");
                    ((TextView) linearBeiyun.getChildAt(2)).setText(getResources().getString(R.string.period_duration_circle, mensesLength, cycleLength));
                    // Outside mode 3, the stored baby date is cleared.
                    modeController.setBabyCalendar(null);
                    break;
                case 1:
                    Calendar preparePregnantDay = modeController.getUserCalendar();
                    // In mode 1 with no stored date nothing is redrawn, so the rows keep whatever
                    // they showed before.
                    if (preparePregnantDay != null) {
                        // Formatted as yyyy-MM-dd, then prefixed with the R.string.yuchanqi label.
                        String dateFormatStr = dateFormat.format(preparePregnantDay.getTime());
                        linearBeiyun.getChildAt(0).setVisibility(View.INVISIBLE);
                        linearPregnancy.getChildAt(0).setVisibility(View.VISIBLE);
                        linearMother.getChildAt(0).setVisibility(View.INVISIBLE);
                        ((TextView) linearBeiyun.getChildAt(2)).setText("");
                        ((TextView) linearMother.getChildAt(2)).setText("");
                        TextView yuChanDate = (TextView) linearPregnancy.getChildAt(2);
                        yuChanDate.setVisibility(View.VISIBLE);
                        yuChanDate.setText(StringUtils.concat(getResources().getString(R.string.yuchanqi), dateFormatStr));
                        modeController.setBabyCalendar(null);
                    }
                    break;
                case 3:
                    linearBeiyun.getChildAt(0).setVisibility(View.INVISIBLE);
                    linearPregnancy.getChildAt(0).setVisibility(View.INVISIBLE);
                    linearMother.getChildAt(0).setVisibility(View.VISIBLE);
                    ((TextView) linearPregnancy.getChildAt(2)).setText("");
                    ((TextView) linearBeiyun.getChildAt(2)).setText("");
                    // Unlike modes 1 and 2, this branch leaves the stored baby date in place and
                    // shows it.
                    TextView babyDate = (TextView) linearMother.getChildAt(2);
                    babyDate.setVisibility(View.VISIBLE);
                    String infoText = "宝宝出生日：";
                    Calendar birthDate = modeController.getBabyCalendar();
                    String birthdayStr = DateUtils.formatDate(birthDate);
                    babyDate.setText(StringUtils.concat(infoText, birthdayStr));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Routed through the same check as the title-bar back button instead of calling super, so
        // the system back key cannot skip it.
        handleBackExit();
    }

    private void handleBackExit() {
        // When hasIdentity is false, the user stays here and sees a toast; any identity lets
        // finish() run.
        if (modeController != null && !modeController.getAccountManager().hasIdentity()) {
            ToastUtils.showToast(getApplicationContext(), "您还未选择状态哦！");
        } else {
            finish();
        }
    }


}
