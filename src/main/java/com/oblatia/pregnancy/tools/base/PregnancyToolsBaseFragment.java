/*
 * Base fragment for tool screens that delays data reloads until the screen resumes. Login and mode
 * events only mark refreshHolder as needing a refresh, and onResume lets the holder carry out any
 * pending refresh. Both mode events also set modeChanged, and they set the app-id flags when the
 * platform app id parses to 1 or less.
 */
package com.oblatia.pregnancy.tools.base;

import android.view.View;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.event.ModeDataChangeEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.common.App;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseFragment;
import com.oblatia.pregnancy.tools.widget.RefreshHolder;
import com.oblatia.sdk.core.StringUtils;

/**
 * 公共fragment
 */
public abstract class PregnancyToolsBaseFragment extends PregnancyBaseFragment implements RefreshHolder.Rendering{
    protected RefreshHolder refreshHolder = new RefreshHolder(this);

    // appId 无效标记
    protected boolean appIdInvalid;
    // 记录模式已变
    protected boolean modeChanged;

    protected boolean pendingRefresh;
    /**
     * This flag is static, so once any fragment sets it, it reads true in all of them; nothing
     * here resets it.
     */
    public static boolean platformNotReady;


    @Override
    protected void beforeInitView(View v) {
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
        // In platform mode a login marks a refresh only when the user identity is 1; outside
        // platform mode every login does.
        if(App.isPlatformMode()) {
            if(BeanManager.getInstance().getUserIdentify(getActivity()) == 1) {
                refreshHolder.setNeedRefresh(true);
            }
        }else{
            refreshHolder.setNeedRefresh(true);
        }
    }
    public void onEventMainThread(ModeChangeEvent event) {
        if(App.isPlatformMode()) {
            // In platform mode only a change to mode 1 marks a refresh; outside platform mode
            // every change does.
            if (event.mode == 1) {
                refreshHolder.setNeedRefresh(true);
            }
        }else{
            refreshHolder.setNeedRefresh(true);
        }
        modeChanged = true;//收到状态change则标记为changed
        if (StringUtils.toInt(BeanManager.getInstance().getPlatFormAppId()) <= 1) {
            appIdInvalid = true;
            platformNotReady = true;
        }
    }
    public void onEventMainThread(ModeDataChangeEvent event) {
        if(App.isPlatformMode()){
            // event.data must be an Integer here; outside platform mode this event marks no
            // refresh, unlike the other two handlers.
            if ((Integer)event.data == 1) {
                refreshHolder.setNeedRefresh(true);
            }
        }
        modeChanged = true;//收到状态变更则标记为changed
        if (StringUtils.toInt(BeanManager.getInstance().getPlatFormAppId()) <= 1) {
            appIdInvalid = true;
            platformNotReady = true;
        }
    }
}
