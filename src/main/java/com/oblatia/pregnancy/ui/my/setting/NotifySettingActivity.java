/*
 * Shows three notification switches that the controller reads and writes: the notify switch, the
 * switch named no-disturb (which is bound to the vibrate setting), and the baby album switch. In
 * onCreate each switch is first set to its stored state and only then given a listener, so the
 * setup does not write back through those listeners. Later flips by the user are saved through the
 * controller right away. When the screen is destroyed, the current notify and vibrate states are
 * posted together with the notify switch. A NotifySetEvent can reset the baby album switch while
 * the screen is open.
 */
package com.oblatia.pregnancy.ui.my.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.NotifySettingController;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.event.NotifySetEvent;

import javax.inject.Inject;

/**
 * MethodDescribe:提醒设置
 */
public class NotifySettingActivity extends PregnancyActivity {

    @BindView(R.id.btnSwitchQuavolixNotify)
    SwitchNewButton btnSwitchQuavolixNotify;
    @BindView(R.id.btnSwitchNoDisturb)
    SwitchNewButton btnSwitchNoDisturb;
    @BindView(R.id.btnSwitchBabyAlbum) SwitchNewButton btnSwitchBabyAlbum;
    @BindView(R.id.rl_meetingyou_noti_layout) RelativeLayout rlQuavolixNotice;
    @BindView(R.id.tv_meetingyou_noti_tips) TextView tvQuavolixNoticeTips;
    @BindView(R.id.head_layout) TitleBarCommon titleBarCommon;

    private AccountDO account;
    /**
     * The baby album state last loaded or received by event; it changes only in
     * setBabyAlbumChecked, never in the switch listener.
     */
    private boolean babyAlbumEnabled;

    @Inject NotifySettingController notifySettingController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_setting);
        init();
    }

    private void init() {
        loadAccount();
        setupSwitches();
    }

    //初始化用户信息
    private void loadAccount() {
        account = notifySettingController.getAccount();
    }

    /**
     * MethodDescribe:初始化开关
     */
    private void setupSwitches() {
        titleBarCommon.setTitleRes(R.string.notify_setting_title);
        // These initial states are set before setOnCheckListener is called below, so no listener
        // exists yet when they are applied.
        if (notifySettingController.isNotifyEnabled()) {
            btnSwitchQuavolixNotify.setCheckWithoutNotify(true);
        } else {
            btnSwitchQuavolixNotify.setCheckWithoutNotify(false);
        }

        if (notifySettingController.isNotifyVibrateEnabled()) {
            btnSwitchNoDisturb.setCheckWithoutNotify(true);
        } else {
            btnSwitchNoDisturb.setCheckWithoutNotify(false);
        }

        btnSwitchQuavolixNotify.setOnCheckListener(new SwitchNewButton.onCheckListener() {

            @Override
            public void onCheck(boolean check) {
                notifySettingController.setNotifyEnabled(check);
                if (!check) {
                    // The analytics event is sent only when the notify switch is turned off, not
                    // when it is turned on.
                    AnalysisClickAgent.onEvent(NotifySettingActivity.this, "tstx-gb");
                }
            }
        });

        btnSwitchNoDisturb.setOnCheckListener(new SwitchNewButton.onCheckListener() {

            @Override
            public void onCheck(boolean check) {
                notifySettingController.setNotifyVibrateEnabled(check);
            }
        });

        setBabyAlbumChecked(notifySettingController.isBabyAlbumSwitchOn());
        btnSwitchBabyAlbum.setOnCheckListener(new SwitchNewButton.onCheckListener() {
            @Override public void onCheck(boolean check) {
                AnalysisClickAgent.onEventWithParams(PregnancyApp.getContext(),
                        notifySettingController.buildStatisticsParam("xxtz-bbxctz", true).put("status", check ? "开启":"关闭"));
                // The flag is true when the new state equals babyAlbumEnabled. Example: the loaded
                // state is true; turning the switch off gives false, and turning it back on gives
                // true.
                notifySettingController.setBabyAlbumSwitchPosted(check == babyAlbumEnabled);
                notifySettingController.setBabyAlbumSwitch(check);
            }
        });

        // For a valid account the notice row and its tip text are hidden; otherwise they keep
        // their layout visibility.
        if (notifySettingController.isAccountValid()) {
            rlQuavolixNotice.setVisibility(View.GONE);
            tvQuavolixNoticeTips.setVisibility(View.GONE);
        }

        // Runs last, after all three listeners are in place.
        notifySettingController.syncNotifySwitch(this);
    }

    private void setBabyAlbumChecked(boolean checked) {
        // The field and the switch are updated together, so the comparison in the listener is made
        // against what is shown.
        this.babyAlbumEnabled = checked;
        btnSwitchBabyAlbum.setCheckWithoutNotify(checked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Posts the controller's current notify and vibrate states, which reflect any changes made
        // while the screen was open.
        notifySettingController.postClientInfo(this,
                notifySettingController.isNotifyEnabled(),
                notifySettingController.isNotifyVibrateEnabled());

        notifySettingController.postNotifySwitch();
    }

    public static Intent getNotifyIntent(Context context) {
        return new Intent(context, NotifySettingActivity.class);
    }

    public void onEventMainThread(NotifySetEvent event) {
        // Applies the state carried by the event to both the field and the switch.
        setBabyAlbumChecked(event.checked);
    }
}
