/*
 * Manages the current account's avatar: it finds or downloads a local file, stores its path, shows
 * it in an image view, uploads a new image and asks the server for the avatar status. The
 * singleton registers itself on EventBus when it is built. loadAvatar saves the target view and
 * context in fields and posts LoadAvatarEvent(null). A serial network task then resolves the path
 * and posts a second LoadAvatarEvent. onEventMainThread draws each event into whichever view the
 * latest loadAvatar call stored. Status results leave only as GetStatusEvent; upload success only
 * updates image-loader state.
 */
package com.oblatia.pregnancy.controller.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.velmefen.yunqi.R;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.imageuploader.ImageUploadListener;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.interceptor.ImageloaderInterceptors;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.pregnancy.app.ImageLoaderAvatarInterceptor;
import com.oblatia.pregnancy.app.ImageLoaderAvatarProcessor;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.event.GetStatusEvent;
import com.oblatia.pregnancy.event.LoadAvatarEvent;
import com.oblatia.pregnancy.manager.AvatarManager;
import com.oblatia.pregnancy.manager.my.UserAvatarManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class UserAvatarController extends PregnancyController {

    /**
     * Lazy defers creation of each manager until the first get() call, which here always happens
     * inside a method, never in the constructor.
     */
    @Inject
    Lazy<UserAvatarManager> userAvatarManager;
    @Inject
    Lazy<AvatarManager> avatarManager;

    @Inject
    public UserAvatarController() {
        // One registration per instance; the singleton scope keeps it to one. Any LoadAvatarEvent
        // posted on the default bus, not only this class's own, reaches onEventMainThread.
        EventBus.getDefault().register(this);
    }

    /**
     * Set by loadAvatar and read by onEventMainThread. A second loadAvatar call replaces both, so
     * earlier callers' views stop receiving updates.
     */
    private ImageView avatarView;
    private Context context;

    public void loadAvatar(final Context context, ImageView avatarView) {
        this.avatarView = avatarView;
        this.context = context;
        // A null path makes the display code show the apk_mine_photo placeholder straight away,
        // before the network task runs.
        EventBus.getDefault().post(new LoadAvatarEvent(null));
        submitSerialNetworkTask("loadAvatar", new HttpRunnable() {
            @Override
            public void run() {
                // A path resolved from the stored avatar name takes priority; the download by
                // account key runs only when that lookup gives an empty string.
                String localPath = resolveAvatarPath(context);
                if (StringUtils.isEmpty(localPath)) {
                    localPath = userAvatarManager.get().downloadAvatar(context, accountManager.get()
                            .getAccountKey());
                }
                // Whatever path was resolved is stored under avatar_path, where getAvatarPath
                // reads it later, and is then posted so the view redraws.
                saveAvatarPath(localPath);
                EventBus.getDefault().post(new LoadAvatarEvent(localPath));
            }
        });
    }

    /**
     * Draws a 360x360 circular image with a 2-pixel border, using apk_mine_photo both as the
     * placeholder and on failure. An empty or null path shows that resource directly; any other
     * path goes through displayImage with the same params.
     */
    public void displayAvatar(Context context, LoaderImageView imageView, String path, boolean loadFromProcess) {

        ImageLoadParams params = new ImageLoadParams();
        params.failResId = R.drawable.apk_mine_photo;
        params.defaultResId = R.drawable.apk_mine_photo;
        params.width = 360;
        params.height = 360;
        params.borderWidth = 2;
        // The border colour is read from the skin manager on every call, so it follows the skin
        // active at display time.
        params.borderColor = SkinManager.getInstance().getColor(R.color.white_a_30);
        params.isCircle = true;

        if (StringUtils.isEmpty(path)) {
            ImageLoader.getInstance().displayResource(context, imageView, R.drawable.apk_mine_photo, params, null);
        } else {
            if (loadFromProcess && isAccountEnabled()) {
                ImageLoader.getInstance().displayImage(context, imageView, path, params, null);
            } else {
                ImageLoader.getInstance().displayImage(context, imageView, path, params, null);
            }

        }
    }

    /**
     * Same size and circle settings as displayAvatar but with no border. The bitmap is applied
     * through the load callbacks below rather than by the loader itself.
     */
    private void displayRoundedAvatar(Context context, final RoundedImageView imageView, String path) {
        ImageLoadParams params = new ImageLoadParams();
        params.failResId = R.drawable.apk_mine_photo;
        params.defaultResId = R.drawable.apk_mine_photo;
        params.width = 360;
        params.height = 360;
        params.isCircle = true;
        if (StringUtils.isEmpty(path)) {

            loadRoundedAvatarRes(context, imageView, params, R.drawable.apk_mine_photo);
        } else {

            loadRoundedAvatarUrl(context, imageView, params, path);
        }
    }

    private int getAvatarSize(Context context) {
        return userAvatarManager.get().getAvatarHeight(context, accountManager.get().getAccountKey());
    }

    /**
     * Both values come from getAvatarHeight, so width and height are always equal. The result is
     * true when that size is -1, or at least the dp_value_30 dimension in pixels. For example, if
     * that dimension is 90 px, a stored size of 120 gives true and 60 gives false.
     */
    public boolean isAvatarTooSmall(Context context) {
        int width = getAvatarSize(context);
        int height = getAvatarSize(context);
        return height == -1 || width == -1 || width >= context.getResources().getDimensionPixelSize(R.dimen.dp_value_30) || height >= context.getResources().getDimensionPixelSize(R.dimen.dp_value_30);
    }

    /**
     * On a non-null bitmap the view is set to a 10-unit corner radius, oval, centre-crop, and then
     * given the bitmap. A null bitmap leaves the view unchanged, and progress and failure are
     * ignored.
     */
    private void loadRoundedAvatarRes(Context context, final RoundedImageView imageView, ImageLoadParams params, int redId) {
        ImageLoader.getInstance().loadResource(context, redId, params, new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView iv, Bitmap bitmap, String loadUrl, Object... obj) {
                // 设置显示圆角图片
                if (bitmap != null) {
                    imageView.setCornerRadius(10.0F);
                    imageView.setOval(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onProgress(int currentSize, int allSize) {

            }

            @Override
            public void onFail(String code, Object... obj) {

            }

            @Override
            public void onExtend(Object... obj) {

            }
        });
    }

    /**
     * Same handling as loadRoundedAvatarRes, except the bitmap is loaded from a URL or path
     * instead of a drawable resource.
     */
    private void loadRoundedAvatarUrl(Context context, final RoundedImageView imageView, ImageLoadParams params, String url) {
        ImageLoader.getInstance().loadImage(context, url, params, new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView iv, Bitmap bitmap, String loadUrl, Object... obj) {
                // 设置显示圆角图片
                if (bitmap != null) {
                    imageView.setCornerRadius(10.0F);
                    imageView.setOval(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onProgress(int currentSize, int allSize) {

            }

            @Override
            public void onFail(String code, Object... obj) {

            }

            @Override
            public void onExtend(Object... obj) {

            }
        });
    }

    /**
     * The stored avatar name locates the image file. An empty name means no upload is attempted.
     */
    public void uploadAvatar() {
        String name = getAvatarName();
        if (!StringUtils.isEmpty(name)) {
            uploadAvatarFile(ImageUploaderUtil.getImageFile(PregnancyApp.getContext(), name));
        }
    }

    /**
     * A null file is skipped silently. Otherwise the upload runs on a network task using the
     * account id and the inherited HTTP helper.
     */
    private void uploadAvatarFile(final File file) {
        if (file != null) {
            submitNetworkTask("upload-avatar", new HttpRunnable() {
                @Override
                public void run() {
                    userAvatarManager.get()
                            .uploadAvatar(getHttpHelper(), file, getAccountId(), new ImageUploadListener() {
                                @Override
                                public void onSuccess(String url) {
                                    // On success, cached avatars keyed by the user id are evicted
                                    // first. Next, an interceptor keyed by the user id is added,
                                    // built from thumb mode, Wi-Fi state, picture quality and the
                                    // avatar timestamp. Finally, a new processor is installed over
                                    // the full avatar URL list.
                                    avatarManager.get()
                                            .evictUserAvatars(String.valueOf(accountManager.get()
                                                    .getUserId()));
                                    ImageloaderInterceptors.getInstance()
                                            .addInterceptor(ImageLoaderAvatarInterceptor.newBuilder()
                                                    .setContext(PregnancyApp.getContext())
                                                    .setUrl(String.valueOf(accountManager.get()
                                                            .getUserId()))
                                                    .setRoundAvatar(BeanManager.getInstance().isThumbMode(PregnancyApp.getContext()))
                                                    .setDisableCdnRewrite(NetWorkStatusUtils.isWifi(PregnancyApp.getContext()))
                                                    .setImageQuality(BeanManager.getInstance().getPictureQuality(PregnancyApp.getContext()))
                                                    .setTimestamp(avatarManager.get()
                                                            .getTimestamp())
                                                    .build());
                                    ImageLoader.getInstance()
                                            .setProcessor(ImageLoaderAvatarProcessor.newBuilder()
                                                    .setAccountManager(accountManager.get())
                                                    .setAvatarManager(avatarManager.get())
                                                    .setUrlList(avatarManager.get()
                                                            .getAllAvatarUrls())
                                                    .build());
                                }

                                // Failure and progress are ignored: no event is posted and no
                                // state changes.
                                @Override
                                public void onFail(String url, String errorCode, String errorMsg) {
                                }

                                @Override
                                public void onProcess(String url, int process) {
                                }
                            });

                }
            });
        }
    }

    public String getAvatarName() {
        return userAvatarManager.get().getAvatarName();
    }

    /**
     * Writes the name under the avatar_name key of FileStoreProxy. getAvatarName reads through
     * UserAvatarManager instead, not through this key.
     */
    public void saveAvatarName(String avatarName) {
        FileStoreProxy.putString("avatar_name", avatarName);
    }

    private void saveAvatarPath(String avatarPath) {
        FileStoreProxy.putString("avatar_path", avatarPath);
    }

    /**
     * Returns the last path stored by loadAvatar's task.
     */
    public String getAvatarPath() {
        return FileStoreProxy.getString("avatar_path");
    }

    private String resolveAvatarPath(Context context) {
        return userAvatarManager.get().getAvatarLocalPath(context, getAvatarName());
    }

    /**
     * EventBus calls this on the main thread. A RoundedImageView takes the rounded path; any other
     * view is cast to LoaderImageView, so the stored view must be one of these two types.
     */
    public void onEventMainThread(LoadAvatarEvent event) {
        if (avatarView instanceof RoundedImageView) {
            displayRoundedAvatar(context, (RoundedImageView) avatarView, event.avatarPath);
        } else {
            displayAvatar(context, (LoaderImageView) avatarView, event.avatarPath, true);
        }
    }

    /**
     * Posts a GetStatusEvent only when the request returns a non-null, successful result. An empty
     * result string posts (0, false, ""), and any parse exception is printed with no event posted.
     */
    public void fetchAvatarStatus() {
        submitNetworkTask("getStatus", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = userAvatarManager.get().getUserStatus(getHttpHelper());
                if (result != null && result.isSuccess()) {
                    String resultString = result.getResult().toString();
                    if (!TextUtils.isEmpty(resultString)) {
                        try {
                            JSONObject json = new JSONObject(resultString);
                            JSONObject jsonData = json.optJSONObject("data");
                            // The opt getters default to 0, false and an empty string for missing
                            // keys. If the data object itself is absent, the null access lands in
                            // the catch block and nothing is posted.
                            int status = jsonData.optInt("status_code");
                            boolean sensitiveForbidAvatar = jsonData.optBoolean("sensitive_forbid_avatar");
                            String info = jsonData.optString("info");
                            EventBus.getDefault().post(new GetStatusEvent(status,sensitiveForbidAvatar,info));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        EventBus.getDefault().post(new GetStatusEvent(0,false,""));
                    }
                }
            }
        });

    }
}
