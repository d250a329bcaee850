/*
 * Manages user and baby avatars: it requests upload tokens from the API, keeps a local JPEG copy
 * of each avatar in the app cache directory, and sets up the image loader to show avatars.
 * loadAvatar returns a path stored in FileStoreProxy, or downloads the image, writes it to a file
 * and stores that path. Per-type refresh flags set through setAvatarRefreshFlag force a fresh
 * download on the next call and are cleared after a successful one. Type 1 selects the user state
 * and any other value selects the baby state.
 */
package com.velmefen.baby.common.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.velmefen.baby.common.R;
import com.velmefen.baby.common.app.API;
import com.velmefen.baby.common.utils.BitmapUtils;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class UserAvatarManager extends BabyManager {

    /**
     * Keys in FileStoreProxy: the NAME keys hold avatar names from the setters below, and the
     * LOCAL_PATH keys hold the cache file path last written by loadAvatar.
     */
    private static final String BABY_AVATAR_NAME_FLAG = "baby_avatar_name";
    private static final String BABY_AVATAR_LOCAL_PATH_FLAG = "baby_avatar_local_path";

    private static final String USER_AVATAR_LOCAL_PATH_FLAG = "user_avatar_local_path";
    private static final String USER_AVATAR_NAME_FLAG = "user_avatar_name";

    /**
     * Last bitmap decoded by loadAvatar; it is replaced on each download and touched only inside
     * that synchronized method.
     */
    private Bitmap avatarBitmap;

    /**
     * Set by setAvatarRefreshFlag and cleared after a successful download; while true, loadAvatar
     * downloads again even when the cached file exists.
     */
    private boolean refreshUserAvatar;
    private boolean refreshBabyAvatar;

    @Inject
    public UserAvatarManager() {
    }

    /**
     * 获取用户头像上传的token
     */
    public HttpResult requestUserAvatarToken(HttpHelper parser) {
        // Stays null when the inherited request throws a ParseException, IOException or
        // HttpException, so callers must check for null.
        HttpResult result = null;
        try {
            result = this.requestWithoutParse(parser, API.GET_USER_AVATAR_TOKEN.getUrl(), API.GET_USER_AVATAR_TOKEN.getMethod(), null);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取宝宝头像的 token
     */
    public HttpResult requestBabyAvatarToken(HttpHelper parser, String scope) {
        HttpResult result = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("scope", scope);
        try {
            result = this.requestWithoutParse(parser, API.GET_BABY_AVATAR_TOKEN.getUrl(), API.GET_BABY_AVATAR_TOKEN.getMethod(), new RequestParams(params));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return result;
    }


    public boolean needsTokenRefresh(HttpHelper headers) {
        return false;
    }

    /**
     * 设置头像刷新标识
     *
     * @param value true时下次加载会重新下载头像
     * @param type  头像的类型：1是用户头像，其他是宝宝头像
     */
    public void setAvatarRefreshFlag(boolean value, int type) {
        // Only 1 selects the user flag; 2, 0 or any other value sets the baby flag.
        if (type == 1) {
            refreshUserAvatar = value;
        } else {
            refreshBabyAvatar = value;
        }
    }

    // 获取本地头像路径
    public synchronized String loadAvatar(Context context, String avatarName, int type) {
        LogUtils.d("UserAvatarManager", "loadAvatarFile");
        String cacheDir = context.getCacheDir().getAbsolutePath();
        // The default path is computed first, which also writes default.png if it is absent, and
        // this path is what comes back when avatarName is null or empty.
        String localPath = getDefaultAvatarPath(context, type);
        if (!StringToolUtils.isNull(avatarName)) {
            boolean isRefreshAvatar = false;
            String avatarLocalPathFlag = "";
            if (type == 1) {
                isRefreshAvatar = refreshUserAvatar;
                avatarLocalPathFlag = USER_AVATAR_LOCAL_PATH_FLAG;
            } else {
                isRefreshAvatar = refreshBabyAvatar;
                avatarLocalPathFlag = BABY_AVATAR_LOCAL_PATH_FLAG;
            }
            // Reads the stored path for this type; the call also receives cacheDir plus a freshly
            // timestamped name, which is built anew on every call.
            localPath = FileStoreProxy.getString(avatarLocalPathFlag, cacheDir + buildCacheFileName(avatarName), null);
            try {
                File avatarFile = new File(localPath);
                // Downloads when no file exists at that path or a refresh was requested; otherwise
                // the cached path is returned unchanged.
                if (!avatarFile.exists() || isRefreshAvatar) {
                    if (isRefreshAvatar) {
                        // 判断如果头像文件存在 则删除
                        avatarFile.delete();
                        // 旧的文件删除后，需要重新生成一个名字为新avatarName的文件
                        localPath = cacheDir + buildCacheFileName(avatarName);
                        avatarFile = new File(localPath);
                    }

                    // 下载头像
                    String avatarFilePath = QiniuController.getInstance(context).getPicNetUrl(avatarName) + "?"
                            + System.currentTimeMillis();
                    // The millisecond suffix after the question mark makes each download URL
                    // distinct. Type 2 skips BitmapUtils.a and parses avatarName itself as the
                    // URL; every other type uses the BitmapUtils.a result.
                    String imgUrl = BitmapUtils.a(avatarFilePath, 360, 360, 100);
                    if (type == 2) {
                        imgUrl = avatarName;
                    }

                    URL url = new URL(imgUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    InputStream is = null;
                    BufferedOutputStream out = null;
                    try {
                        is = conn.getInputStream();
                        // The image is decoded and re-encoded as JPEG at quality 100 rather than
                        // copied byte for byte; if decoding yields null, compress throws and the
                        // outer catch swallows the exception.
                        avatarBitmap = BitmapFactory.decodeStream(is);

                        out = new BufferedOutputStream(new FileOutputStream(avatarFile));
                        avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                        is.close();
                    } finally {
                        // Runs on success or failure: it closes any stream that was opened,
                        // ignoring close errors, and disconnects.
                        try {
                            if (out != null) out.close();
                        } catch (IOException ignored) {
                        }
                        try {
                            if (is != null) is.close();
                        } catch (IOException ignored) {
                        }
                        conn.disconnect();
                    }

                    // Reached only after a successful write: the new path is stored and the
                    // refresh flag cleared, so the next call reuses the file. On any exception
                    // both steps are skipped, and localPath, which may name a file that was never
                    // written, is still returned.
                    FileStoreProxy.setString(avatarLocalPathFlag, localPath);
                    setAvatarRefreshFlag(false, type);
                } else {
                    LogUtils.d("UserAvatarManager", "avatar file exist, directly return");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return localPath;
    }

    private String buildCacheFileName(String avatarName) {
        // Example: avatarName "abc" at millisecond time 12345 gives "/abc_12345.jpg"; the leading
        // slash joins it to the cache directory.
        return "/" + avatarName + "_" + System.currentTimeMillis() + ".jpg";
    }

    /*
     * 得到默认的头像的本地路径
     */
    public String getDefaultAvatarPath(Context context, int type) {
        String cacheDir = context.getCacheDir().getAbsolutePath();
        // One fixed file, default.png, is shared by every type and written only when missing, so
        // later calls just return the path. On a write error the path is returned anyway.
        String localPath = cacheDir + "/default.png";
        try {
            File avatarFile = new File(localPath);
            if (!avatarFile.exists()) {
                Bitmap defaultAvatar;
                if (type == 1) {
                    defaultAvatar = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.apk_all_usericon)).getBitmap();
                } else {
                    defaultAvatar = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.apk_all_usericon)).getBitmap();
                }
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(avatarFile));
                defaultAvatar.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return localPath;
    }

    /**
     * 加载头像
     */
    public void displayAvatar(Context context, LoaderImageView view, String url, int drawable) {
        ImageLoadParams params = new ImageLoadParams();
        params.failureDrawable = drawable;
        params.placeholderDrawable = drawable;
        // Width and height get the same value, 64 times DeviceUtils.getScreenHeight(context),
        // truncated to int.
        params.imageHeight = params.imageWidth = (int) (64 * DeviceUtils.getScreenHeight(context));
        params.circleImage = true;
        // A null url is replaced by the literal "fail" so the loader always receives a string; the
        // same drawable serves as both placeholder and failure image.
        if (url == null) url = "fail";
        ImageLoader.getInstance().displayImage(context, view, url, params, null);
    }

    public String getUserAvatarName() {
        // Avatar names are stored under keys separate from the local path keys that loadAvatar
        // writes.
        return FileStoreProxy.getString(USER_AVATAR_NAME_FLAG);
    }

    public void setUserAvatarName(String name) {
        FileStoreProxy.setString(USER_AVATAR_NAME_FLAG, name);
    }

    public String getBabyAvatarName() {
        return FileStoreProxy.getString(BABY_AVATAR_NAME_FLAG);
    }

    public void setBabyAvatarName(String name) {
        FileStoreProxy.setString(BABY_AVATAR_NAME_FLAG, name);
    }
}
