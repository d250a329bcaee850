/*
 * Base fragment that fixes the setup order once the activity is created: arguments, then data,
 * then listeners, then content loading. Layout and view lookup are passed on to subclass hooks.
 * The fragment registers with the default event bus on attach and unregisters on detach, in both
 * cases only when its config switch reports 1 as enabled.
 */
package com.quavolix.news.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.oblatia.framework.base.IFrameworkTitleBar;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.framework.ui.common.TitleBarCommon;

import de.greenrobot.event.EventBus;

/**
 * 类描述:基础Fragment
 */
public abstract class NewsBaseFragment extends VelmefenFragment {

    @Override
    public IFrameworkTitleBar getTitleBar() {
        return getTitleBarCommon();
    }

    /**
     * 加载网络数据，从网络接收数据
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareArguments();
        initData();
        bindListeners();
        loadContent();
    }

    @Override
    protected int getLayout() {
        return getLayoutResId();
    }

    @Override
    protected void initView(View v) {
        // View lookup happens when the base fragment calls initView with the inflated layout.
        findViews(v);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerEventBus();
    }

    protected void registerEventBus() {
        // Registration and unregistration test the same switch so they stay paired; a null switch
        // skips both.
        if (configSwitch != null && configSwitch.isEnabled(1)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        if (configSwitch != null && configSwitch.isEnabled(1)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetach();
    }

    public TitleBarCommon getTitleBarCommon() {
        return titleBarCommon;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    // EventBus消息处理函数，不写默认直接崩溃
    public void onEventMainThread(EmptyEvent event) {
    }

    protected abstract int getLayoutResId();

    protected abstract void findViews(View v);

    /**
     * 初始化界面元素
     */
    protected abstract void initData();

    /**
     * 处理传递进来的参数
     */
    protected abstract void prepareArguments();

    /**
     * 绑定监听事件
     */
    protected abstract void bindListeners();

    /**
     * 加载数据
     */
    protected abstract void loadContent();


    /**
     * Package-private event type that gives the empty main-thread handler a parameter type.
     */
    static class EmptyEvent {
    }
}
