/*
 * Shows one account-safety switch. The switch's checked state is read from the DoorHelper status
 * key is_user_open_account_safe when the screen is created. onCreate runs initViews, which binds
 * the switch and attaches its listener, before refreshSwitchState, so the switch field is set
 * before its state is written. setCheckWithoutNotify keeps that first write from reaching the
 * listener.
 */
package com.velmefen.seeyou.ui.activity.user.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.seeyou.account.R;
import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.period.base.activity.PeriodBaseActivity;

/**
 * 账号安全性设置界面
 */
@Deprecated
public class AccountSafeActivity extends PeriodBaseActivity {
    private SwitchNewButton safeSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    public static void enterActivity(Context context) {
        context.startActivity(getIntent(context));
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, AccountSafeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets enterActivity start this screen from a context that is not
        // an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        refreshSwitchState();
    }

    private void refreshSwitchState() {
        boolean is_user_open_account_safe = DoorHelper.getStatus(getApplicationContext(), "is_user_open_account_safe");
        safeSwitch.setCheckWithoutNotify(is_user_open_account_safe);
    }

    private void initViews() {
        titleBarCommon.setTitle(R.string.user_safe);
        safeSwitch = (SwitchNewButton) findViewById(R.id.snb_account_safe);
        initListener();
    }

    private void initListener() {
        safeSwitch.setOnCheckListener(new SwitchNewButton.onCheckListener() {
            @Override
            public void onCheck(boolean isCheck) {
            }
        });
    }
}
