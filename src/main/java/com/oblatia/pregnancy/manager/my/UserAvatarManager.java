/*
 * Manages the user's avatar picture. Uploads get a token from the server, copy the picture into
 * the uploader's local store and start ImageUploader. Downloads save the current picture into the
 * app cache directory under a timestamped name. Path, width and height are kept in FileStoreProxy
 * under avatar_path, avatar_width and avatar_height. The avatarDirty flag links these steps: a
 * successful upload sets it, which makes the next downloadAvatar fetch again and getAvatarSize
 * measure again, and a finished download clears it. Because the class is a singleton, all callers
 * share this one flag.
 */
package com.oblatia.pregnancy.manager.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.velmefen.yunqi.R;
import com.oblatia.framework.imageuploader.ImageUploadListener;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.event.UserInfoChangeEvent;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.pregnancy.utils.BitmapUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class UserAvatarManager extends PregnancyManager {

	/**
	 * Set after a successful upload and cleared after a successful download; while it is true,
	 * cached sizes and files are ignored.
	 */
	private boolean avatarDirty = false;

	/**
	 * These select what getAvatarSize returns; any value other than widthType is treated as
	 * height.
	 */
	private final int widthType = 1;
	private final int heightType = 2;

	@Inject
	public UserAvatarManager() {
		super();
	}

	/**
	 * Asks the server for an upload token and filename; returns null if the request throws.
	 */
	private HttpResult requestAvatarToken(HttpHelper httpHelper) {
		HttpResult httpResult = null;
		try {
			httpResult = this.requestWithoutParse(httpHelper, API.GET_USER_AVATAR_TOKEN.getUrl(), API.GET_USER_AVATAR_TOKEN.getMethod(), null);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (HttpException e2) {
			e2.printStackTrace();
		}
		return httpResult;
	}

	private void setAvatarDirty(boolean isDirty) {
		this.avatarDirty = isDirty;
	}

	public int getAvatarHeight(Context context, String avatar_name) {
		return getAvatarSize(context, avatar_name, heightType);
	}

	/**
	 * 获取头像本地路径
	 *
	 * @param fileName 图片名
	 */
	public String getAvatarLocalPath(Context context, String fileName) {
		String filePath = null;
		if (!StringUtils.isNull(fileName)) {
			File file = ImageUploaderUtil.getImageFile(context, fileName);
			// A null file from the utility is accepted as if it existed; a non-null file that is
			// missing gives null.
			if (file == null || file.exists()) {  //兼容 返回null
				filePath = ImageUploaderUtil.getLocalImagePath(context, fileName);
			}
		}
		return filePath;
	}

	private int getAvatarSize(Context context, String avatar_name, int type) {
		// The lookup uses the stored avatar_name; the avatar_name argument is only used to build
		// the fallback cache name.
		String avatarPath = getAvatarLocalPath(context, getAvatarName());
		if (StringUtils.isNull(avatarPath)) { // 备份本地路径
			String prefix = context.getCacheDir().getAbsolutePath();
			avatarPath = FileStoreProxy.getStringOrDefault("avatar_path", prefix + this.buildAvatarFileName(avatar_name), null);
			File file = new File(avatarPath);
			if (!file.exists()) {
				// -1 means no picture file could be found.
				return -1;
			}
		}


		int value = -1;
		if (type == widthType) { // 宽度
			value = FileStoreProxy.getValue("avatar_width", -1);
		} else {
			value = FileStoreProxy.getValue("avatar_height", -1);
		}
		// Dimensions are measured again when they were never stored or the avatar is dirty; this
		// does not clear the dirty flag, so every call re-measures until a download finishes.
		if (value == -1 || this.avatarDirty) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the image header is read, so no pixel memory is allocated.
			options.inJustDecodeBounds = true;
			try {
				BitmapFactory.decodeFile(avatarPath, options);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If decoding fails, BitmapFactory leaves -1 in both fields, so -1 is stored and the
			// next call tries again.
			value = type == widthType ? options.outWidth : options.outHeight;
			// Both dimensions are stored together, whichever one was asked for.
			FileStoreProxy.setValue("avatar_width", options.outWidth);
			FileStoreProxy.setValue("avatar_height", options.outHeight);
		}
		return value;
	}

	public String getAvatarName() {
		return FileStoreProxy.getValue("avatar_name");
	}

	public synchronized String downloadAvatar(Context context, String avatarDesc) {
		// Returns the path of a local avatar file; an empty avatarDesc returns the built-in
		// default picture saved as default.png.
		String prefix = context.getCacheDir().getAbsolutePath();
        // 默认头像
        String avatarPath = saveBitmapToCache(context, "default.png", ((BitmapDrawable) context
						.getResources().getDrawable(R.drawable.apk_mine_photo)).getBitmap(),
				false);
        if (!StringUtils.isNull(avatarDesc)) {
			avatarPath = FileStoreProxy.getStringOrDefault("avatar_path", prefix + this.buildAvatarFileName(avatarDesc), null);
			InputStream in = null;
			BufferedOutputStream bos = null;
			HttpURLConnection connection = null;
			try {
				File file = new File(avatarPath);
				// Files are named "/desc_millis.jpg", so with prefix "/cache" and desc "a1", a
				// path like "/cache/a1_123.jpg" matches.
				boolean sameDesc = avatarPath.startsWith(prefix + "/" + avatarDesc + "_");
                // The stored file is reused only if it exists, is not dirty and belongs to this
                // desc.
                if (file.exists() && !this.avatarDirty && sameDesc)
                    return avatarPath;

				// When the avatar is dirty or its file is missing (a stored path of a failed download,
				// even of the not-signed-in user), the old file is dropped and a new timestamped name is
				// used, so the picture never takes an address whose load already failed.
				if (this.avatarDirty || !file.exists()) {
					file.delete();
					avatarPath = prefix + this.buildAvatarFileName(avatarDesc);
					file = new File(avatarPath);
				} else if (!sameDesc) {
					// Another desc's picture stays stored until this one is written.
					file = new File(prefix + this.buildAvatarFileName(avatarDesc));
				}

				// Appending the current time makes every request URL different, so an earlier
				// response is never reused.
				String url = StringUtils.concat(ImageUploaderUtil.getRemoteUrl(avatarDesc), "?", System.currentTimeMillis());
				url = BitmapUtils.buildThumbnailUrl(url, 360, 360, 100);
				URL url1 = new URL(url);
				URLConnection urlConn = url1.openConnection();
				connection = (HttpURLConnection) urlConn;
				in = connection.getInputStream();
				// If the stream cannot be decoded, bitmap is null and compress throws. The catch
				// block then handles it, and the method returns the path chosen above, which may
				// not exist.
				Bitmap bitmap = BitmapFactory.decodeStream(in);

				bos = new BufferedOutputStream(
						new FileOutputStream(file));
				// The picture is re-encoded as JPEG to match the .jpg file name, whatever format
				// the server sent.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
				in.close();

				avatarPath = file.getPath();
				// The new path is stored only after the file has been fully written.
				FileStoreProxy.setValue("avatar_path", avatarPath);
				// 设置宽高
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// Measuring now fills the size cache, so getAvatarSize can skip decoding later.
				BitmapFactory.decodeFile(avatarPath, options);
				FileStoreProxy.setValue("avatar_width", options.outWidth);
				FileStoreProxy.setValue("avatar_height", options.outHeight);
				setAvatarDirty(false);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// These closes cover the exception paths, where the streams inside the try were
				// never closed.
				try {
					if (bos != null)
						bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (in != null)
						in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (connection != null)
					connection.disconnect();
			}
		}
		return avatarPath;
	}

	/**
	 * The name starts with a slash so it can be appended directly to the cache directory path; the
	 * millisecond suffix makes each call produce a new name.
	 */
	private String buildAvatarFileName(String avatarDesc) {
		StringBuilder sb = new StringBuilder();
		sb.append("/");
		sb.append(avatarDesc);
		sb.append("_");
		sb.append(System.currentTimeMillis());
		sb.append(".jpg");
		return sb.toString();
	}

	/**
	 * Returns null if the bitmap is null or the name is empty. Otherwise it returns the path even
	 * if writing failed, and it skips writing when the file exists and forceWrite is false.
	 */
	private String saveBitmapToCache(Context context, String fileName,
			Bitmap bitmap, boolean forceWrite) {
		String path = null;
		if (bitmap != null && !StringUtils.isNull(fileName)) {
			StringBuilder sb = new StringBuilder();
			sb.append(context.getCacheDir().getAbsolutePath());
			sb.append("/");
			sb.append(fileName);
			path = sb.toString();
			try {
				File file = new File(path);
				if (forceWrite || !file.exists()) {
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(file));
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					bos.flush();
					bos.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return path;
	}

	/**
	 * Failures are rethrown as IllegalStateException, which uploadAvatar's catch block turns into
	 * onFail.
	 */
	private void copyFile(File src, File dst) {
		BufferedInputStream inReader = null;
		BufferedOutputStream outReader = null;
		try {
			inReader = new BufferedInputStream(new FileInputStream(src));
			outReader = new BufferedOutputStream(new FileOutputStream(dst));
			byte[] buffer = new byte[2048];

			int bytesRead = 0;
			while ((bytesRead = inReader.read(buffer)) != -1) {
				outReader.write(buffer, 0, bytesRead);
			}
			outReader.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		} catch (IOException e2) {
			e2.printStackTrace();
			throw new IllegalStateException(e2);
		} finally {
			try {
				if (inReader != null)
					inReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (outReader != null)
					outReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 上传头像
	 */
	public void uploadAvatar(HttpHelper httpHelper, final File file,final long file_length,
							 final ImageUploadListener listener) {
		// The steps must run in order: get the token, read filename and upload_token, copy the
		// file to the uploader's path for that filename, then start the upload with a model that
		// points at that copy.
		try {
			HttpResult returnUserMap = this.requestAvatarToken(httpHelper);
			// When the token request fails, the upload never starts and the listener is told of
			// the failure.
			if (returnUserMap != null && returnUserMap.isSuccess()) {
				JSONObject json = new JSONObject(returnUserMap.getResult().toString());
                // optString returns an empty string, never null, when the key is missing.
                String fileName = json.optString("filename");
                if (fileName != null && !fileName.contains(".jpg")) { // 判断fileName是否含.jpg

				}
				String token = json.optString("upload_token");
				// The uploader reads its own copy, stored under the server-given filename, rather
				// than the caller's file.
				copyFile(file, ImageUploaderUtil.getImageFile(PregnancyApp.getContext(), fileName));
				final UnUploadPicModel unUpload = new UnUploadPicModel();
				unUpload.strFileName = fileName;
				unUpload.strFilePathName = ImageUploaderUtil.getLocalImagePath(PregnancyApp.getContext(), fileName);
				unUpload.strToken = token;

				ImageUploader.getInstance().uploadPic(unUpload, UploadParams.newBuilder().a(true).withThumbnail(true).a(file_length).setSync(false).a(ImageupLoaderType.OSS.value()).a(),
						new ImageUploadListener() {
							@Override
							public void onSuccess(String url) {
								// Marking the avatar dirty makes the next downloadAvatar and
								// getAvatarSize fetch and measure the new picture.
								UserAvatarManager.this.setAvatarDirty(true);
								EventBus.getDefault().post(new UserInfoChangeEvent(1, true));
								if (listener != null)
									listener.onSuccess(url);
							}

							@Override
							public void onFail(String strFileName, String strUrl,
											   String strThumbUrl) {
								// On failure the dirty flag is left alone, so the old cached
								// picture stays in use.
								EventBus.getDefault().post(new UserInfoChangeEvent(1, false));
								if (listener != null)
									listener.onFail(strFileName, strUrl, strThumbUrl);
							}

							@Override
							public void onProcess(String strFileName, int percent) {
								if (listener != null)
									listener.onProcess(strFileName, percent);
							}
						});
			} else if (listener != null) {
				// A failed or null token response reports onFail with all arguments null.
				listener.onFail(null, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a JSON or copy failure, also reaches the listener as onFail
			// with null arguments.
			if (listener != null)
				listener.onFail(null, null, null);
		}
	}

	/**
	 * 获取用户头像状态
	 */
	public HttpResult getUserStatus(HttpHelper httpHelper) {
		HttpResult httpResult = null;
		try {
			Map<String, String> maps = new HashMap<String, String>();
			// The request asks only for the avatar status; any exception leaves the result null.
			maps.put("type", "avatar");
			RequestParams param = new RequestParams(maps);
			httpResult = this.requestWithoutParse(httpHelper, API.GET_USER_STATU.getUrl(), API.GET_USER_STATU.getMethod(), param);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (HttpException e2) {
			e2.printStackTrace();
		}
		return httpResult;
	}

}
