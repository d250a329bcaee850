/*
 * Hooks the pregnancy-tools module into the host's lifecycle through Usopp annotations. Setup runs
 * once at application start. The floating layer is hidden when the app goes to the background and
 * shown again when it returns. The floating-layer service is started and stopped together with the
 * main activity. During setup the context must be stored before the brand check, which reads it.
 */
package com.oblatia.pregnancy.tools.base;

import android.content.Context;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.base.VelmefenApplication;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.tools.controller.FloatLayerController;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.usopp.annotations.Activity;
import com.oblatia.usopp.annotations.ActivityDestoryed;
import com.oblatia.usopp.annotations.AppBackground;
import com.oblatia.usopp.annotations.AppForground;
import com.oblatia.usopp.annotations.ModuleApplication;
import com.oblatia.usopp.annotations.Usopp;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

/**
 * 孕工具及小助手模块统一入口
 */
@Usopp("PregnancyToolsModule")
public class PregnancyToolsModuleInit {

    /**
     * 模块初始化
     */
    @ModuleApplication
    public void runAtApplication() {
        Context context = VelmefenApplication.getContext();
        // The context must be set before the calls below, because the brand check reads
        // PregnancyToolApp.appContext.
        PregnancyToolApp.appContext = VelmefenApplication.getContext();
        PregnancyToolAPI.initHostMap();
        // Copies the compact flag from the app config into the shared AppSwitcher singleton.
        AppSwitcher.getInstance().setCompact(ConfigManager.getInstance(context).isCompact());        //两种模式兼容版本标志
        // Brand mode is true when the package counts as a secondary package, judged from the
        // context stored above.
        AppSwitcher.getInstance().setBrandMode(PregnancyUtil.getInstance().isSecondaryPackage(PregnancyToolApp.appContext));//品牌
        // Initialises the Youzan SDK with the client id string as written and the basic adapter.
        YouzanSDK.init(context, "YOUZAN_CLIENT_ID", new YouzanBasicSDKAdapter());
        PregnancyToolDock.getInstance().registerBeanFactory();
    }

    /**
     * 切换到后台时如有悬浮层，消失
     */
    @AppBackground
    public void runWhenAppBackground() {
        FloatLayerController.postHideEvent();
    }

    /**
     * 出现到前台时如有悬浮层，出现
     */
    @AppForground
    public void runWhenAppBacktoFront() {
        FloatLayerController.postShowEvent();
    }

    /**
     * 当主界面出现时，启动悬浮层服务
     */
    @Activity("com.oblatia.pregnancy.ui.main.MainActivity")
    public void runWhenAppStartMainActivity() {
        // Start is tied to the main activity and the stop below to its destruction, so the service
        // runs only while that screen exists.
        FloatLayerController.startFloatLayerService(VelmefenApplication.getContext());
    }

    /**
     * 当退出主界面时，关闭悬浮层服务
     */
    @ActivityDestoryed("com.oblatia.pregnancy.ui.main.MainActivity")
    public void runWhenAppDestroyMainActivity() {
        FloatLayerController.stopFloatLayerService(VelmefenApplication.getContext());
    }
}
