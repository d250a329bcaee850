/*
 * Downloads an APK update in the background and reports progress in one status-bar notification
 * with id 0. start2 stores the caller's context and starts the service with the URL.
 * onStartCommand resolves the target file, posts a starting notification and runs updateRunnable
 * on a new thread. That thread writes the file through download, then signals the main-thread
 * handler, which turns the notification into an install prompt or a failure message.
 */
package com.oblatia.pregnancy.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.velmefen.yunqi.R;
import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.pregnancy.manager.VersionManager;
import com.oblatia.pregnancy.ui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;

/**
 * 启动后台下载更新；
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
    @Inject
    VersionManager versionManager;

    @Override
    public void onCreate() {
        super.onCreate();
    }
    /**
     * Set by start2 and read in onStartCommand to reach QiniuController, so the service is
     * expected to be started through start2.
     */
    private static Context context;
	public static void start2(Context cx, String url) {
		UpdateService.context=cx;
		Intent startIntent = new Intent(cx, UpdateService.class);
		startIntent.putExtra("url", url);
		cx.startService(startIntent);
	}

	File apkFile = null;
	/** 状态栏通知管理类 */
	NotificationManager manager = null;
	/** 通知栏通知 */
	Notification notification = null;
	/** 下载内容的意向 */
	PendingIntent contentIntent = null;
	private static final int MSG_DOWNLOAD_DONE = 0;
	private static final int MSG_DOWNLOAD_FAILED = 1;
	/** 下载链接地址 */
	private String downloadUrl;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWNLOAD_DONE:
				// On success the notification becomes auto-cancelling, and tapping it opens the
				// downloaded file with the package-archive MIME type. FLAG_ACTIVITY_NEW_TASK is
				// needed because the launch comes from outside an activity.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				Uri uri = Uri.fromFile(apkFile);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				contentIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);
				notification.defaults = Notification.DEFAULT_SOUND;// 铃声提醒
				notification.setLatestEventInfo(UpdateService.this, getResources().getString(R.string.app_name), "下载完成,点击安装。", contentIntent);
				manager.notify(0, notification);
				stopService(updateIntent);

				break;
			case MSG_DOWNLOAD_FAILED:
				notification.setLatestEventInfo(UpdateService.this, getResources().getString(R.string.app_name), "下载失败，请重试。", contentIntent);
				manager.notify(0, notification);
				stopService(updateIntent);

				break;
			default:
				stopService(updateIntent);
				break;
			}
		}
	};

	/** 下载更新 */
	private class updateRunnable implements Runnable {
		Message message;

		public updateRunnable() {
			// The message is obtained from handler up front, so it is delivered on the thread
			// where the handler was created, the one that constructed the service.
			message = handler.obtainMessage();
		}

		@Override
		public void run() {
			// what starts as DONE and is switched to FAILED only if download throws; a zero-byte
			// download sends no message at all.
			message.what = MSG_DOWNLOAD_DONE;
			try {
				long downloadSize = download(downloadUrl, apkFile);
				if (downloadSize > 0) {
					// 下载成功
					handler.sendMessage(message);
					if (versionManager != null) {
						// The download state is saved only after the success message is queued,
						// and only when injection has supplied versionManager.
						versionManager.saveDownloadState(downloadUrl, apkFile.getAbsolutePath());
					}
					}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = MSG_DOWNLOAD_FAILED;
				handler.sendMessage(message);
			}
		}
	}
	/** 点击通知后所跳转的界面 */
	Intent updateIntent = null;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			downloadUrl = intent.getStringExtra("url");
            apkFile = QiniuController.getInstance(context).getPicLocalFile("ExampleClient_Pregnancy_Update.apk");

			// With no target file, the service skips the download and posts no notification.
			if (apkFile == null) {
                return super.onStartCommand(intent, flags, startId);
            }
			if (!apkFile.exists()) {
                apkFile.createNewFile();
			}
			manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();
			updateIntent = new Intent(this,MainActivity.class);
			contentIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
			notification.icon = R.drawable.icon;
			/** 通知上显示的文字内容 */
			String happyTitle = "开始下载";
			notification.tickerText = happyTitle;
			notification.setLatestEventInfo(this, getResources().getString(R.string.app_name), "0%", contentIntent);
			manager.notify(0, notification);
			Thread t = new Thread(new updateRunnable());
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 下载
	 * 
	 * @param url
	 *            下载链接
	 * @param outFile
	 *            输出文件
	 * @return 已下载的字节数
	 * @throws Exception
	 */
	private long download(String url, File outFile) throws Exception {
		long downloadSize = 0;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			URL mUrl = new URL(url);
			conn = (HttpURLConnection) mUrl.openConnection();
			conn.setRequestProperty("User-Agent", "PacificHttpClient");
			conn.setConnectTimeout(10 * 1000);
			// Timeouts of 10 s to connect and 20 s per read turn a stalled server into an
			// exception, which the runnable reports as a failure.
			conn.setReadTimeout(20 * 1000);
			int length = conn.getContentLength();
			// Only 404 is rejected explicitly; for other error statuses getInputStream throws,
			// which ends the same way.
			if (conn.getResponseCode() == 404) {
				// 如果不可用就抛出异常
				throw new Exception("fail!");
			} else {
				is = conn.getInputStream();
			}
			// Passing false truncates any earlier content of the file before writing.
			fos = new FileOutputStream(outFile, false);
			byte[] buffer = new byte[4096];
			int readSize = 0;
			int i = 0;
			while ((readSize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readSize);
				downloadSize += readSize;
				// 每增加5%才刷新一次通知，避免频繁刷新
				if (i == 0 || (int) (100 * downloadSize / length) - 5 > i) {
					i += 5;
					notification.setLatestEventInfo(UpdateService.this, "正在下载", (int) (downloadSize * 100 / length) + "%", contentIntent);
					manager.notify(0, notification);
				}
			}
		} finally {
			// Runs on success and on failure, releasing the connection and both streams before the
			// result or exception leaves.
			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}

		return downloadSize;
	}

}
