/*
 * Abstract base fragment with the same wiring as PregnancyActivity. In onAttach it optionally
 * injects itself and registers with EventBus. It binds views in beforeInitView when switch 2 is
 * on, and it unregisters in onDestroy. Login and mode-change events set the RefreshHolder's
 * pending flag, and onResume calls refreshIfPending.
 */
package com.oblatia.pregnancy.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.plugin.ui.RefreshHolder;

import de.greenrobot.event.EventBus;

public abstract class PregnancyFragment extends VelmefenFragment implements RefreshHolder.Rendering {

    private RefreshHolder refreshHolder = new RefreshHolder(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View mLayoutView) {

    }

    @Override
    protected int getLayout() {
        // The base value is 0; subclasses that show a layout override this and initView.
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Injection and registration happen on attach, before onCreate, so event handlers can fire
        // as early as attachment.
        initEventBus();
    }

    protected void initEventBus() {
        if (configSwitch.get(0)) {
            PregnancyApp.inject(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHolder.refreshIfPending();
    }

    @Override
    protected void beforeInitView(View view) {

        if (configSwitch.get(2)) {
            // Binds against the fragment's inflated view rather than the activity window.
            ButterKnife.bind(this, view);
        }
    }

    // RefreshHolder.Rendering
    @Override
    public void render() {
    }

    public void onEventMainThread(LoginEvent event) {
        refreshHolder.setPending(true);
    }


    public void onEventMainThread(ModeChangeEvent event) {
        refreshHolder.setPending(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the superclass teardown, the reverse of the activity's order.
        EventBus.getDefault().unregister(this);
    }
}
