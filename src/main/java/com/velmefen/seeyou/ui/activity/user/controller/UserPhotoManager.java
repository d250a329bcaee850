/*
 * Manages the signed-in user's avatar: uploading a picked image, keeping a local copy, checking
 * the server for a newer one, and showing it in a round image view. An upload moves the picked
 * file to a per-user-type avatar file, uploads it, and on success stores that file's name as the
 * account's head pic; on failure it moves the file back. The stored head pic name is what
 * getLocalPhotoPath and getRemotePhotoUrl read, and downloads are renamed into the same avatar
 * file that uploads use. SharedPreferences keys are suffixed with the user type, so each user type
 * keeps its own flags and ETag.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.oblatia.app.common.util.ImageUtils;
import com.oblatia.framework.common.App;
import com.oblatia.framework.imageuploader.ImageUploadListener;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.listener.OnPhotoHDListener;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.framework.util.CacheDisc;
import com.oblatia.sdk.common.download.bizs.DLManager;
import com.oblatia.sdk.common.download.interfaces.DLTaskListener;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.volley.Cache;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

/**
 * 管理用户头像
 */
public class UserPhotoManager extends UserBaseManager {

    public static final String PHOTO_HOST = "www.mp.example/";
    public static final String QUERY_MARK = "?";

    private static UserPhotoManager instance;

    private static final String TAG = "UserPhotoManager";

    /**
     * Created on the first call and then reused.
     */
    public static UserPhotoManager getInstance() {
        if (instance == null) {
            instance = new UserPhotoManager();
        }
        return instance;
    }

    /**
     * 保存是否完整上传头像成功状态值
     */
    public boolean isUploadSuccess(Context context) {
        // Each user type reads its own key, and a key never written reads as false.
        return SharedPreferencesUtil.getBoolean(context, "is_upload_success_" + getUserType(), false);
    }

    public void setUploadSuccess(Context context, boolean success) {
        SharedPreferencesUtil.putBoolean(context, "is_upload_success_" + getUserType(), success);
    }

    // 是否上传中
    private boolean uploadInProgress = false;

