/*
 * Base fragment mirroring BabyActivity: bits 0 and 1 of configSwitch control registration with
 * BabyApplication.a and EventBus. Registration is made in onAttach and undone for EventBus in
 * onDetach, so each attach and detach cycle registers and unregisters once. beforeInitView binds
 * ButterKnife to the root view when bit 2 is set, then applies the blue title bar.
 */
package com.velmefen.baby.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.velmefen.baby.common.R;
import com.velmefen.baby.common.app.BabyApplication;
import com.oblatia.framework.ui.base.VelmefenFragment;

import de.greenrobot.event.EventBus;

public abstract class BabyFragment extends VelmefenFragment {

    /**
     * Host activity captured in onCreate; it is null before that call.
     */
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerConfiguredListeners();
    }

    protected void registerConfiguredListeners() {
        if (null != configSwitch) {
            if (configSwitch.get(0)) {
                BabyApplication.a(this);
            }
            if (configSwitch.get(1)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected void beforeInitView(View rootView) {
        // Binding uses rootView because a fragment's views live under its own root, not under the
        // activity's content view.
        if (null != configSwitch && configSwitch.get(2)) {
            ButterKnife.bind(this, rootView);
        }
        applyTitleBarStyle();
    }

    protected void applyTitleBarStyle() {
        titleBarCommon.setBackgroundColor(getResources().getColor(R.color.baby_bg_title_blue));
        titleBarCommon.getTitle().setTextColor(getResources().getColor(R.color.baby_text_white));
        titleBarCommon.setLeftImage(R.drawable.apk_all_topback);
        titleBarCommon.getLeftTextView().setTextColor(getResources().getColor(R.color.baby_text_white));
        titleBarCommon.getRightTextView().setTextColor(getResources().getColor(R.color.baby_text_white));

    }

    @Override
    public void onDetach() {
        if (null != configSwitch && configSwitch.get(1)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 空事件回调，没实际功能
     */
    public void onEventMainThread(EmptyEvent event) {

    }

    /**
     * Paired with the no-op handler so EventBus registration finds a subscriber method even when a
     * subclass declares none.
     */
    static class EmptyEvent {

    }

}
