// Stand-in for tv.cjump.jni.DeviceUtils (DanmakuFlameMaster's native helper, no jar on a registry):
// tells the device's CPU architecture from the platform's Build values.
package tv.cjump.jni;

import android.os.Build;

public class DeviceUtils {

    private static String primaryAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 && abis[0] != null ? abis[0].toLowerCase() : "";
    }

    private static String osArch() {
        String arch = System.getProperty("os.arch");
        return arch == null ? "" : arch.toLowerCase();
    }

    /** An x86 CPU, as the system says both in its first ABI and in the VM's os.arch. */
    public static boolean isRealX86Arch() {
        String arch = osArch();
        return primaryAbi().startsWith("x86") || arch.contains("x86") || arch.contains("i686") || arch.contains("amd64");
    }

    /** An ARM CPU (not an x86 one running ARM code). */
    public static boolean isRealARMArch() {
        String arch = osArch();
        return primaryAbi().startsWith("arm") && (arch.isEmpty() || arch.contains("arm") || arch.contains("aarch64"));
    }
}
