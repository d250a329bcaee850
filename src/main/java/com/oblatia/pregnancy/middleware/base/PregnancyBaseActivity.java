package com.oblatia.pregnancy.middleware.base;

import android.os.Bundle;
import android.view.WindowManager;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.config.ConfigSwitch;
import com.oblatia.framework.ui.base.VelmefenActivity;

import de.greenrobot.event.EventBus;

/**
 * 孕期各模块Activity的基类。
 * configSwitch：0 注入依赖，1 注册EventBus，2 绑定视图（ButterKnife，由子类在setContentView时处理）；
 * 子类可在setupConfigSwitch中改写开关，它在onCreate最先调用。
 */
public class PregnancyBaseActivity extends VelmefenActivity {

    protected ConfigSwitch configSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        configSwitch = new ConfigSwitch(3);
        configSwitch.setSwitch(0, true);
        configSwitch.setSwitch(1, true);
        configSwitch.setSwitch(2, true);
        setupConfigSwitch();
        super.onCreate(savedInstanceState);
        injectIfEnabled();
        if (configSwitch.isEnabled(1) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 开关0打开时注入依赖；子类可改写注入方式
     */
    protected void injectIfEnabled() {
        if (configSwitch.isEnabled(0)) {
            PregnancyBaseApp.inject(this);
        }
    }

    /**
     * 子类改写开关
     */
    protected void setupConfigSwitch() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 登录后由子类刷新
     */
    public void onEventMainThread(LoginEvent event) {
    }

    /**
     * 设置窗口的透明度，1.0为不透明
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
}
