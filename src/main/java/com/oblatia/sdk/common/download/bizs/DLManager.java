package com.oblatia.sdk.common.download.bizs;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oblatia.sdk.common.download.interfaces.DLTaskListener;
import com.oblatia.sdk.common.download.utils.FileUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.core.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files over the SDK's HTTP client (base address setting included) into a folder.
 */
public class DLManager {

    private static volatile DLManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private Context context;

    private DLManager(Context context) {
        if (context != null) this.context = context.getApplicationContext();
    }

    public static DLManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DLManager.class) {
                if (instance == null) instance = new DLManager(context);
            }
        }
        if (instance.context == null && context != null) instance.context = context.getApplicationContext();
        return instance;
    }

    public void init(Application application) {
        if (application != null) context = application;
    }

    /** Downloads now, into saveDir, under the address's file name; null on failure. */
    public File download(String url, String saveDir, boolean overwrite) {
        return download(url, saveDir, null, overwrite, null, null);
    }

    /** Downloads now, into dir/fileName; null on failure. */
    public File download(String url, String saveDir, String fileName) {
        return download(url, saveDir, fileName, true, null, null);
    }

    /** Downloads in the background into saveDir (file name from the address unless given). */
    public void download(final String url, final String fileName, final String saveDir, final boolean overwrite,
                         final DLTaskListener listener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final String[] error = new String[1];
                final File f = download(url, saveDir, fileName, overwrite, listener, error);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        if (f != null) listener.onFinish(f);
                        else listener.onError(error[0] == null ? "download failed" : error[0]);
                    }
                });
            }
        });
    }

    private File download(final String url, final String saveDir, String fileName, boolean overwrite,
                          final DLTaskListener listener, String[] error) {
        if (url == null || saveDir == null) {
            if (error != null) error[0] = "no url or folder";
            return null;
        }
        String name = fileName == null || fileName.length() == 0 ? FileUtil.getFileName(url) : fileName;
        File dir = new File(saveDir);
        dir.mkdirs();
        File target = new File(dir, name);
        if (target.exists() && !overwrite) return target;
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(url, saveDir);
                }
            });
        }
        File tmp = new File(dir, name + ".tmp");
        Response response = null;
        try {
            response = HttpHelper.getClient().newCall(new Request.Builder().url(HttpHelper.applyBaseUrl(url)).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                if (error != null) error[0] = "HTTP " + response.code();
                return null;
            }
            final long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                int lastPct = -1;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null && total > 0) {
                        final int pct = (int) (done * 100 / total);
                        if (pct != lastPct) {
                            lastPct = pct;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(pct, 100);
                                }
                            });
                        }
                    }
                }
            } finally {
                out.close();
            }
            if (target.exists()) target.delete();
            if (!tmp.renameTo(target)) {
                if (error != null) error[0] = "cannot move " + tmp;
                return null;
            }
            return target;
        } catch (Exception e) {
            LogUtils.d("DLManager", "download failed: " + url, e);
            if (error != null) error[0] = e.getMessage();
            tmp.delete();
            return null;
        } finally {
            if (response != null) response.close();
        }
    }
}
