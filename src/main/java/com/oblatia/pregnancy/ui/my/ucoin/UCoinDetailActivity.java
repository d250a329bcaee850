/*
 * Hosts three switchable U-coin pages (tasks, details and exchange) as fragments in one container,
 * and picks the first tab from the launching intent. onCreate binds the tab listener before
 * checking a radio button, so that check fires the listener. The listener lazily creates the
 * chosen fragment, adds or shows it, and hides the others in one transaction. The detail and
 * exchange tabs need a logged-in user according to the injected controller; otherwise the listener
 * opens login and falls back to the task tab. Back, from either the hardware key or the title bar,
 * goes through onExtraAction.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.UCoinController;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import javax.inject.Inject;

public class UCoinDetailActivity extends PregnancyActivity implements UCoinTaskFragment.OnLoadSucessListener {
    /**
     * Tab indices compared against selectedTab; an index outside 0 to 2 checks no radio button, so
     * no fragment appears.
     */
    private final int taskTab = 0;
    private final int detailTab = 1;
    private final int exchangeTab = 2;
    /**
     * Created on first selection and kept afterwards, so switching tabs hides and shows the same
     * instances instead of rebuilding them.
     */
    UCoinTaskFragment taskFragment;
    UCoinDetailFragment detailFragment;
    UCoinDuihuanFragment exchangeFragment;
    FragmentManager fragmentManager;
    @Inject
    UCoinController uCoinController;
    private ImageView backButton;
    private RadioGroup tabGroup;
    RadioButton taskRadio;
    private RadioButton detailRadio;
    private RadioButton exchangeRadio;
    /**
     * Starts from the isFromMsgType extra (default 0, the task tab) and may be overridden by the
     * uri-call-path extra.
     */
    private int selectedTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ucoin_details);
        titleBarCommon.setCustomTitleBar(R.layout.cp_ucoin_detail_actionbar);
        fragmentManager = getSupportFragmentManager();
        backButton = (ImageView) findViewById(R.id.baselayout_iv_left);
        tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
        taskRadio = (RadioButton) findViewById(R.id.radioTask);
        detailRadio = (RadioButton) findViewById(R.id.radioDetail);
        exchangeRadio = (RadioButton) findViewById(R.id.radioDuihuan);
        // Must come before selectCurrentTab, because checking a radio button before the listener
        // exists would show no fragment.
        bindListeners();
        selectedTab = getIntent().getIntExtra("isFromMsgType", 0);
        resolveTabFromIntent(getIntent());
        // 根据目标页面,跳转到指定tab
        selectCurrentTab();
    }

    /**
     * Maps the uri-call-path extra to a tab: /youbi/record gives the detail tab, /youbi/exchange
     * gives the exchange tab, and any other non-empty path gives the task tab. With no extras or
     * an empty path, selectedTab keeps the isFromMsgType value.
     */
    private void resolveTabFromIntent(Intent intent) {
        if (intent.getExtras() != null && StringUtils.isNotEmpty(
                intent.getExtras().getString("uri-call-path"))) {
            String path = intent.getExtras().getString("uri-call-path");
            if (StringUtils.isEqual("/youbi/record", path)) {
                selectedTab = detailTab;
            } else if (StringUtils.isEqual("/youbi/exchange", path)) {
                selectedTab = exchangeTab;
            } else { // 其他路径
                selectedTab = taskTab;
            }
        }
    }

    @Override
    protected void initComponents() {
        // Injection fills uCoinController, which the detail and exchange branches of the tab
        // listener call. It only runs when configSwitch.isEnabled(0) is true.
        if (configSwitch.isEnabled(0)) PregnancyApp.inject(this);
    }

    @Override
    public void onBackPressed() {
        // Routes hardware back through the same path as the title-bar back button instead of the
        // default finish.
        onExtraAction();
    }

    final void onExtraAction() {
        try {
            // When opened from a notification, MainActivity is started first, so finishing leaves
            // the user on the main screen. Any exception here is printed rather than thrown.
            if (getIntent().getBooleanExtra("is_from_notify", false)) {
                MainActivity.start(getApplicationContext(), null);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context, int isFromMsgType) {
        Intent intent = new Intent();
        intent.setClass(context, UCoinDetailActivity.class);
        // Needed because the given context may not be an Activity, and a non-Activity context
        // cannot start an activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFromMsgType", isFromMsgType);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as start, but without the new-task flag and without launching it, so
     * the caller decides how to start it.
     */
    public static Intent createIntent(Context context, int isFromMsgType) {
        Intent intent = new Intent(context, UCoinDetailActivity.class);
        intent.putExtra("isFromMsgType", isFromMsgType);
        return intent;
    }

    /**
     * setChecked fires the listener bound in bindListeners, and that listener performs the
     * fragment transaction for the chosen tab.
     */
    private void selectCurrentTab() {
        try {
            if (selectedTab == taskTab) {
                taskRadio.setChecked(true);
            } else if (selectedTab == detailTab) {
                detailRadio.setChecked(true);
            } else if (selectedTab == exchangeTab) {
                exchangeRadio.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        try {
            tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // A transaction is begun for every check change but committed only at the end;
                    // the early returns in the login branches drop it uncommitted.
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    switch (checkedId) {
                        case R.id.radioTask:
                            if (taskFragment == null) {
                                taskFragment = new UCoinTaskFragment();
                            }
                            Fragment taskf = taskFragment;
                            // A fragment already in the container is only shown, which keeps its
                            // views and loaded data; otherwise it is added to R.id.content.
                            if (taskf.isAdded()) {
                                transaction.show(taskf);
                            } else {
                                transaction.add(R.id.content, taskf);
                            }
                            // Only fragments that exist and are added get hidden, since tabs never
                            // visited still hold null.
                            if (detailFragment != null && detailFragment.isAdded()) {
                                transaction.hide(detailFragment);
                            }
                            if (exchangeFragment != null && exchangeFragment.isAdded()) {
                                transaction.hide(exchangeFragment);
                            }
                            break;
                        case R.id.radioDetail:
                            // Detail and exchange require login. Without it, the toast and the
                            // login screen appear, and re-checking the task radio fires this
                            // listener again for radioTask, which commits the task transaction.
                            // The return skips the transaction begun here.
                            if (!uCoinController.isLogin()) {
                                ToastUtils.show(UCoinDetailActivity.this,
                                        getResources().getString(R.string.login_if_youwant_something));
                                LoginActivity.enterActivity(getApplicationContext());
                                taskRadio.setChecked(true);
                                return;
                            }
                            if (detailFragment == null) {
                                detailFragment = new UCoinDetailFragment();
                            }
                            Fragment detailf = detailFragment;
                            if (detailf.isAdded()) {
                                transaction.show(detailf);
                            } else {
                                transaction.add(R.id.content, detailf);
                            }
                            if (taskFragment != null && taskFragment.isAdded()) {
                                transaction.hide(taskFragment);
                            }
                            if (exchangeFragment != null && exchangeFragment.isAdded()) {
                                transaction.hide(exchangeFragment);
                            }
                            break;
                        case R.id.radioDuihuan:
                            if (!uCoinController.isLogin()) {
                                ToastUtils.show(UCoinDetailActivity.this,
                                        getResources().getString(R.string.login_if_youwant_something));
                                LoginActivity.enterActivity(getApplicationContext());
                                taskRadio.setChecked(true);
                                return;
                            }
                            if (exchangeFragment == null) {
                                exchangeFragment = new UCoinDuihuanFragment();
                            }
                            Fragment exchangef = exchangeFragment;
                            if (exchangef.isAdded()) {
                                transaction.show(exchangef);
                            } else {
                                transaction.add(R.id.content, exchangef);
                            }
                            if (taskFragment != null && taskFragment.isAdded()) {
                                transaction.hide(taskFragment);
                            }
                            if (detailFragment != null && detailFragment.isAdded()) {
                                transaction.hide(detailFragment);
                            }
                            break;
                    }

                    // commitAllowingStateLoss lets the switch go through even after the activity
                    // has saved its state, at the cost of that change being missing from the saved
                    // state.
                    transaction.commitAllowingStateLoss();
                }
            });

            // The title-bar back icon shares onExtraAction with onBackPressed, so both honor
            // is_from_notify.
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    onExtraAction();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by UCoinTaskFragment.OnLoadSucessListener; the loaded amount is not used here.
     */
    @Override
    public void onMoneyLoaded(int money) {
    }
}
