/*
 * Loads keyword-to-image emoticon configs, caches their images on external storage, and picks
 * which images to show for a topic title. ensureConfLoaded starts one background load: it fetches
 * the config newer than the stored stamp, falls back to the locally saved config on failure, and
 * then downloads any image not yet on disk. searchBitmaps later matches a title against the
 * in-memory list and decodes the cached files of the best match. emoticonList is shared between
 * the loader thread and callers and is guarded by the instance monitor, which the synchronized
 * searchBitmaps also holds.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.manager.EmoticonRainManager;
import com.velmefen.seeyou.ui.activity.community.model.EmoticonRainConfModel;
import com.velmefen.seeyou.ui.activity.community.model.EmoticonRainConfModel.EmoticonModel;
import com.velmefen.seeyou.ui.activity.community.util.HttpResultUtils;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.download.bizs.DLManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.MD5Utils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述：表情雨功能的controller
 */

public class EmoticonRainController extends CommunityBaseController {

	@SuppressLint("StaticFieldLeak")
	private volatile static EmoticonRainController instance;
	/**
	 * Only touched inside synchronized(this) blocks or the synchronized searchBitmaps, which sorts
	 * it in place and writes each model's index.
	 */
	private final List<EmoticonModel> emoticonList = new ArrayList<>(); // 表情配置
	private Context context;
	private CommunityHttpManager httpManager;
	private EmoticonRainManager rainManager;
	private boolean loaded; // 是否加载过配置

	private EmoticonRainController() {
		context = QuavolixFramework.getContext();
		httpManager = new CommunityHttpManager(context);
		rainManager = new EmoticonRainManager(context);
	}

	public static EmoticonRainController getInstance() {
		if (instance == null) {
			synchronized (EmoticonRainController.class) {
				if (instance == null) {
					instance = new EmoticonRainController();
				}
			}
		}
		return instance;
	}

	public void ensureConfLoaded() {
		if (!loaded) {
			// The flag is set before the request, so a failed load is never retried through this
			// method for the life of the singleton.
			loaded = true;
			loadConfFromServer();
		}
	}

	/**
	 * 加载表情雨配置
	 */
	private void loadConfFromServer() {
		submitCommunityTask("load-conf-image", new HttpRunnable() {
			@Override
			public void run() {
				// The stored stamp is sent with the request, and the stamp returned on success
				// replaces it.
				long stamp = rainManager.getConfStamp();
				HttpResult<LingganDataWrapper<EmoticonRainConfModel>> result = httpManager.getEmoticonRainConfig(getHttpHelper(), stamp);
				if (HttpResultUtils.isSuccessWithData(result)) {
					EmoticonRainConfModel model = result.getResult().getData();
					// 更新配置时间戳
					rainManager.setConfStamp(model.time);
					// 使用服务器配置的表情信息
					rainManager.saveEmoticons(model.conf);
					// The list is replaced as a whole under the lock, so a concurrent
					// searchBitmaps sees either the old set or the new one, never a mix.
					synchronized (EmoticonRainController.this) {
						emoticonList.clear();
						emoticonList.addAll(model.conf);
					}
				} else {
					// 读取本地配置的表情信息
					List<EmoticonModel> cached = rainManager.getEmoticons();
					if (cached != null) {
						synchronized (EmoticonRainController.this) {
							emoticonList.clear();
							emoticonList.addAll(cached);
						}
					}
				}
				// 下载配置的图片
				List<EmoticonModel> snapshot;
				synchronized (EmoticonRainController.this) {
					// A copy is taken so that the slow download loop runs without holding the
					// lock.
					snapshot = new ArrayList<>(emoticonList);
				}
				downloadImages(snapshot);
			}
		});
	}

