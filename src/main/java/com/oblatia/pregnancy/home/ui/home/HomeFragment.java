/*
 * Pregnancy home screen that hosts a ViewPager; refreshPages rebuilds its HomePagerAdapter to
 * match the controller's role mode (1, 2 or 3). refreshPages runs after onActivityCreated, on
 * refreshData and on UpdateSecondDayEvent. Each rebuild computes a page range and current
 * position, records the position mapping in the controller, and hands the values in a Bundle
 * together with the inherited modeChanged flag, which it then clears. Login and mode-change events
 * clear the controller's feed list, a network reconnect triggers a controller refresh, and
 * permission results are passed on to the child fragments.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblatia.app.common.event.BabyInfoChangeEvent;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.UpdateSecondDayEvent;
import com.oblatia.pregnancy.tools.event.NetworkChangeEvent;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * 孕期首页
 */
public class HomeFragment extends PregnancyHomeBaseFragment {

    private ViewPager viewPager;
    @Inject
    HomeFragmentController mHomeFragmentController;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Page range in mode 1; refreshPages resets it to 280 days, or more when the due date has
     * passed.
     */
    private int rangeDays = 280;
    /**
     * Always rangeDays * 2, e.g. 560 for 280 days.
     */
    private int centerPosition = rangeDays * 4 / 2;
    private int currentPosition = centerPosition;
    /**
     * Page count in mode 3; refreshPages resets it to 1097 and raises it when the baby is older
     * than that.
     */
    private int maxRange = 1097;

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_layout;
    }

    @Override
    protected void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        viewPager = (ViewPager) view.findViewById(R.id.vp_content);
        // The dialog is only possible here, once the view exists.
        if (mHomeFragmentController.shouldShowModeChangeRemind()) {
            showModeChangeDialog();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHomeFragmentController.handleGoodHabitDefault();
        mHomeFragmentController.loadHotSales();
        // Must follow initView, because it sets an adapter on the ViewPager found there.
        refreshPages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 重新加载首页数据
     */
    @Override
    public void refreshData() {
        refreshPages();
    }

    /**
     * 登录状态变化
     *
     * @param event
     */
    @Override
    public void onEventMainThread(LoginEvent event) {
        super.onEventMainThread(event);
        // The feed list is cleared on both login and logout; only a login may also rebuild the
        // habit database.
        mHomeFragmentController.clearFeedList();
        if (event.isLogin) {
            if (mHomeFragmentController.needsGoodHabitRefresh()) {
                mHomeFragmentController.refreshHabitDatabase();
            }
        }
    }

    /**
     * 切换模式
     *
     * @param event
     */
    @Override
    public void onEventMainThread(ModeChangeEvent event) {
        super.onEventMainThread(event);
        mHomeFragmentController.clearFeedList();
    }

    /**
     * 新的一天来了
     *
     * @param event
     */
    public void onEventMainThread(UpdateSecondDayEvent event) {
        refreshData();
    }

    protected void refreshPages() {
        calendar = Calendar.getInstance();
        switch (mHomeFragmentController.getRoleMode()) {
            case 1:
                // Negative values mean the due date has passed. Example: 5 days overdue gives 280
                // + 5 = 285 days; 20 days overdue gives the fixed 294.
                int dateDifference = DateUtils.daysBetween(calendar, mHomeFragmentController.getDueDate());
                if (dateDifference < 0) {
                    if (dateDifference >= -14) {
                        // 今天超了预产期，但还在两周内，按超出的天数延长范围
                        rangeDays = 280;
                        rangeDays -= dateDifference;
                    } else {
                        // 过了预产期两周还没分娩，范围固定为42周
                        rangeDays = 294;
                    }
                } else {
                    rangeDays = 280;
                }
                // Example: 285 days gives a centre of 570.
                centerPosition = rangeDays * 4 / 2;
                // The position is shifted by the days left until the due date; days at or past
                // rangeDays take the earliest page, centre-rangeDays; overdue or due today uses
                // centre-1.
                currentPosition = centerPosition - 1;
                int diffDay = DateUtils.daysBetween(calendar, mHomeFragmentController.getDueDate());
                if (diffDay >= rangeDays) {
                    currentPosition = centerPosition - rangeDays;
                } else if (diffDay <= 0) {
                    currentPosition = centerPosition - 1;
                } else {
                    // Example with rangeDays 280 and centre 560: due in 100 days gives 560-100-1 =
                    // 459; due in 300 days gives 560-280 = 280.
                    currentPosition = centerPosition - diffDay - 1;
                }
                mHomeFragmentController.putPositionMapping(currentPosition, 1);
                Bundle pregnancyPack = new Bundle();
                pregnancyPack.putBoolean("hasModeChanged", modeChanged);
                pregnancyPack.putInt("position", currentPosition);
                pregnancyPack.putInt("range", rangeDays);
                pregnancyPack.putInt("current_pos", currentPosition);
                viewPager.setAdapter(new HomePagerAdapter(getContext(), getChildFragmentManager(),
                        1, pregnancyPack));
                // Cleared after use, so only the first adapter built after a mode switch receives
                // true.
                modeChanged = false;
                break;
            case 2:
                // Mode 2 uses a single mapping at position 0 and passes no range or position.
                mHomeFragmentController.putPositionMapping(0, 2);
                Bundle confinementPack = new Bundle();
                confinementPack.putBoolean("hasModeChanged", modeChanged);
                viewPager.setAdapter(new HomePagerAdapter(getContext(), getChildFragmentManager(),
                        2, confinementPack));
                modeChanged = false;
                break;
            case 3:
                // 默认3年
                maxRange = 1097;
                // The +1 counts today. Example: a baby born 1200 days ago gives 1201, which raises
                // maxRange from 1097 to 1201.
                int allDiffDay = DateUtils.daysBetween(mHomeFragmentController.getBabyBirthday2(), Calendar.getInstance())
                        + 1/*要把今天算在内*/;
                if (allDiffDay > maxRange) {
                    maxRange = allDiffDay;
                }
                currentPosition = DateUtils.daysBetween(mHomeFragmentController.getBabyBirthday2(),
                        calendar);
                // Keeps the position at or below the last page index, maxRange - 1.
                if (1 + currentPosition > maxRange) {
                    currentPosition = maxRange - 1;
                }
                mHomeFragmentController.putPositionMapping(currentPosition,
                        3);
                Bundle puerperaPack = new Bundle();
                puerperaPack.putBoolean("hasModeChanged", modeChanged);
                puerperaPack.putInt("position", currentPosition);
                puerperaPack.putInt("range", maxRange);
                puerperaPack.putInt("current_pos", currentPosition);
                HomePagerAdapter adapter = new HomePagerAdapter(getContext(),
                        getChildFragmentManager(), 3, puerperaPack);
                viewPager.setAdapter(adapter);
                modeChanged = false;
                break;
            default:
                break;
        }
    }

    /**
     * 模式切换提醒对话框
     */
    private void showModeChangeDialog() {
        final VelmefenDialog dialog = new VelmefenDialog(getActivity(), R.style.FullHeightDialog);
        dialog.requestWindowFeature(-1);
        dialog.setContentView(R.layout.layout_home_mode_change_dialog);
        dialog.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "sfqh-wzdl");
                dialog.dismiss();
            }
        });

        TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
        int currentWeeks = mHomeFragmentController.getPregnancyWeeks2();
        // The content text is formatted with the current pregnancy week from the controller.
        String strContent = getString(R.string.home_modec_change_remind_content, currentWeeks);
        tvContent.setText(strContent);
        Window window = dialog.getWindow();
        // The colour has a zero alpha byte, so the window background is fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(0x0000ff00));
        window.setGravity(Gravity.CENTER_VERTICAL);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Stores false under "show_mode_change_remind" once the dialog has been shown.
        FileStoreProxy.setValue("show_mode_change_remind", false);

    }

    /**
     * 网络连接后重新加载数据
     *
     * @param event
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        if (event.connected) {
            mHomeFragmentController.refreshOnNetworkConnected();
        }
    }

    public void onEventMainThread(BabyInfoChangeEvent event) {
        if (event.changeType == 2 && mHomeFragmentController.getRoleMode() == 3) {
            // Only birth-info changes in mode 3 mark the page for a refresh; the rebuild is left
            // to refreshHolder.
            refreshHolder.setNeedRefresh(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Child fragments do not receive this callback on their own, so it is passed to each of
        // them. A null list or null entries are skipped.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

}
