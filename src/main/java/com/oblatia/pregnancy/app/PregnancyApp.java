/*
 * Application delegate started by the hot-patch entry; in the main process it sets up dependency
 * injection, bean registration, UID migration, activity lifecycle callbacks, watchers, and the
 * toast and recommendation switches. The static context is set before the process check, so
 * getContext works in every process, while the rest of init is skipped in processes whose name
 * contains ':'. The lifecycle callbacks pass screen steps to WatcherManager for activities that
 * are not BaseActivity. They also re-run application init if a non-welcome screen is created
 * before it has finished, show notification reminders on four screens, and lock some screens to
 * portrait.
 */
package com.oblatia.pregnancy.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.antfortune.freeline.FreelineCore;
import com.velmefen.seeyou.account.util_seeyou.MigrateUidController;
import com.quavolix.android.react.ReactLoader;
import com.oblatia.app.common.base.BaseActivity;
import com.oblatia.app.common.support.BeanFactory;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.config.ConfigSwitch;
import com.oblatia.framework.ui.base.VelmefenApplicationTinker;
import com.oblatia.framework.ui.gadoor.GaDoorController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.FloatViewUtil;
import com.oblatia.framework.biz.watcher.ActvityStackWatcher;
import com.oblatia.framework.biz.watcher.BehaviorActivityWatcher;
import com.oblatia.framework.watcher.BehaviorActivityWatcherController;
import com.oblatia.meetyoucost.QuavolixCost;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.middleware.base.DaggerInit;
import com.oblatia.pregnancy.middleware.base.MiddleWareContant;
import com.oblatia.pregnancy.proxy.CompatInit;
import com.oblatia.pregnancy.tools.controller.FloatLayerController;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.utils.RemindOpenNotifyUtil;
import com.oblatia.sdk.common.watcher.WatcherManager;
import com.oblatia.sdk.core.LogUtils;

