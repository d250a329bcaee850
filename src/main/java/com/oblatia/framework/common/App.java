package com.oblatia.framework.common;

import android.app.ActivityManager;
import android.content.Context;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.entry.QuavolixFramework;

import java.util.List;

/**
 * Which of the maker's applications hosts the modules (told by its package name) and the
 * features that follow from it.
 */
public class App {

    /**
     * The host applications.
     */
    public enum Kind {
        PERIOD, PREGNANCY, PREGNANCY_VARIANT, PARENTING, MALL, OTHER
    }

    private static Kind sKind;

    /**
     * The host, from the package name of the application.
     */
    public static Kind getKind() {
        if (sKind == null) {
            Context context = QuavolixFramework.getContext();
            sKind = kindOf(context == null ? "" : context.getPackageName());
        }
        return sKind;
    }

    public static void setKind(Kind kind) {
        sKind = kind;
    }

    static Kind kindOf(String packageName) {
        if (packageName.endsWith(".seeyou") || packageName.endsWith(".linggan")) {
            return Kind.PERIOD;
        } else if (packageName.equals("com.velmefen.yunqi")) {
            return Kind.PREGNANCY;
        } else if (packageName.endsWith(".yunqi")) {
            return Kind.PREGNANCY_VARIANT;
        } else if (packageName.endsWith(".baby") || packageName.endsWith(".yuer")) {
            return Kind.PARENTING;
        } else if (packageName.endsWith(".youzijie")) {
            return Kind.MALL;
        }
        return Kind.OTHER;
    }

    // ---- hosts ----

    public static boolean isMainApp() {
        return getKind() == Kind.PERIOD;
    }

    public static boolean isPeriodApp() {
        return isMainApp();
    }

    public static boolean isJingqiApp() {
        return isMainApp();
    }

    public static boolean isPregnancyApp() {
        return getKind() == Kind.PREGNANCY;
    }

    public static boolean isYunqiApp() {
        return isPregnancyApp();
    }

    public static boolean isPregnancyVariantApp() {
        return getKind() == Kind.PREGNANCY_VARIANT;
    }

    public static boolean isYunyuApp() {
        return isPregnancyVariantApp();
    }

    public static boolean isParentingApp() {
        return getKind() == Kind.PARENTING;
    }

    public static boolean isBabyApp() {
        return isParentingApp();
    }

    public static boolean isMomApp() {
        return isParentingApp();
    }

    public static boolean isMotherApp() {
        return isParentingApp();
    }

    public static boolean isMallApp() {
        return getKind() == Kind.MALL;
    }

    public static boolean isFanhuanApp() {
        return isMallApp();
    }

    public static boolean isOtherApp() {
        return getKind() == Kind.OTHER;
    }

    /** No host of this build is a lite, tool, partner, tab-title or standalone edition. */
    public static boolean isLiteApp() {
        return false;
    }

    public static boolean isToolApp() {
        return false;
    }

    public static boolean isPartnerApp() {
        return false;
    }

    public static boolean isTabTitleApp() {
        return false;
    }

    public static boolean isStandaloneApp() {
        return false;
    }

    public static boolean isFirstAppVariant() {
        return false;
    }

    public static boolean isSecondAppVariant() {
        return false;
    }

    /**
     * The application that carries the modules is their host.
     */
    public static boolean isHostApp() {
        return true;
    }

    // ---- features ----

    public static boolean isDebug() {
        Context context = QuavolixFramework.getContext();
        return context != null && ConfigManager.getInstance(context).isDebug();
    }

    /**
     * Whether this process is the application's main process (named as the package).
     */
    public static boolean isMainProcess() {
        Context context = QuavolixFramework.getContext();
        if (context == null) {
            return true;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return context.getPackageName().equals(process.processName);
            }
        }
        return true;
    }

    public static boolean shouldShowPregnancyHome() {
        return isPregnancyApp() || isPregnancyVariantApp();
    }

    public static boolean needCheckVisible() {
        return true;
    }

    public static boolean needsManualRestart() {
        return false;
    }

    public static boolean useBackgroundAlpha() {
        return false;
    }

    public static boolean isFullSyncMode() {
        return false;
    }

    public static boolean isLiteMode() {
        return false;
    }

    public static boolean isPlatformMode() {
        return false;
    }

    public static boolean isShortTipMode() {
        return false;
    }

    public static boolean isSpecialMode() {
        return false;
    }

    public static boolean isSubscribeModeEnabled() {
        return false;
    }

    // ---- device types of the push socket ----

    public static boolean isDeviceType0() {
        return isMainApp();
    }

    public static boolean isDeviceType10000() {
        return false;
    }

    public static boolean isDeviceType30000() {
        return false;
    }

    public static boolean isDeviceType60000() {
        return false;
    }

    public static boolean isDeviceType70000() {
        return false;
    }
}
