/*
 * Base activity that binds views once content is set and reloads data on resume, but only after a
 * login or mode-change event has marked it stale. Each resume also reapplies the night-mode window
 * dimming. On login it also readies the injected PregnancyController.
 */
package com.oblatia.pregnancy.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager.LayoutParams;

import butterknife.ButterKnife;

import com.quavolix.crsdk.CRController;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseActivity;
import com.oblatia.pregnancy.tools.widget.RefreshHolder;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * Activity 基类
 */
public class PregnancyActivity extends PregnancyBaseActivity implements RefreshHolder.Rendering {
    @Inject
    public Lazy<PregnancyController> pregnancyController;
    private final RefreshHolder refreshHolder = new RefreshHolder(this);

    @Cost
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Binding has to follow super.setContentView so the layout's views exist; with switch 2
        // off, no views are bound.
        super.setContentView(layoutResID);
        if (configSwitch.isEnabled(2)) {
            ButterKnife.bind(this);
            butterknife.internal.ViewBinder.bindTarget(this, this); // ButterKnife 8 binders (Name_ViewBinder)
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHolder.refreshIfNeeded();
        // Checked on every resume, so a night-mode change made on another screen takes effect when
        // the user comes back here.
        if (BeanManager.getInstance().getIsNightMode(getApplicationContext())) {
            getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
        } else {
            backgroundAlpha(1.0F);
        }
    }

    @Override
    public void refreshData() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        refreshHolder.setNeedRefresh(true);
        // The Lazy creates the controller on its first get, so this handler relies on injection
        // having run before a LoginEvent arrives; both calls reach the same controller instance.
        pregnancyController.get().onReady();
        pregnancyController.get().initCrController(PregnancyApp.getContext(), CRController.getInstance());
    }

    //模式切换
    public void onEventMainThread(ModeChangeEvent event) {
        refreshHolder.setNeedRefresh(true);
    }
}
