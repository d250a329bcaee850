package com.oblatia.framework.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.framework.util.CacheDisc;
import com.oblatia.sdk.common.download.bizs.DLManager;
import com.oblatia.sdk.common.download.interfaces.DLTaskListener;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Runs downloads in the background through the SDK's download manager and tells the live
 * {@link DownloadReceiver}s how they go; optionally shows the progress in a notification and opens
 * the installer for a downloaded APK. A URL that is already downloading is not started twice.
 */
public class DownloadManager {
    private static final String CHANNEL = "download";
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final List<DownloadReceiver> receivers = new CopyOnWriteArrayList<DownloadReceiver>();
    private final Set<String> running = new CopyOnWriteArraySet<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public static DownloadManager a() {
        return INSTANCE;
    }

    void addReceiver(DownloadReceiver receiver) {
        receivers.add(receiver);
    }

    void removeReceiver(DownloadReceiver receiver) {
        receivers.remove(receiver);
    }

    public boolean isDownloading(String url) {
        return url != null && running.contains(url);
    }

    public void download(Context context, DownloadConfig config) {
        startDownload(context, config);
    }

    public void start(Context context, DownloadConfig config) {
        startDownload(context, config);
    }

    public void a(Context context, DownloadConfig config) {
        startDownload(context, config);
    }

    public void startDownload(Context context, final DownloadConfig config) {
        if (config == null || TextUtils.isEmpty(config.url) || !running.add(config.url)) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (TextUtils.isEmpty(config.dirPath)) {
            config.dirPath = CacheDisc.getDownloadDir(app);
        }
        final int notifyId = config.url.hashCode();
        DLManager.getInstance(app).download(config.url, config.fileName, config.dirPath, config.isForceReDownload,
                new DLTaskListener() {
                    @Override
                    public void onStart(String url, String saveDir) {
                        config.progress = 0;
                        notifyReceivers(DownloadStatus.DOWNLOAD_START, config);
                        showNotification(app, config, notifyId, false);
                    }

                    @Override
                    public void onProgress(int progress, int total) {
                        int percent = total > 0 ? progress * 100 / total : progress;
                        if (percent == config.progress) {
                            return;
                        }
                        config.progress = percent;
                        if (config.isBrocastProgress) {
                            notifyReceivers(DownloadStatus.DOWNLOAD_ING, config);
                        }
                        showNotification(app, config, notifyId, false);
                    }

                    @Override
                    public void onFinish(File file) {
                        running.remove(config.url);
                        config.progress = 100;
                        config.file = file;
                        showNotification(app, config, notifyId, true);
                        notifyReceivers(DownloadStatus.DOWNLOAD_COMPLETE, config);
                        if (config.installApkAfterDownload && file != null && file.getName().endsWith(".apk")) {
                            install(app, file);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        running.remove(config.url);
                        cancelNotification(app, notifyId);
                        notifyReceivers(DownloadStatus.DOWNLOAD_FAIL, config);
                    }
                });
    }

    private void notifyReceivers(final DownloadStatus status, final DownloadConfig config) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (DownloadReceiver receiver : receivers) {
                    try {
                        receiver.onReceive(status, config);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    private void showNotification(Context context, DownloadConfig config, int id, boolean done) {
        if (!config.isShowNotificationProgress) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = config.notify_icon_res != 0 ? config.notify_icon_res : context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_sys_download)
                .setContentTitle(config.notify_title == null ? "" : config.notify_title)
                .setContentText(config.progress + "%")
                .setOngoing(!done)
                .setAutoCancel(done);
        if (!done) {
            builder.setProgress(100, config.progress, false);
        }
        manager.notify(id, builder.build());
    }

    private void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    private void install(Context context, File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