	private void downloadImages(List<EmoticonModel> emoticonList) {
		if (emoticonList == null || emoticonList.size() == 0) {
			return;
		}
		File sdDir = Environment.getExternalStorageDirectory();
		// Images live in a folder named after the package plus "_rain" at the external storage
		// root, and getCachedFile resolves the same folder when reading.
		File dir = new File(sdDir, getImageDirName());
		// 如果目录已经存在，不用再创建目录；如果无法创建目录，不再下载图片
		if (!dir.exists() && !dir.mkdir()) {
			return;
		}

		for (EmoticonModel model : emoticonList) {
			if (model.images == null) {
				continue;
			}
			for (String url : model.images) {
				// 目标文件可能已经存在
				String fileName = getImageFileName(url);
				// Files are named by the MD5 of their URL, so a URL always maps to the same file,
				// and an existing file skips the download.
				File image = new File(dir, fileName);
				if (!image.exists()) {
					// 下载图片
					DLManager.getInstance(context).download(url, dir.getAbsolutePath(), fileName);
				}
			}
		}
	}

	private String getImageFileName(String url) {
		return StringUtils.isEmpty(url) ? "" : MD5Utils.md5(url.getBytes());
	}

	/**
	 * 根据帖子标题内容，搜索关键字，返回对应关键字绑定的图片列表
	 *
	 * @param title 帖子标题
	 * @return 搜索到关键字，返回对应的图片列表；否则返回空列表
	 */
	public synchronized List<Bitmap> searchBitmaps(String title) {
		List<Bitmap> bitmaps = new ArrayList<>();
		if (StringUtils.isEmpty(title)) {
			return bitmaps;
		}
		for (EmoticonModel model : emoticonList) {
			// 搜索不到索引为-1；搜索到索引不可能为负
			if (StringUtils.isEmpty(model.key)) {
				// 避免无效key被映射到
				model.index = -1;
			} else {
				// indexOf gives the first position of the key in the title, or -1. For example,
				// title "good day" with keys "day" and "good" sets 5 and 0.
				model.index = title.indexOf(model.key);
			}
		}

		// 按搜索到的索引排序；越小越优先，负数无效
		Collections.sort(emoticonList, new Comparator<EmoticonModel>() {
			@Override
			public int compare(EmoticonModel lhs, EmoticonModel rhs) {
				// Sorting ascending by index puts unmatched models (-1) first and then the
				// earliest match, so in the example "good" is tried before "day".
				return lhs.index - rhs.index;
			}
		});

		for (EmoticonModel model : emoticonList) {
			// 有效索引，并且，在开始时间和结束时间区间内
			if (model.index >= 0 && isActive(model)) {
				// The first matching, active model that yields at least one decoded bitmap wins.
				// If none of its files are on disk yet, the loop moves on to the next match, and
				// an empty list comes back when nothing qualifies.
				bitmaps = loadBitmaps(model.images);
				if (bitmaps != null && bitmaps.size() > 0) {
					break;
				}
			}
		}
		return bitmaps;
	}

	private boolean isActive(EmoticonModel model) {
		if (model != null) {
			// start_at and end_at are compared in seconds, with both bounds inclusive.
			long now = System.currentTimeMillis() / 1000;
			return now >= model.start_at && now <= model.end_at;
		}
		return false;
	}

	private List<Bitmap> loadBitmaps(List<String> images) {
		List<Bitmap> bitmaps = new ArrayList<>();
		if (images != null) {
			for (String url : images) {
				File imageFile = getCachedFile(getImageFileName(url));
				// 图片尚未下载
				if (!imageFile.exists()) {
					continue;
				}
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first decode only reads the image size, so the sample size can be chosen
					// before any pixels are allocated.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
					options.inSampleSize = calcSampleSize(options);
					// RGB_565 uses two bytes per pixel, half of ARGB_8888.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
					if (bitmap != null) {
						bitmaps.add(bitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bitmaps;
	}

	private int calcSampleSize(BitmapFactory.Options options) {
		// Example: with a 100 px target, a 450x300 image gives max(4, 3) = 4. A 450x80 image stays
		// at 1, because both sides must exceed the target.
		int size = context.getResources().getDimensionPixelSize(R.dimen.community_emoticon_size);
		if (options.outWidth > size && options.outHeight > size) {
			int ws = options.outWidth / size;
			int hs = options.outHeight / size;
			return Math.max(ws, hs);
		}
		return 1;
	}

	private File getCachedFile(String fileName) {
		File dir = Environment.getExternalStorageDirectory();
		dir = new File(dir, getImageDirName());
		return new File(dir, fileName);
	}

	private static String getImageDirName() {
		return QuavolixFramework.getContext().getPackageName() + "_rain";
	}
}
