package com.oblatia.framework.ui.webview;

import android.content.Context;

import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads the files (apps) that web pages link to, with a notification of the progress, and
 * tells its listeners each step with the extra data of the page that asked.
 */
public class WebViewDownloadManager {

    /** Hears the steps of the web pages' downloads. */
    public interface onWebViewDownloadListener {
        void onDownload(DownloadStatus status, DownloadConfig config, WebViewParamsExtra extra);
    }

    private final Context context;
    private final List<onWebViewDownloadListener> listeners = new CopyOnWriteArrayList<>();
    private DownloadReceiver receiver;

    public WebViewDownloadManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void addListener(onWebViewDownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(onWebViewDownloadListener listener) {
        listeners.remove(listener);
    }

    /** Downloads the file at url, showing the progress; an APK opens the installer at the end. */
    public void download(String url) {
        ensureReceiver();
        DownloadConfig config = new DownloadConfig();
        config.url = url;
        config.isShowNotificationProgress = true;
        config.notify_title = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        config.installApkAfterDownload = true;
        config.object = WebViewController.getInstance().getWebViewParamsExtra();
        DownloadManager.getInstance().download(context, config);
    }

    private void ensureReceiver() {
        if (receiver != null) {
            return;
        }
        receiver = new DownloadReceiver(context) {
            @Override
            public void onReceive(DownloadStatus status, DownloadConfig config) {
                WebViewParamsExtra extra = config.object instanceof WebViewParamsExtra
                        ? (WebViewParamsExtra) config.object : new WebViewParamsExtra();
                for (onWebViewDownloadListener l : listeners) {
                    l.onDownload(status, config, extra);
                }
            }
        };
    }
}
