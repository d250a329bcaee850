/*
 * Runs after each execution of ShareListDialog.show. When the advised object is a Dialog that has
 * a window, it passes that window's decor view to the shared GrayColorFliter instance's
 * applyGrayFilter. The aspect is a single instance created in the static initializer, and any
 * failure is kept for getInstance to report.
 */
package com.oblatia.pregnancy.ui.main;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.oblatia.framework.ui.utils.GrayColorFliter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class AspectJForGray {

    public static AspectJForGray instance = null;

    private static Throwable initError;

    static {
        try {
            createInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    public static AspectJForGray getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.oblatia.pregnancy.ui.main.AspectJForGray", initError);
        }
        return instance;
    }

    public static boolean isBound() {
        return instance != null;
    }

    private static void createInstance() {
        instance = new AspectJForGray();
    }

    @Pointcut("execution(* com.oblatia.framework.share.ui.ShareListDialog.show(..))")
    public void shareListDialogShow() {
    }

    @After("shareListDialogShow()")
    public void onShareListDialogShown(JoinPoint point) {
        if (null != point) {
            Object dialog = point.getTarget();
            if (dialog instanceof Dialog) {
                Window window = ((Dialog) dialog).getWindow();
                if (null != window) {
                    View decorView = window.getDecorView();
                    GrayColorFliter.getInstance().applyGrayFilter(decorView);
                }
            }
        }
    }

}
