/*
 * Shows a two-option screen for choosing unmarried or married and hands the final choice back to
 * the caller. Callers start it through doIntent or getIntent, which pass the starting value as the
 * "isMerried" extra and store the result listener in a static field shared across instances.
 * onCreate reads the extra, finds the views, shows the check mark for the current value, and wires
 * the click handlers. Tapping a row only changes the local flag and the check marks. The choice
 * reaches the listener only when the screen is left through back handling.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.period.base.activity.PeriodBaseActivity;

/**
 * MethodDescrip: 婚姻状况选择
 */
public class MarriageActivity extends PeriodBaseActivity {
    //返回调用者回调
    private static OnNotifationListener finishCallback;

    /**
     * Holds the current selection. It starts from the intent extra and is changed by each row tap.
     */
    private boolean isMerried = false;

    //未婚
    private RelativeLayout ll_Unmarried;
    //已婚
    private RelativeLayout ll_Married;
    private TextView tvUnmarriedTitle;
    private TextView tvMarriedTitle;
    private ImageView ivUnmarriedCheck;
    private ImageView ivMarriedCheck;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_marriage_select;
    }

    /**
     * Replaces any previously stored listener before starting the screen. FLAG_ACTIVITY_NEW_TASK
     * lets a Context that is not an Activity start it.
     */
    public static void doIntent(Context context, boolean isMerried, OnNotifationListener onNotifationListener) {
        finishCallback = onNotifationListener;
        Intent intent = new Intent();
        intent.setClass(context, MarriageActivity.class);
        intent.putExtra("isMerried", isMerried);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Stores the listener at once, even though the screen only starts when the caller launches the
     * returned intent.
     */
    public static Intent getIntent(Context context, boolean isMerried, OnNotifationListener onNotifationListener) {
        finishCallback = onNotifationListener;
        Intent intent = new Intent();
        intent.setClass(context, MarriageActivity.class);
        intent.putExtra("isMerried", isMerried);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: refreshChecked uses the check-mark views that initView finds, so it
        // has to run after initView.
        loadMarriage();
        initView();
        refreshChecked();
        addListener();
    }

    private void loadMarriage() {
        // If the caller left out the extra, the screen starts with unmarried selected.
        isMerried = getIntent().getBooleanExtra("isMerried", false);
    }

    private void initView() {
        titleBarCommon.setTitle("婚姻状况");

        ll_Unmarried = (RelativeLayout) this.findViewById(R.id.ll_Unmarried);
        ll_Married = (RelativeLayout) this.findViewById(R.id.ll_Married);

        tvUnmarriedTitle = (TextView) this.findViewById(R.id.tvUnmarriedTitle);
        tvMarriedTitle = (TextView) this.findViewById(R.id.tvMarriedTitle);

        ivUnmarriedCheck = (ImageView) this.findViewById(R.id.ivUnmarriedCheck);
        ivMarriedCheck = (ImageView) this.findViewById(R.id.ivMarriedCheck);


    }

    /**
     * Exactly one check mark is visible at a time: the married one when the flag is true,
     * otherwise the unmarried one.
     */
    private void refreshChecked() {
        if (isMerried) {
            ivUnmarriedCheck.setVisibility(View.GONE);
            ivMarriedCheck.setVisibility(View.VISIBLE);
        } else {
            ivUnmarriedCheck.setVisibility(View.VISIBLE);
            ivMarriedCheck.setVisibility(View.GONE);
        }
    }

    private void addListener() {
        //未婚
        ll_Unmarried.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting a row does not close the screen or notify the caller. It only updates
                // the flag and the check marks.
                isMerried = false;
                refreshChecked();
            }
        });

        //已婚
        ll_Married.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMerried = true;
                refreshChecked();
            }
        });

        // The title bar's left button goes through the same back handling, so both ways of leaving
        // report the choice.
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Reports the current choice to the stored listener, if one is set, and then closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (finishCallback != null) {
            finishCallback.onNitifation(isMerried);
        }
        // Clearing the static listener ensures a later launch without a new listener cannot notify
        // the old caller.
        finishCallback = null;
        finish();
    }
}
