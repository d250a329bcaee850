package com.oblatia.framework.patch;

import android.util.Log;

import com.oblatia.framework.entry.QuavolixFramework;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Applies again a downloaded hot-fix patch (files/patch/patch_signed.apk): hands it on to the
 * hot-fix library's installer when the application carries one.
 */
public class PatchApkManager {
    private static final String TAG = "PatchApkManager";
    private static final PatchApkManager INSTANCE = new PatchApkManager();

    public static PatchApkManager getInstance() {
        return INSTANCE;
    }

    public File getPatchFile() {
        return new File(new File(QuavolixFramework.getContext().getFilesDir(), "patch"), "patch_signed.apk");
    }

    /**
     * Installs the downloaded patch again; false when there is none or no installer.
     */
    public boolean reinstallPatch() {
        if (QuavolixFramework.getContext() == null) {
            return false;
        }
        File patch = getPatchFile();
        if (!patch.exists()) {
            return false;
        }
        try {
            Class<?> installer = Class.forName("com.tencent.tinker.lib.tinker.TinkerInstaller");
            Method method = installer.getMethod("onReceiveUpgradePatch", android.content.Context.class, String.class);
            method.invoke(null, QuavolixFramework.getContext(), patch.getAbsolutePath());
            return true;
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "no patch installer in this build");
            return false;
        } catch (Exception e) {
            Log.w(TAG, "patch not installed: " + e);
            return false;
        }
    }
}
