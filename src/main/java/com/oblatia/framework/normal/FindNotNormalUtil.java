package com.oblatia.framework.normal;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Signs that the application runs in an unusual environment, each by its type: 2 the emulator's
 * system properties, 3 an emulator build, 5 an emulator's own applications, 6 the emulator's
 * device files, 8 a rooted device, 10 a hooking framework.
 */
public class FindNotNormalUtil {

    private static final Property[] EMULATOR_PROPERTIES = {
            new Property("ro.kernel.qemu", "1"),
            new Property("ro.hardware", "goldfish"),
            new Property("ro.hardware", "ranchu"),
            new Property("ro.product.device", "generic"),
    };

    private static final String[] EMULATOR_PACKAGES = {
            "com.bluestacks.appmart", "com.bignox.app", "com.microvirt.installer", "com.mumu.launcher",
            "com.android.emu.coreservice",
    };

    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props",
    };

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/system/bin/failsafe/su",
    };

    public static boolean hasAbnormalType2(Context context) {
        for (Property property : EMULATOR_PROPERTIES) {
            try {
                String value = Utilities.getSystemProperty(context, property.name);
                if (value != null && value.equals(property.value)) {
                    return true;
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    public static boolean hasAbnormalType3(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        return fingerprint.startsWith("generic") || fingerprint.contains("unknown/sdk")
                || model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion");
    }

    public static boolean hasAbnormalType5(Context context) {
        for (String pkg : EMULATOR_PACKAGES) {
            try {
                if (Utilities.isPackageInstalled(context, pkg)) {
                    return true;
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    public static boolean hasAbnormalType6() {
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAbnormalType8() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAbnormalType10() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
