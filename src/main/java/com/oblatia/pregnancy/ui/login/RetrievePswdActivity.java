/*
 * Menu screen with four rows for recovering a password or an account. onCreate inflates the
 * layout, sets the title, wires the rows and then applies backgrounds and text colors. Each tap in
 * onClick opens the screen that matches its row.
 */
package com.oblatia.pregnancy.ui.login;

import com.velmefen.seeyou.ui.activity.user.password.FindPasswordByPhoneActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.PregnancyActivity;

public class RetrievePswdActivity extends PregnancyActivity implements
        View.OnClickListener {

    private RelativeLayout phoneRow;
    private RelativeLayout emailRow;
    private RelativeLayout accountRow;
    private RelativeLayout lookAccountRow;

    /**
     * Takes any Context and starts this screen with a plain intent.
     */
    public static void start(Context activity) {
        activity.startActivity(new Intent(activity, RetrievePswdActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_retrieve_pswd);
        titleBarCommon.setTitle(R.string.retrieve_account_pswd);
        // initViews must run before applySkin, because applySkin sets backgrounds on the row
        // fields that initViews assigns; in the other order those fields are still null.
        initViews();
        applySkin();
    }



    private void initViews() {
        phoneRow = (RelativeLayout) findViewById(R.id.rlRePhone);
        emailRow = (RelativeLayout) findViewById(R.id.rlReEmail);
        accountRow = (RelativeLayout) findViewById(R.id.rlReAccount);
        lookAccountRow = (RelativeLayout) findViewById(R.id.rlLookAccount);

        // All four rows share this activity as their listener, and onClick tells them apart by
        // view id.
        phoneRow.setOnClickListener(this);
        emailRow.setOnClickListener(this);
        accountRow.setOnClickListener(this);
        lookAccountRow.setOnClickListener(this);
    }

    /**
     * Gives each of the four rows the white selector and a right arrow, and each of the six
     * divider lines the same line drawable. The labels tvRePswd and tvReAccount get black_b and
     * the other four get black_a. Some drawables and colors come from the com.quavolix.eco.R
     * resource class rather than this app's R.
     */
    public void applySkin() {
        findViewById(R.id.llContent).setBackgroundResource(
                R.drawable.bottom_bg);
        phoneRow.setBackgroundResource(R.drawable.apk_all_white_selector);
        findViewById(R.id.imgPhoneRe).setBackgroundResource(
                com.quavolix.eco.R.drawable.apk_all_rightarrow);
        emailRow.setBackgroundResource(R.drawable.apk_all_white_selector);
        findViewById(R.id.imgEmRe).setBackgroundResource(
                com.quavolix.eco.R.drawable.apk_all_rightarrow);

        accountRow.setBackgroundResource(R.drawable.apk_all_white_selector);
        findViewById(R.id.imgReAcc).setBackgroundResource(
                com.quavolix.eco.R.drawable.apk_all_rightarrow);
        lookAccountRow.setBackgroundResource(R.drawable.apk_all_white_selector);
        findViewById(R.id.imgLookAccount).setBackgroundResource(
                com.quavolix.eco.R.drawable.apk_all_rightarrow);

        findViewById(R.id.line).setBackgroundResource(R.drawable.apk_all_lineone);
        findViewById(R.id.line0).setBackgroundResource(R.drawable.apk_all_lineone);
        findViewById(com.quavolix.eco.R.id.line1).setBackgroundResource(
                R.drawable.apk_all_lineone);
        findViewById(R.id.line2).setBackgroundResource(R.drawable.apk_all_lineone);
        findViewById(R.id.line3).setBackgroundResource(R.drawable.apk_all_lineone);
        findViewById(R.id.line4).setBackgroundResource(R.drawable.apk_all_lineone);

        ((TextView) findViewById(R.id.tvRePswd)).setTextColor(getResources()
                .getColor(com.quavolix.eco.R.color.black_b));
        ((TextView) findViewById(R.id.tvPhoneRe)).setTextColor(getResources()
                .getColor(com.quavolix.eco.R.color.black_a));
        ((TextView) findViewById(R.id.tvEmRe)).setTextColor(getResources()
                .getColor(com.quavolix.eco.R.color.black_a));
        ((TextView) findViewById(R.id.tvReAccount)).setTextColor(getResources()
                .getColor(com.quavolix.eco.R.color.black_b));
        ((TextView) findViewById(R.id.tvReAcc)).setTextColor(getResources()
                .getColor(com.quavolix.eco.R.color.black_a));
        ((TextView) findViewById(R.id.tvLookAccount)).setTextColor(getResources()
                .getColor(com.quavolix.eco.R.color.black_a));
    }

    @Override
    public void onClick(View v) {
        // The phone row opens FindPasswordByPhoneActivity, the email row ForgetPswdActivity, the
        // account row RetrieveAccountActivity through Helper.startNewTaskActivity, and the
        // look-account row LocalAccountActivity; other ids are ignored.
        switch (v.getId()) {
            case R.id.rlRePhone:
                FindPasswordByPhoneActivity.enterActivity(this);
                break;
            case R.id.rlReEmail:
                ForgetPswdActivity.start(this);
                break;
            case R.id.rlReAccount:
                Helper.startNewTaskActivity(this, RetrieveAccountActivity.class);
                break;
            case R.id.rlLookAccount:
                LocalAccountActivity.start(this);
                break;

            default:
                break;
        }

    }
}
