package com.oblatia.usopp;

import android.app.Application;
import android.os.Bundle;

import com.oblatia.usopp.annotations.Activity;
import com.oblatia.usopp.annotations.ActivityDestoryed;
import com.oblatia.usopp.annotations.ActivityResumed;
import com.oblatia.usopp.annotations.AppBackground;
import com.oblatia.usopp.annotations.AppForground;
import com.oblatia.usopp.annotations.FrameworkApplication;
import com.oblatia.usopp.annotations.ModuleApplication;
import com.oblatia.usopp.annotations.Thread;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the modules' marked methods: the start methods ({@link ModuleApplication},
 * {@link FrameworkApplication}; on a worker when also marked {@link Thread}), and afterwards the
 * activity and foreground/background methods as those events happen.
 */
public class UsoppRunner {

    private static final List<Object> modules = new CopyOnWriteArrayList<Object>();
    private static boolean registered;
    private static int started;

    /** Starts the module and follows the application's activities for it. */
    public static synchronized void start(final Application application, Object module) {
        if (module == null) return;
        modules.add(module);
        runStart(application, module, FrameworkApplication.class);
        runStart(application, module, ModuleApplication.class);
        if (!registered && application != null) {
            registered = true;
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    private static void runStart(final Application application, final Object module, Class<? extends Annotation> mark) {
        for (final Method m : module.getClass().getDeclaredMethods()) {
            if (!m.isAnnotationPresent(mark)) continue;
            Thread t = m.getAnnotation(Thread.class);
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    invoke(module, m, application);
                }
            };
            if (t != null && t.value()) new java.lang.Thread(r, "usopp-" + m.getName()).start();
            else r.run();
        }
    }

    private static void invoke(Object module, Method m, Object arg) {
        try {
            m.setAccessible(true);
            if (m.getParameterTypes().length == 0) m.invoke(module);
            else m.invoke(module, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void fire(Class<? extends Annotation> mark, android.app.Activity activity) {
        for (Object module : modules) {
            for (Method m : module.getClass().getDeclaredMethods()) {
                Annotation a = m.getAnnotation(mark);
                if (a == null) continue;
                String target = null;
                if (a instanceof Activity) target = ((Activity) a).value();
                else if (a instanceof ActivityResumed) target = ((ActivityResumed) a).value();
                else if (a instanceof ActivityDestoryed) target = ((ActivityDestoryed) a).value();
                if (target != null && (activity == null || !target.equals(activity.getClass().getName()))) continue;
                invoke(module, m, activity);
            }
        }
    }

    private static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(android.app.Activity activity, Bundle savedInstanceState) {
            fire(Activity.class, activity);
        }

        @Override
        public void onActivityStarted(android.app.Activity activity) {
            if (started++ == 0) fire(AppForground.class, activity);
        }

        @Override
        public void onActivityResumed(android.app.Activity activity) {
            fire(ActivityResumed.class, activity);
        }

        @Override
        public void onActivityPaused(android.app.Activity activity) {
        }

        @Override
        public void onActivityStopped(android.app.Activity activity) {
            if (started > 0 && --started == 0) fire(AppBackground.class, activity);
        }

        @Override
        public void onActivitySaveInstanceState(android.app.Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(android.app.Activity activity) {
            fire(ActivityDestoryed.class, activity);
        }
    };
}
