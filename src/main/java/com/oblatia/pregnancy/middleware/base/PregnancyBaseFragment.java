/*
 * Base fragment that, when it attaches, injects its Dagger fields if config switch 0 is enabled,
 * then registers with the default EventBus, and unregisters in onDestroy, so each attach is paired
 * with a destroy. getLayout returns 0 and initView does nothing until a subclass overrides them.
 */
package com.oblatia.pregnancy.middleware.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.oblatia.framework.ui.base.VelmefenFragment;

import de.greenrobot.event.EventBus;

/**
 * 基础Fragment
 *
 */
public abstract class PregnancyBaseFragment extends VelmefenFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        injectAndRegister();
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initView(View view) {

    }

    protected void injectAndRegister() {
        // When switch 0 is disabled, @Inject fields stay unset, but EventBus registration still
        // takes place.
        if (configSwitch.isEnabled(0)) {
            PregnancyBaseApp.inject(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
