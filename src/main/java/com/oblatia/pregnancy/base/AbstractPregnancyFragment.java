/*
 * Base fragment that defers data reloads: a login or mode-change event only marks the
 * RefreshHolder, and the next onResume asks it to refresh. The holder gets this fragment as its
 * Rendering callback, and refreshData does nothing unless a subclass overrides it. View binding
 * runs in beforeInitView, and only when switch 2 is enabled.
 */
package com.oblatia.pregnancy.base;

import android.view.View;

import butterknife.ButterKnife;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseFragment;
import com.oblatia.pregnancy.tools.widget.RefreshHolder;

public abstract class AbstractPregnancyFragment extends PregnancyBaseFragment implements
        RefreshHolder.Rendering {
    /**
     * Set when a mode change arrives and never cleared here, so a subclass that reads it must
     * reset it itself.
     */
    protected boolean modeChanged;
    private final RefreshHolder refreshHolder = new RefreshHolder(this);

    private boolean loginChanged;

    @Override
    protected void beforeInitView(View view) {
        if (configSwitch.isEnabled(2)) {
            // Both binding paths run on the same inflated view; with the switch off, no annotated
            // view fields are filled and they stay null.
            ButterKnife.bind(this, view);
            butterknife.internal.ViewBinder.bindTarget(this, view); // ButterKnife 8 binders (Name_ViewBinder)
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHolder.refreshIfNeeded();
    }

    @Override
    public void refreshData() {
    }

    public void onEventMainThread(LoginEvent event) {
        loginChanged = true;
        refreshHolder.setNeedRefresh(true);
    }

    public void onEventMainThread(ModeChangeEvent event) {
        modeChanged = true;
        refreshHolder.setNeedRefresh(true);
    }
}
