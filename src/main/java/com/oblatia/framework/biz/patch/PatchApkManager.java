/*
 * Downloads, verifies, stages and loads hot-fix patch packages through AndFix's PatchManager,
 * while PatchRefreshManager keeps per-key validity flags and a monitor flag in shared preferences.
 * init must run first, because it creates both managers and stores the channel as the preference
 * key; it loads installed patches unless monitoring is requested and the channel's monitor flag is
 * set. updatePatch decides whether a patch is new and records it as valid. It then downloads the
 * patch to a temporary folder and compares the SHA-1 of its classes.dex against that record. On a
 * match it copies the file into a ready folder and adds it to the patch manager. When the download
 * or the check fails, the group's records are cleared but the monitor flag is kept.
 */
package com.oblatia.framework.biz.patch;

import android.content.Context;

import com.alipay.euler.andfix.patch.PatchManager;
import com.alipay.euler.andfix.util.FileUtil;
import com.oblatia.sdk.core.LogUtils;

import android.util.Base64;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 提供外部调用补丁包更新补丁
 */
public class PatchApkManager {
    private static final String TAG = "PatchApkManager";
    private PatchManager patchManager;
    private PatchRefreshManager refreshManager;
    private boolean needMonitor;
    private String spKey;

    public static PatchApkManager getInstance() {
        return Holder.INSTANCE;
    }

    private PatchApkManager() {

    }

    /**
     * Must be called before any other instance method, since patchManager, refreshManager and
     * spKey stay null until here. isMonitorEnabled defaults to true, so with needMonitor set and
     * no stored flag for the channel, installed patches are not loaded.
     */
    public void init(Context context, String channel, boolean needMonitor) {
        patchManager = new PatchManager(context);
        refreshManager = new PatchRefreshManager(context);
        patchManager.init(channel);
        this.needMonitor = needMonitor;
        this.spKey = channel;
        LogUtils.logInfo(TAG, "inited.");
        // 监控期内不加载补丁
        if (needMonitor && refreshManager.isMonitorEnabled(channel)) {
            LogUtils.log("not load apatch. needMonitor , monitorStaus :" + needMonitor + " " + refreshManager.isMonitorEnabled(channel));
        } else {
            patchManager.loadPatch();
            LogUtils.logInfo(TAG, "apatch loaded.");
        }

    }

    /**
     * 加载准备好的补丁
     */
    private void loadReadyPatches(Context context) {
        // Each file in the ready folder is added to the patch manager and then deleted, so a
        // staged patch is added only once. When monitoring is requested, the channel's monitor
        // flag is then set, which keeps init from loading patches on the next start. Any exception
        // is logged and swallowed.
        try {
            File readyDir = new File(context.getFilesDir() + PATCH_READY_DIR);
            if (readyDir.exists()) {
                final File[] files = readyDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    patchManager.addPatch(file.getAbsolutePath());
                    LogUtils.logInfo(TAG, "apatch:" + file.getAbsolutePath() + " added.");
                    file.delete();
                }
                if (needMonitor) {
                    refreshManager.setMonitorEnabled(spKey, true);
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "", e);
        }
    }

    /**
     * Every staged patch is written under this one name, so a new download replaces the previously
     * staged file.
     */
    private static final String OUT_PATCH_FILE_NAME = "out.apatch";
    private static final String TMP_PATCH_SUFFIX = "-tmp.apatch";
    /**
     * Both folder names are appended directly to the files directory path, which is why they begin
     * and end with a slash.
     */
    private static final String PATCH_TMP_DIR = "/patch-tmp/";
    private static final String PATCH_READY_DIR = "/patch-ready/";

