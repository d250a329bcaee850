/*
 * Provides the shared base for home-module fragments. A RefreshHolder bound to this fragment
 * checks for a pending refresh on every onResume. Main-thread handlers for login, mode change and
 * mode data change decide when to mark a refresh. The two mode handlers also raise modeChanged,
 * and they raise the platformIdInvalid flags when the platform app id converts to 1 or less,
 * leaving these flags for subclasses to read.
 */
package com.oblatia.pregnancy.home.base;

import android.view.View;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.event.ModeDataChangeEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.common.App;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseFragment;
import com.oblatia.pregnancy.tools.widget.RefreshHolder;
import com.oblatia.sdk.core.StringUtils;

public abstract class PregnancyHomeBaseFragment extends PregnancyBaseFragment implements RefreshHolder.Rendering {
    protected RefreshHolder refreshHolder = new RefreshHolder(this);
    protected boolean dataLoaded;
    protected boolean modeChanged;

    /**
     * Static, so one value is shared by every instance of every subclass, unlike the per-instance
     * platformIdInvalid.
     */
    public static boolean platformIdInvalidShared;
    protected boolean platformIdInvalid;

    @Override
    protected void beforeInitView(View contentView) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes marked by the event handlers while the fragment was away are carried out here,
        // after super.onResume().
        refreshHolder.refreshIfNeeded();
    }

    @Override
    public void refreshData() {

    }

    @Cost
    public void onEventMainThread(LoginEvent aEvent) {
        if (App.isPeriodApp()) {
            // On the App.isPeriodApp() branch, a refresh is only marked when the user identity is 1. The
            // other branch marks and runs the refresh at once.
            if (BeanManager.getInstance().getUserIdentify(getActivity()) == 1) {
                refreshHolder.setNeedRefresh(true);
            }
        } else {
            refreshHolder.setNeedRefresh(true);
            refreshHolder.refreshIfNeeded();
        }
    }

    /**
     * 切换模式
     */
    @Cost
    public void onEventMainThread(ModeChangeEvent aEvent) {
        // Unlike the login handler, neither branch calls refreshIfNeeded, so the marked refresh
        // waits for the next onResume.
        if (App.isPeriodApp()) {
            if (aEvent.mode == 1) {
                refreshHolder.setNeedRefresh(true);
            }
        } else {
            //模式切换后都需要刷新
            refreshHolder.setNeedRefresh(true);
        }
        // modeChanged is set for every mode event, whether or not a refresh was marked.
        modeChanged = true;
        // A platform app id that converts to 1 or less sets both the instance flag and the shared
        // flag, and neither is cleared here.
        if (StringUtils.toInt(BeanManager.getInstance().getPlatFormAppId()) <= 1) {
            platformIdInvalid = true;
            platformIdInvalidShared = true;
        }
    }

    @Cost
    public void onEventMainThread(ModeDataChangeEvent aEvent) {
        if (App.isPeriodApp()) {
            // The payload is cast to Integer, so a payload that is not an Integer throws
            // ClassCastException. When App.isPeriodApp() is false, no refresh is marked.
            if (((Integer) aEvent.data).intValue() == 1) {
                refreshHolder.setNeedRefresh(true);
            }
        }
        modeChanged = true;
        if (StringUtils.toInt(BeanManager.getInstance().getPlatFormAppId()) <= 1) {
            platformIdInvalid = true;
            platformIdInvalidShared = true;
        }
    }
}
