/*
 * Base activity that adds Umeng and TalkingData session calls in onResume and onPause, a time-axis
 * polling toggle, and the blue title bar style to subclasses of VelmefenActivity. Bits 0, 1 and 2
 * of the inherited configSwitch decide for each activity whether it registers with
 * BabyApplication.a, with EventBus and with ButterKnife. EventBus registration made in onCreate is
 * undone in onDestroy.
 */
package com.velmefen.baby.common.ui;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.velmefen.baby.common.R;
import com.velmefen.baby.common.app.BabyApplication;
import com.velmefen.baby.common.utils.TimeAxisPollingUtil;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.biz.util.PackageUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class BabyActivity extends VelmefenActivity {

    private LayoutInflater layoutInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerConfiguredListeners();
        setupTitleBar();
    }

    @Override
    protected void initConfig() {
        super.initConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
        // Polling starts on resume when PackageUtil.e returns false for BabyApplication.a(), while
        // onStop stops it only when the same call returns true.
        if (!PackageUtil.e(BabyApplication.a())) {
            TimeAxisPollingUtil.getInstance(BabyApplication.a()).startPolling();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (PackageUtil.e(BabyApplication.a())) {
            TimeAxisPollingUtil.getInstance(BabyApplication.a()).stopPolling();
        }
    }

    /*
     * 设置半透明状态栏
     */
    @TargetApi(19)
    private void setTranslucentStatusBar(boolean on) {
        Window winParams = getWindow();
        WindowManager.LayoutParams params = winParams.getAttributes();
        // FLAG_TRANSLUCENT_STATUS exists from API 19, hence @TargetApi. true ORs the bit into the
        // window flags and false clears it with AND NOT, leaving the other flags untouched; the
        // title bar is restyled afterwards.
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            params.flags |= bits;
        } else {
            params.flags &= ~bits;
        }
        winParams.setAttributes(params);
        applyBlueTitleBar();
    }

    /**
     * Called from onCreate after super.onCreate, so configSwitch must already be set by then; a
     * null configSwitch skips all registration.
     */
    protected void registerConfiguredListeners() {
        if (null != configSwitch) {
            if (configSwitch.get(0)) {
                BabyApplication.a((Object) this);
            }
            if (configSwitch.get(1)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    protected void initLayoutInflater() {
        layoutInflater = this.getLayoutInflater();
    }

    protected void applyBlueTitleBar() {
        // Same as setupTitleBar except that it uses the selector back icon and leaves the left and
        // right text colours unchanged.
        titleBarCommon.setBackgroundColor(getResources().getColor(R.color.baby_bg_title_blue));
        titleBarCommon.getTitle().setTextColor(getResources().getColor(R.color.baby_text_white));
        titleBarCommon.setLeftImage(R.drawable.selector_apk_all_topback);
    }

    @Override
    public void setContentView(int layoutResID) {
        // ButterKnife binding needs the layout inflated first, so it follows super.setContentView.
        super.setContentView(layoutResID);
        // 注册butterknife
        if (null != configSwitch && configSwitch.get(2)) {
            ButterKnife.bind(this);
        }
        // 设置默认背景
        this.getParentView().setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    /**
     * 设置标题栏样式
     */
    protected void setupTitleBar() {
        titleBarCommon.setBackgroundColor(getResources().getColor(R.color.baby_bg_title_blue));
        titleBarCommon.getTitle().setTextColor(getResources().getColor(R.color.baby_text_white));
        titleBarCommon.setLeftImage(R.drawable.apk_all_topback);
        titleBarCommon.getLeftTextView().setTextColor(getResources().getColor(R.color.baby_text_white));
        titleBarCommon.getRightTextView().setTextColor(getResources().getColor(R.color.baby_text_white));
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy under the same bit 1 test used for registration, so
        // each registered activity is removed from EventBus.
        if (null != configSwitch && configSwitch.get(1)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 空事件回调，没实际功能
     */
    public void onEventMainThread(EmptyEvent event) {

    }

    /**
     * Event type for the no-op handler above; greenrobot EventBus refuses to register a subscriber
     * with no onEvent method, so this handler lets registration succeed for subclasses that
     * declare none.
     */
    static class EmptyEvent {

    }

}
