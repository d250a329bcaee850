/*
 * Entry screen for recovering an account. Four rows in the layout each open a different recovery
 * route: by phone through PswdController, by email, by nickname, or by listing the accounts
 * registered on this device. onCreate lets the base class inflate getLayoutId's layout first, then
 * sets the title and wires the rows, so the row views exist before initListeners looks them up.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.password.FindPasswordByEmailActivity;
import com.velmefen.seeyou.ui.activity.user.password.PswdController;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.period.base.activity.PeriodBaseActivity;

/**
 * 找回密码
 */
public class RetrieveActivity extends PeriodBaseActivity implements View.OnClickListener {
    private String tag = "RetrievePswdActivity";

    /**
     * Static launcher that starts this screen with a plain explicit intent carrying no extras.
     */
    public static void toRetrievePswdIntent(Context context) {
        Intent intent = new Intent(context, RetrieveActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setTitle(R.string.retrieve_account_pswd);
        initListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_retrieve_pswd;
    }

    /**
     * All four rows share this activity as their click listener, so onClick tells them apart only
     * by view id. A row missing from the layout would make findViewById return null and the
     * setOnClickListener call fail.
     */
    private void initListeners() {
        RelativeLayout rlRePhone = (RelativeLayout) findViewById(R.id.rlRePhone);
        RelativeLayout rlReEmail = (RelativeLayout) findViewById(R.id.rlReEmail);
        RelativeLayout rlReAccount = (RelativeLayout) findViewById(R.id.rlReAccount);
        RelativeLayout rlLook = (RelativeLayout) findViewById(R.id.rlLookAccount);
        rlRePhone.setOnClickListener(this);
        rlReEmail.setOnClickListener(this);
        rlReAccount.setOnClickListener(this);
        rlLook.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlRePhone) {//手机验证
            // The phone route goes through the controller with the framework-wide context instead
            // of this activity.
            PswdController.getInstance().openAltPasswordPage(QuavolixFramework.getContext());
        } else if (v.getId() == R.id.rlReEmail) {//邮箱验证
            FindPasswordByEmailActivity.enterActivity(this, 0);
        } else if (v.getId() == R.id.rlReAccount) {//昵称验证
            RetrieveByNicknameActivity.enterActivity(this);
        } else if (v.getId() == R.id.rlLookAccount) {//查看本地账号
            RetrieveByLocalActivity.enterActivity(this);
        }
    }
}