    /**
     * 上传头像，结果通过OnUserPhotoListener#onResult回调
     */
    public void uploadUserPhoto(Context context, String fileName, OnUserPhotoListener listener) {
        // Precondition failures reach the listener as onResult(false), the same result an upload
        // failure gives.
        try {
            uploadUserPhotoInternal(context, fileName, listener);
        } catch (TaskFailException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onResult(false);
            }
        }
    }

    /**
     * @throws TaskFailException 文件名为空、文件不存在或重命名失败
     */
    private void uploadUserPhotoInternal(final Context context, @NonNull String fileName, final OnUserPhotoListener listener) throws TaskFailException {
        // A null or empty name fails before any file is touched.
        if (StringUtils.isNull(fileName)) {
            Log.i(TAG, "uploadUserPhoto: fileName==null");
            throw new TaskFailException();
        }
        final File srcFile = ImageUploaderUtil.getImageFile(context, fileName);

        if (!srcFile.exists()) {
            Log.i(TAG, "uploadUserPhoto: srcFile not exist: " + fileName);
            throw new TaskFailException();
        }

        // The source is moved, not copied. Until onFail moves it back, the picked image exists
        // only at the avatar path.
        final File avatarFile = getAvatarFile(context);
        if (! srcFile.renameTo(avatarFile)) {
            LogUtils.i(TAG, "重命名失败，地址为：" + avatarFile.getAbsolutePath() + "-->原地址为：" + srcFile.getAbsolutePath());
            throw new TaskFailException();
        }
        UnUploadPicModel model = new UnUploadPicModel();
        // The chained assignment fills the model and also keeps the name for the success callback.
        final String avatarName = model.strFileName = avatarFile.getName();
        model.strFilePathName = avatarFile.getAbsolutePath();
        // Upload options are the user type, the OSS uploader type and a thumbnail request, built
        // through the builder's a(...) calls.
        UploadParams mUploadParams = UploadParams.newBuilder().a(true).a((long)getUserType()).a(ImageupLoaderType.OSS.value()).withThumbnail(true).a();
        ImageUploader.getInstance().uploadPic(model, mUploadParams, new ImageUploadListener() {
            @Override
            public void onSuccess(String key) {
                // From now on, getLocalPhotoPath and getRemotePhotoUrl are derived from this name.
                AccountHelper.getInstance(context).setHeadPic(avatarName);
                if (listener != null) {
                    listener.onResult(true);
                }
            }

            @Override
            public void onProcess(String key, int percent) {
            }

            @Override
            public void onFail(String key, String msg1, String msg2) {
                // Puts the picked image back at its original path. The rename result is not
                // checked.
                avatarFile.renameTo(srcFile);
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
    }

    /**
     * 上传头像结果回调
     */
    public interface OnUserPhotoListener {
        void onResult(boolean success);
    }

    /**
     * One avatar file per user type. For example, user type 1 asks getImageFile for the name
     * "avatar_1".
     */
    private File getAvatarFile(Context context) {
        return ImageUploaderUtil.getImageFile(context, "avatar_" + getUserType());
    }

    /**
     * 检测头像更新
     */
    public void checkUserPhotoUpdate(final Context context) {
        try {
            final Context appContext = context.getApplicationContext();
            final UserController controller = UserController.getInstance();
            // Offline or logged-out calls return quietly with no request made.
            if (! NetWorkStatusUtils.isNetworkAvailable(appContext) || ! controller.isLogin(appContext)) {
                return;
            }

            if (!AccountHelper.getInstance(context).hasHeadPic()) {
                return;
            }

            // An empty string here means there is no head pic name to resolve.
            final String remoteUrl = getRemotePhotoUrl(context);
            if (StringUtils.isNull(remoteUrl)) {
                return;
            }

            // The ETag is read on the calling thread before the task is queued. It is empty when
            // none is saved or the read throws.
            final String etag = getSavedEtag(appContext);
            ThreadUtil.addTaskForBackground(appContext, new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    // Runs off the main thread and sends the saved ETag so the server can answer
                    // 304 when nothing changed.
                    return AccountManager.getInstance().fetchIfModified(appContext, remoteUrl, etag);
                }

                @Override
                public void onFinish(Object taskResult) {
                    try {
                        HttpResult result = (HttpResult)taskResult;
                        LogUtils.i("获取图片信息返回码："+result.getStatusCode());

                        // A 200 means the photo changed. The photo is downloaded either way, and
                        // the new ETag is saved once the download finishes, when headers exist.
                        // A 304 keeps the local copy, and other codes are ignored.
                        if (result.getStatusCode() == 200) {
                            // The response's cache entry is captured here so the download callback
                            // can read this response's headers later.
                            final Cache.Entry entry = result.getEntry();
                            downloadAvatar(appContext, getRemotePhotoUrl(appContext), new Callback() {
                                @Override
                                public void onDownloaded(File f) {
                                    if (entry != null && entry.responseHeaders != null && entry.responseHeaders.size() > 0) {
                                        // The header is looked up by the exact key "ETag".
                                        String etag = entry.responseHeaders.get("ETag");
                                        LogUtils.i(TAG, "获取图片Etag为："+etag);
                                        saveEtag(appContext, etag);
                                    }
                                }
                            });
                        } else if (result.getStatusCode() == 304) {
                            LogUtils.i(TAG, "图片没有更新，不用处理");
                        }
                    } catch (Exception e) {
                        // A null result or any other failure ends up here and is only logged.
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 是否大头像
     */
    public boolean isBigBitmap(Bitmap bitmap) {
        // A null bitmap counts as not big.
        if (bitmap != null) {
            LogUtils.i(TAG, "isBigUserPhoto width:" + bitmap.getWidth() + "-->height:" + bitmap.getHeight());
            return isBigSize(bitmap.getHeight(), bitmap.getWidth());
        }
        return false;
    }

    /**
     * 宽或高不小于200，即认为是大图
     */
    private boolean isBigSize(int height, int width) {
        // Either side is enough: 200x50 is big, while 199x199 is not.
        return width >= 200 || height >= 200;
    }

    /**
     * 是否为大头像，状态保存在sp中
     */
    public boolean isBigUserPhotoSaved(Context context){
        // Persisted per user type, and it defaults to false.
        return SharedPreferencesUtil.getBoolean(context,"is_big_user_photo_"+getUserType(),false);
    }

    public void setBigUserPhotoSaved(Context context,boolean isBig){
        SharedPreferencesUtil.putBoolean(context,"is_big_user_photo_"+getUserType(),isBig);
    }


    /**
     * 作用：显示我的头像
     * 先显示默认头像；如果有头像，则获取本地图片，本地无图片则下载
     */
    public void showMyPhoto(final Activity activity, final RoundedImageView imageView, final int placeholderRes, final OnPhotoHDListener listener) {
        // Everything below runs on the UI thread, so the caller may be on any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                imageView.setCornerRadius(10.0f);
                imageView.setOval(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The placeholder is set and the listener gets true at once, before any real photo
                // is loaded.
                imageView.setImageResource(placeholderRes);
                if (listener != null) {
                    listener.onResult(true);
                }

                final Context context = activity.getApplicationContext();

                // Without a head pic name the placeholder stays.
                if (! AccountHelper.getInstance(context).hasHeadPic()) {
                    return;
                }
                // When App.isPeriodApp() is true, decoding runs on a background task. Otherwise the file is
                // decoded right here on the UI thread.
                if (App.isPeriodApp()){
                    showLocalPhotoAsync(activity,imageView);
                }else{
                    try {
                        File f = new File(getLocalPhotoPath(context));
                        if (f.exists()) {
                            LogUtils.i(TAG, "------------>showMyPhoto  获取到本地缓存图片");
                            // The file is decoded at list-icon size, using the same value for both
                            // dimensions.
                            imageView.setImageBitmap(loadLocalBitmap(context,f));
                        } else {
                            LogUtils.i(TAG, "------------>showMyPhoto  获取不到本地缓存图片，需要重新下载");
                            if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                                String url = getRemotePhotoUrl(context);
                                // The downloaded file arrives through the callback, possibly off
                                // the UI thread, so setting the image is posted back to it.
                                downloadAvatar(context,url,new Callback() {
                                    @Override
                                    public void onDownloaded(final File f) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                imageView.setImageBitmap(loadLocalBitmap(context,f));
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    private Bitmap loadLocalBitmap(Context context,File f){
        // The target width and height are both getListIconHeight50, so the result is sized for a
        // square slot.
        return BitmapUtil.a(context, f.getAbsolutePath(),
                ImageUtils.getListIconHeight50(context),
                ImageUtils.getListIconHeight50(context));
    }

    private void showLocalPhotoAsync(final Activity activity,final RoundedImageView imageView){
        // The task is submitted under the name "getLocalBitmap", which clearLocalPhotoTask uses to
        // cancel it.
        TaskManager.getInstance().submit("getLocalBitmap", new Runnable() {
            @Override
            public void run() {
                final Context context = activity.getApplicationContext();
                File f = new File(getLocalPhotoPath(context));
                if (f.exists()) {
                    LogUtils.i(TAG, "------------>showMyPhoto  获取到本地缓存图片");
                    // Decoding happens on the task's thread. Only setting the bitmap is posted to
                    // the UI thread.
                    final Bitmap bitmap = loadLocalBitmap(activity.getApplicationContext(),f);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips a null or already recycled bitmap, leaving the placeholder in
                            // place.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } else {
                    LogUtils.i(TAG, "------------>showMyPhoto  获取不到本地缓存图片，需要重新下载");
                    // The network check and the download start are done on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                                String url = getRemotePhotoUrl(context);
                                downloadAvatar(context,url, new Callback() {
                                    @Override
                                    public void onDownloaded(final File f) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                imageView.setImageBitmap(loadLocalBitmap(context,f));
                                            }
                                        });
                                    }
                                });
                            }
                        }

                    });
                }
            }
        });
    }

    public interface Callback {
        void onDownloaded(File f);
    }

    /**
     * 作用：取消显示我的头像
     */
    public void clearLocalPhotoTask() {
        // Works only for tasks submitted by showLocalPhotoAsync, which uses the same name.
        TaskManager.getInstance().cancel("getLocalBitmap");
    }

    /**
     * 本地头像路径，可能并没有下载
     */
    public String getLocalPhotoPath(Context context) {
        // Resolved from the stored head pic name. The file may not have been downloaded yet.
        return ImageUploaderUtil.getImageFile(context, AccountHelper.getInstance(context).getHeadPic()).getAbsolutePath();
    }

    public String getRemotePhotoUrl(Context context) {
        String remoteUrl =AccountHelper.getInstance(context).getHeadPic();
        if (TextUtils.isEmpty(remoteUrl)) {
            return "";
        }
        // ImageUploaderUtil maps the stored name to its remote URL.
        return ImageUploaderUtil.getRemoteUrl(remoteUrl);
    }

    public void downloadAvatar(final Context context, String remoteUrl, final Callback callback){
        // The file is downloaded into the shared download directory and then moved into this user
        // type's avatar file.
        DLManager.getInstance(context).download(remoteUrl, null, CacheDisc.getDownloadDir(context), true, new DLTaskListener() {
            @Override
            public void onFinish(File f) {
                File avatarFile = getAvatarFile(context);
                // Even if the rename fails, the callback is still handed the avatar file path.
                if (f.renameTo(avatarFile)) {
                    LogUtils.d(TAG, "downloadAvatar: success");
                }
                if (callback != null) {
                    callback.onDownloaded(avatarFile);
                }
            }
        });
    }

    /**
     * 下载头像，并保存到本地
     */
    public void downloadUserPhoto(Context context) {
        String remoteUrl = getRemotePhotoUrl(context);

        // Passes no callback, so the file simply lands at the avatar path.
        downloadAvatar(context, remoteUrl, (Callback) null);
    }

    /**
     * 如果本地头像丢失，则重新下载
     */
    public void redownloadIfMissing(Context context) {
        String path = getLocalPhotoPath(context);
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        // Downloads only when the local copy is gone, and existing files are left alone.
        if (!file.exists()) {
            downloadUserPhoto(context);
        }
    }

    /**
     * 上传头像相关错误统一使用该异常
     */
    class TaskFailException extends Exception {
        public TaskFailException(String detailMessage) {
            super(detailMessage);
        }

        public TaskFailException() {
        }
    }

    /**
     * 获取当前用户头像ETag值
     */
    private String getSavedEtag(Context context) {
        String etag = "";
        try {
            // One ETag is kept per user type, keyed with the type that UserController reports.
            etag = SharedPreferencesUtil.getString("user_image_etag_" + UserController.getInstance().getUserType(context), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return etag;
    }

    /**
     * 保存当前用户头像ETag值
     */
    private void saveEtag(Context context, String etag) {
        try {
            SharedPreferencesUtil.putString("user_image_etag_" + UserController.getInstance().getUserType(context), etag, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