import dagger.ObjectGraph;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PregnancyApp extends VelmefenApplicationTinker {
    private static final String TAG = "PregnancyApp";

    /**
     * Holds the Application passed to init; it is null until onCreate has run, and it is static so
     * that code such as ShareHandler can reach it through getContext.
     */
    private static Application context = null;

    public static <T> void inject(T t) {
        DaggerInit.getInstance().inject(t);
    }

    public static ObjectGraph getObjectGraphs() {
        return DaggerInit.getInstance().getGraph();
    }

    /**
     * dbVersion is set to 23 in the constructor, before onCreate, so anything that reads it during
     * init sees that value.
     */
    public PregnancyApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                        long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        MiddleWareContant.dbVersion = 23;
    }

    /**
     * 设置configSwitch的各项开关
     */
    @Override
    protected void initConfigSwitch() {
        // Switch 3 is the only one that depends on quickStart(): it is off when quickStart()
        // returns true and on otherwise.
        configSwitch = new ConfigSwitch(4);
        configSwitch.setSwitch(0, true);
        configSwitch.setSwitch(1, true);
        configSwitch.setSwitch(2, true);
        if (quickStart()) {
            configSwitch.setSwitch(3, false);
        } else {
            configSwitch.setSwitch(3, true);
        }
    }

    @Cost
    @Override
    public void onCreate() {
        // The base class's onCreate finishes before this class's own setup begins.
        super.onCreate();
        init(application);
    }

    private void init(Application app) {
        context = app;
        // 仅在主进程中初始化
        if (getCurProcessName(PregnancyApp.this.context).contains(":")) {
            return;
        }
        FreelineCore.init(app);
        // 打开统计线程耗时日志
        initCostLog();
        initFloat();
        //dragger初始化
        DaggerInit.getInstance().initialize();
        BeanFactory.register(new CompatInit.PregnancyBean());
        //设置上下文
        BeanManager.getInstance().setContext(context);
        //升级UId兼容处理
        MigrateUidController.getInstance().migrateUids();
        /** 注册Activity回调 **/
        registerActivityLiftcycleOnIceCreamSandwith();
        ApplicationInit.getInstance().initApplication(context);
        ReactLoader.setApplication(application);
        initFrontBackApp();
		initToast(app);

        initGA();
    }

    /**
     * 推荐控制
     */
    private void initGA() {
       // The door controller is disabled while personal recommendation is open and enabled
       // otherwise.
       GaDoorController.getInstance().setEnabled(!Helper.isPersonalRecommendOpen());
    }

    /**
     * Android 7.0及以上根据悬浮窗权限决定是否启用系统toast
     */
    private void initToast(Application app) {
        // Below API 24 the toast setting is left as it is; from API 24 on, the system toast is
        // used only when overlay permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ToastUtils.setSystemToastEnabled(!FloatLayerController.hasOverlayPermission(app));
        }
    }

    private void initCostLog() {
        // The cost listener is installed only when logging is enabled in the config.
        if (ConfigManager.getInstance(context).isLogEnabled()) {
            QuavolixCost.setLogListener(new QuavolixCost.onLogListener() {
                @Override
                public void onLog(String s, String s1, long ms) {
                    // Only main-thread timings are logged; anything above 30 ms goes to warn and
                    // 30 ms or less goes to info, so 31 goes to warn and 30 goes to info.
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        if (ms > 30)
                            LogUtils.warn(TAG, s);
                        else
                            LogUtils.info(TAG, s);
                    }
                }
            });
        }
    }


    private void initFrontBackApp() {
        // These two names are matched later by isWatchActivity in onActivityResumed to lock the
        // screen to portrait.
        BehaviorActivityWatcherController.getInstance().addWatchActivity("WelcomeActivity");
        BehaviorActivityWatcherController.getInstance().addWatchActivity("NewUserGuideActivity");
        // The stack of screens and whether the app is in front, told each screen's steps by the
        // Activity callbacks (registerActivityLiftcycleOnIceCreamSandwith)
        WatcherManager.getInstance().addWatcher("activity-stack", new ActvityStackWatcher())
                .addWatcher("behavior-stack", new BehaviorActivityWatcher());
    }

    /**
     * Tells the watchers a screen's step, as BaseActivity tells them of its own screens.
     */
    private static void fireWatchers(String step, Activity activity) {
        // Wrapping the activity in a WeakReference means a watcher that keeps the argument array
        // does not, by that array alone, keep the activity reachable.
        if (!(activity instanceof BaseActivity)) {
            WatcherManager.getInstance().onFired(step, new Object[]{new WeakReference<Activity>(activity)});
        }
    }

    private void initFloat() {
        FloatViewUtil.getInstance().loadIgnoreConfig(context, "float-ignore.conf");
    }

    @Override
    protected List<String> getUsoppList() {
        List<String> appList = new ArrayList<>();
        appList.add("PregnancyBaseModule");
        appList.add("PregnancyHomeModule");
        appList.add("PregnancyToolsModule");
        appList.add("PregnancyBabyModule");
        appList.add("PregnancyFollowModule");
        appList.add("Community");
        appList.add("Apm");
        appList.add("Video");

        return appList;
    }

    @Override
    public boolean isProduct() {
        return false;
    }

    /**
     * Returns null when called before onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    public static void initService(Context context) {
        ApplicationInit.startCoreService(context);
    }

    private void registerActivityLiftcycleOnIceCreamSandwith() {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                fireWatchers("onCreate", activity);
                String activityName = activity.getClass().getSimpleName();
                // Any activity whose simple name contains "WelcomeActivity" skips both the lazy
                // init and the trade-entry check; every other activity runs initApplication if it
                // has not finished.
                if (!activityName.contains("WelcomeActivity")) {
                    if (!ApplicationInit.getInstance().isInitialized()) {
                        ApplicationInit.getInstance().initApplication(context);
                    }
                    // Setting the intent to null drops the launch data the activity was started
                    // with.
                    if (AliTaeManager.get().isAlibcEntranceActivity(activity) && !AliTaeManager.get().isAliTaeOK()) {
                        //当阿里百川没有正常初始化的时候交易入口页面不允许响应外部启动
                        activity.setIntent(null);
                    }
                }
                // Matching uses contains on the simple name, so any class name that includes
                // "MessageActivity" also triggers reminder type 4.
                if (activityName.contains("MessageActivity")) {
                    /**消息页面打开**/
                    RemindOpenNotifyUtil.getInstance().tryShowRemind(activity, 4);
                }
                if (activityName.contains("OvulatePaperActivity")) {
                    /**易孕测试结果页打开**/
                    RemindOpenNotifyUtil.getInstance().tryShowRemind(activity, 5);
                }
                if (activityName.contains("VaccineActivity")) {
                    /**疫苗首页打开**/
                    RemindOpenNotifyUtil.getInstance().tryShowRemind(activity, 6);
                }
                if (activityName.contains("AntenatalCareActivity")) {
                    /**产检首页打开**/
                    RemindOpenNotifyUtil.getInstance().tryShowRemind(activity, 7);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                fireWatchers("onStart", activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                fireWatchers("onResume", activity);
                // Portrait is requested on every resume, not only on create, for trade activities
                // and for the two watched screen names.
                if (AliTaeManager.isAliTeaActivity(activity)
                        || BehaviorActivityWatcherController.getInstance().isWatchActivity(activity.getClass().getSimpleName())) {
                    //锁定竖屏
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                fireWatchers("onPause", activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                fireWatchers("onStop", activity);
            }

            // This is the only callback that fires no watcher step.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                fireWatchers("onDestroy", activity);
            }
        });
    }


}
