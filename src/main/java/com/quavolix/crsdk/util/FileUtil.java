package com.quavolix.crsdk.util;

import android.text.TextUtils;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.download.bizs.DLManager;
import com.oblatia.sdk.common.download.interfaces.DLTaskListener;

import java.io.File;

/**
 * 广告素材文件的下载
 */
public class FileUtil {

    /**
     * 把 url 下载到目录 dirPath，进度与结果回调给 listener
     */
    public static void dlFile(String url, String dirPath, DLTaskListener listener) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dirPath)) {
            return;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        DLManager.getInstance(QuavolixFramework.getContext().getApplicationContext()).download(url, "", dirPath, false, listener);
    }
}
