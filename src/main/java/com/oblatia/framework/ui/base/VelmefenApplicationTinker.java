package com.oblatia.framework.ui.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.config.ConfigSwitch;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.init.FrameworkInit;
import com.oblatia.usopp.UsoppRunner;
import com.oblatia.usopp.annotations.Usopp;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.util.ArrayList;
import java.util.List;

/**
 * The application delegate that Tinker creates: on create it starts the framework, then the
 * modules named by getUsoppList() (each a class marked @Usopp with that name, run by UsoppRunner).
 */
public abstract class VelmefenApplicationTinker extends DefaultApplicationLike {
    /** The classes marked @Usopp, by which the module names are looked up. */
    private static final String[] USOPP_CLASSES = {
            "com.oblatia.pregnancy.home.base.PregnancyHomeModuleInit",
            "com.oblatia.pregnancy.tools.base.PregnancyToolsModuleInit",
            "com.velmefen.seeyou.ui.activity.community.common.CommunityModuleController",
            "com.oblatia.pregnancy.baby.base.PregnancyBabyModuleInit",
            "com.oblatia.common.apm.ApmModuleInit",
    };

    private static ConfigSwitch sConfigSwitch;

    protected Application application;
    protected ConfigSwitch configSwitch;

    public VelmefenApplicationTinker(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                     long applicationStartElapsedTime, long applicationStartMillisTime,
                                     Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
        this.application = application;
        // The delegate's constructor (and the manifest's receivers) already read the application
        // through the framework.
        VelmefenApplication.setApplication(application);
        QuavolixFramework.init(application);
    }

    /** The application's switches, as a copy that a screen may change for itself alone. */
    public static ConfigSwitch getConfigSwitch() {
        return sConfigSwitch == null ? null : sConfigSwitch.copy();
    }

    /** Sets the switches of configSwitch. */
    protected abstract void initConfigSwitch();

    /** The names of the modules to start, in order. */
    protected abstract List<String> getUsoppList();

    public boolean isProduct() {
        return true;
    }

    /** True when the app starts with as little work as possible (no modules before the first screen). */
    protected boolean quickStart() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = getApplication();
        VelmefenApplication.setApplication(application);
        initConfigSwitch();
        sConfigSwitch = configSwitch;
        if (getCurProcessName(application).contains(":")) {
            return;
        }
        QuavolixFramework.init(application);
        // init runs first on this thread; UsoppRunner then runs the other @FrameworkApplication
        // method (initThread, on a worker) and repeats init as a no-op.
        FrameworkInit frameworkInit = new FrameworkInit();
        frameworkInit.init();
        UsoppRunner.start(application, frameworkInit);
        for (String name : getUsoppList()) {
            startModule(name);
        }
    }

    private void startModule(String name) {
        for (String className : USOPP_CLASSES) {
            try {
                Class<?> cls = Class.forName(className);
                Usopp usopp = cls.getAnnotation(Usopp.class);
                if (usopp == null || !name.equals(usopp.value())) {
                    continue;
                }
                // Runs the start methods and follows the activities for the module's other marks.
                UsoppRunner.start(application, cls.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The name of the process this runs in ("package:name" for the app's other processes). */
    public String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