    /**
     * 下载patch文件
     */
    private File downloadPatch(Context context, PatchInfo info) {
        File targetFile = null;
        try {
            if (info == null) {
                return targetFile;
            }
            File file = refreshManager.downloadFile(info.downloadUrl, context.getFilesDir() + PATCH_TMP_DIR);
            // A failed download removes all installed patches and clears the channel's preferences
            // before returning null.
            if (file == null) {
                clearPatch(context);
                LogUtils.d(TAG, "download file failed");
                return targetFile;
            }
            // Builds the key patchId:digest and looks it up in the group's preferences, where
            // updatePatch stored patchId:expectedSha1 beforehand. The check therefore passes only
            // when the computed Base64 digest equals expectedSha1 exactly. Example: marked
            // "7:abc=" and computed "abc=" give the key "7:abc=", which is found, so valid is
            // true.
            boolean valid = refreshManager.checkPatchValid(info.patchGroup, info.patchId, getSha1Digest(file));
            if (!valid) {
                return targetFile;
            }
            File prepareDIR = new File(context.getFilesDir() + PATCH_READY_DIR);
            if (!prepareDIR.exists()) {
                prepareDIR.mkdir();
            }
            File out = new File(context.getFilesDir() + PATCH_READY_DIR + OUT_PATCH_FILE_NAME);
            if (out.exists()) {
                out.delete();
            } else {
                out.createNewFile();
            }
            // The verified download is copied into the ready folder and the temporary file is
            // deleted, leaving only the staged copy.
            FileUtil.copyFile(file, out);
            file.delete();
            targetFile = out;
            return targetFile;
        } catch (Exception e) {
            LogUtils.log(e.getLocalizedMessage());
        }
        return targetFile;
    }

    /**
     * 获得补丁包中 classes.dex 的 SHA1 摘要.
     */
    private String getSha1Digest(File apkPath) {
        // Streams classes.dex from the package in 8 KB chunks through SHA-1 and returns the digest
        // as Base64 without line breaks, so it compares as a plain string against the expected
        // value. Any failure prints the stack trace and returns null.
        String sha1 = null;
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(apkPath);
            JarEntry entry = jarFile.getJarEntry("classes.dex");
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            InputStream in = jarFile.getInputStream(entry);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            sha1 = Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The JarFile is closed here whether hashing succeeded or threw.
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return sha1;
    }

    boolean needsDownload(PatchInfo patch) {
        return refreshManager.needsDownload(patch);
    }

    public void disableMonitor() {
        refreshManager.setMonitorEnabled(spKey, false);
    }

    /**
     * The version is recorded as valid before downloading, which is what lets the digest check in
     * downloadPatch accept it. If the download or check fails, clearing the group's preferences
     * removes that record, so needsDownload returns true on the next call and the patch is
     * retried.
     */
    public void updatePatch(Context context, final PatchInfo patch) {
        boolean needDownload = needsDownload(patch);
        LogUtils.logInfo(TAG, " need download? " + needDownload);
        if (needDownload) {//是否需要下载补丁
            refreshManager.markPatchValid(patch.patchGroup, patch.patchId, patch.expectedSha1);//记录该补丁版本
            File patchFile = downloadPatch(context, patch);
            if (patchFile != null) {
                loadReadyPatches(context);
            } else {//下载或校验失败：清除该补丁版本的记录（监控状态不变），下次重试
                // clearPrefs wipes the group's whole preference file, which holds the monitor flag
                // when the group equals the channel key. The flag is therefore read first and
                // written back afterwards.
                boolean monitor = refreshManager.isMonitorEnabled(spKey);
                refreshManager.clearPrefs(patch.patchGroup);
                refreshManager.setMonitorEnabled(spKey, monitor);
            }
        }
    }

    /**
     * Removes every loaded patch and deletes the ready folder, then clears the channel's
     * preferences. That also drops the monitor flag, so it reads as true again by default.
     */
    public void clearPatch(Context context) {
        LogUtils.logInfo(TAG, "clearPatch");
        patchManager.removeAllPatch();
        File prepareDIR = new File(context.getFilesDir() + PATCH_READY_DIR);
        if (prepareDIR.exists()) {
            prepareDIR.delete();
        }
        refreshManager.clearPrefs(spKey);
    }

    /**
     * Holder pattern: INSTANCE is created when Holder is first loaded, which happens on the first
     * getInstance call.
     */
    static class Holder {
        static PatchApkManager INSTANCE = new PatchApkManager();
    }

}
