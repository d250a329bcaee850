/*
 * Builds download requests for DownloadManager. download saves into the public DCIM folder,
 * creating it if needed, with progress broadcasts and a forced re-download. downloadSimple sets
 * only the URL and leaves the remaining fields as DownloadConfig creates them.
 */
package com.velmefen.baby.ui.utils;

import android.content.Context;
import android.os.Environment;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;

import java.io.File;

public class BabyFileDownloadUtil {
	
	private static BabyFileDownloadUtil instance;
	
	public static BabyFileDownloadUtil getInstance() {
		if(instance == null) {
			instance = new BabyFileDownloadUtil();
		}
		return instance;
	}
	
	private BabyFileDownloadUtil() {
		
	}
	
	
	/**
	 * 下载文件到DCIM目录，广播下载进度并强制重新下载
	 * @param url
	 * @param object
	 */
	public void download(Context ctx, String url, Object object) {
		DownloadConfig downloadConfig = new DownloadConfig();
		downloadConfig.url = url;
		// The path is the external storage root joined with the DCIM folder name; mkdirs also
		// creates any missing parent folders.
		downloadConfig.dirPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM;
		File downloadDir = new File(downloadConfig.dirPath);
		if(!downloadDir.exists()) {
			downloadDir.mkdirs();
		}
		// The caller's object is stored as is on the config for DownloadManager.
		downloadConfig.object = object;
		downloadConfig.isBrocastProgress = true;
		downloadConfig.notify_icon_res = R.drawable.all_more_icon_save;
		downloadConfig.isForceReDownload  = true;
		downloadConfig.installApkAfterDownload  = false;
		DownloadManager.getInstance().download(ctx, downloadConfig);
	}
	/**
	 * 简单下载，只设置url
	 *
	 * @param url
	 */
	public void downloadSimple(Context ctx, String url) {
		// No folder, icon or broadcast settings are made here, so each comes from the
		// DownloadConfig defaults.
		DownloadConfig downloadConfig = new DownloadConfig();
		downloadConfig.url = url;
		DownloadManager.getInstance().download(ctx, downloadConfig);
	}
}
