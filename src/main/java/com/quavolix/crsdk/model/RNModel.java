package com.quavolix.crsdk.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavolix.crsdk.listener.OnRNBundleReady;
import com.quavolix.crsdk.util.Decompress;
import com.oblatia.sdk.common.download.bizs.DLManager;
import com.oblatia.sdk.common.download.interfaces.DLTaskListener;
import com.oblatia.sdk.core.MD5Utils;

import java.io.File;
import java.io.Serializable;

/**
 * RN 样式广告的参数：bundle 包地址、模块名、传给页面的数据和展示宽高。
 * bundle 的 zip 包下载后解压到 files/ad_rn/&lt;地址的 md5&gt;/ 下。
 */
public class RNModel implements Serializable {
    static final long serialVersionUID = 1L;

    private static final String RN_DIR = "ad_rn";
    private static final String DEFAULT_BUNDLE_NAME = "index.android.bundle";

    /**
     * bundle zip 包地址
     */
    public String bundle_url;
    /**
     * 包内 bundle 文件名
     */
    public String bundle_name;
    /**
     * RN 模块名
     */
    public String module_name;
    /**
     * 传给 RN 页面的数据
     */
    public String rn_info;
    public int width;
    public int height;

    private File getDecompressDir(Context context) {
        File root = new File(context.getFilesDir(), RN_DIR);
        return new File(root, MD5Utils.md5(bundle_url == null ? "" : bundle_url));
    }

    public File getDecompressRNBundle(Context context) {
        String name = TextUtils.isEmpty(bundle_name) ? DEFAULT_BUNDLE_NAME : bundle_name;
        return new File(getDecompressDir(context), name);
    }

    public boolean isDecompressRNBundleExist(Context context) {
        File bundle = getDecompressRNBundle(context);
        return bundle.exists() && bundle.length() > 0;
    }

    /**
     * 下载并解压 bundle，完成后在主线程回调；已解压过的直接回调
     */
    public void downloadRNBundle(final Context context, final OnRNBundleReady listener) {
        if (isDecompressRNBundleExist(context)) {
            notifyReady(listener);
            return;
        }
        if (TextUtils.isEmpty(bundle_url)) {
            return;
        }
        final File dir = getDecompressDir(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        DLManager.getInstance(context.getApplicationContext()).download(bundle_url, "", dir.getParent(), false, new DLTaskListener() {
            @Override
            public void onFinish(File file) {
                super.onFinish(file);
                if (file != null && file.exists()) {
                    new Decompress(file.getAbsolutePath(), dir.getAbsolutePath() + File.separator).unzip();
                    file.delete();
                    if (isDecompressRNBundleExist(context)) {
                        notifyReady(listener);
                    }
                }
            }
        });
    }

    private static void notifyReady(final OnRNBundleReady listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
            }
        });
    }
}
