/*
 * Base activity that, on creation, injects itself and registers with EventBus according to config
 * switches 0 and 1. It then paints a black background and dims the window when night mode is on.
 * Resume and pause are forwarded to the analytics agent, and onDestroy unregisters under the same
 * switch used to register. Two generic findView helpers cast lookup results to the caller's view
 * type.
 */
package com.velmefen.baby.ui.main;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.ui.R;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.base.VelmefenActivity;

import de.greenrobot.event.EventBus;

/**
 * 统计
 */
public class BabyActivity extends VelmefenActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initApplicationHook();
        getParentView().setBackgroundResource(R.color.black_f);
        boolean isNightMode = BeanManager.getInstance().getIsNightMode(getApplicationContext());
        if (isNightMode) {
            // Night mode passes 0.5, which halves window opacity and also turns on dimming behind
            // it; otherwise 1 clears the dim flag.
            backgroundAlpha(0.5f);//夜间模式弹窗背景变暗
        } else {
            backgroundAlpha(1f);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        // everything behind this window will be dimmed.
        if (bgAlpha != 1f) {//不是完全不透明的时候
            // Any alpha other than exactly 1f, for example 0.5f, adds FLAG_DIM_BEHIND; 1f removes
            // it, so a later call with 1f undoes an earlier dim.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalysisClickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisClickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void initApplicationHook(){
        if( configSwitch!=null ){
            if( configSwitch.isOn( 0 ) ){//Active
                BabyApplication.inject(this);
            }
            if (configSwitch.isOn(1)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View root, int id){
        // Unchecked cast: a wrong T fails with ClassCastException where the result is assigned,
        // not here.
        return (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id){
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onDestroy() {
        // Mirrors initApplicationHook, so only a subscriber registered under switch 1 is
        // unregistered.
        if (configSwitch != null && configSwitch.isOn(1)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        boolean isNightMode = BeanManager.getInstance().getIsNightMode(getApplicationContext());
        if (isNightMode) {
            // In night mode the dim flag is cleared after the back press is handled.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
