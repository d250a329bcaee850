/*
 * Abstract base fragment that, when attached, injects itself and subscribes to EventBus according
 * to config switches 0 and 1. It unsubscribes on detach under switch 1. It caches the host
 * activity in onCreate, so getHostActivity can still return one after getActivity has gone null.
 * It also styles the shared title bar before the view is initialized.
 */
package com.velmefen.baby.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.ui.R;
import com.oblatia.framework.ui.base.VelmefenFragment;

import de.greenrobot.event.EventBus;

public abstract class BabyFragment extends VelmefenFragment {

    public Activity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept past detach for getHostActivity; it is still null between onAttach and onCreate.
        activity = getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration happens on every attach and is paired with the unregistration in onDetach.
        registerListeners();
    }

    protected void registerListeners() {
        if(configSwitch!=null){
            if(configSwitch.isOn(0)){
                BabyApplication.inject(this );
            }
            if(configSwitch.isOn(1)){
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    protected void beforeInitView(View view) {
        initTitleBar();
    }

    protected void initTitleBar() {
        titleBarCommon.setBackgroundColor(getResources().getColor(R.color.red_b));
        titleBarCommon.setTitleTextColor(getResources().getColor(R.color.white_a));

        titleBarCommon.setLeftImage(R.drawable.apk_all_topback);

        titleBarCommon.getLeftTextView().setTextColor(getResources().getColor(R.color.white_a));
        titleBarCommon.getRightTextView().setTextColor(getResources().getColor(R.color.white_a));
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onDetach() {
        if(configSwitch!=null){
            if(configSwitch.isOn(1)){
                EventBus.getDefault().unregister(this);
            }
        }
        super.onDetach();
    }

    protected Activity getHostActivity(){
        // Prefers the live activity and falls back to the cached one.
        return getActivity()!=null?getActivity():activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
