package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.data.ShareMediaInfo;
import com.oblatia.framework.share.data.ShareVideo;
import com.oblatia.framework.share.sdk.QuavolixShareListener;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;
import com.oblatia.framework.share.sdk.ShareAction;
import com.oblatia.framework.share.sdk.SocializeException;
import com.oblatia.framework.share.sdk.media.QuavolixImage;
import com.oblatia.framework.share.sdk.media.QuavolixMiniProgram;
import com.oblatia.framework.share.sdk.media.QuavolixVideo;
import com.oblatia.framework.share.sdk.weixin.QuavolixWXHandler;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One share of one piece of content to one place: runs it through the share SDK (the clipboard
 * for COPY_URL) and tells its callbacks how it goes.
 */
public class ShareItemController {
    protected final Activity activity;
    protected final ShareType shareType;
    protected BaseShareInfo shareInfo;
    private final List<SoftReference<ShareResultCallback>> callbacks = new ArrayList<SoftReference<ShareResultCallback>>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ShareItemController(Activity activity, ShareType shareType, BaseShareInfo shareInfo) {
        this.activity = activity;
        this.shareType = shareType;
        this.shareInfo = shareInfo;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public BaseShareInfo getShareInfo() {
        return shareInfo;
    }

    public Activity getActivity() {
        return activity;
    }

    public synchronized void addCallback(ShareResultCallback callback) {
        if (callback != null) {
            callbacks.add(new SoftReference<ShareResultCallback>(callback));
        }
    }

    public void addResultCallback(ShareResultCallback callback) {
        addCallback(callback);
    }

    public synchronized void removeResultCallback(ShareResultCallback callback) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            ShareResultCallback c = callbacks.get(i).get();
            if (c == null || c == callback) {
                callbacks.remove(i);
            }
        }
    }

    public synchronized List<SoftReference<ShareResultCallback>> getCallbacks() {
        return new ArrayList<SoftReference<ShareResultCallback>>(callbacks);
    }

    /**
     * Sends the share.
     */
    public void share() {
        List<ShareInterceptor> interceptors = SocialService.getInstance().getShareInterceptors();
        if (shareInfo.isCanIntercept()) {
            for (ShareInterceptor interceptor : interceptors) {
                interceptor.onShare(activity, shareInfo);
                BaseShareInfo changed = interceptor.beforeShare(activity, shareType, shareInfo);
                if (changed != null) {
                    shareInfo = changed;
                }
            }
        }
        notifyStart();
        if (shareType == ShareType.COPY_URL) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && !TextUtils.isEmpty(shareInfo.getUrl())) {
                clipboard.setPrimaryClip(ClipData.newPlainText("url", shareInfo.getUrl()));
                notifySuccess();
            } else {
                notifyFailed(-1, activity.getString(R.string.share_failed));
            }
            return;
        }
        SHARE_MEDIA media = shareType.getShareTypeOrigin();
        if (media == null) {
            // The application handles the places of its own (SHARE_TALK) itself.
            notifySuccess();
            return;
        }
        ShareAction action = new ShareAction(activity).setPlatform(media)
                .withTitle(shareInfo.getTitle())
                .withText(buildText())
                .withTargetUrl(shareInfo.getUrl())
                .putConfig(QuavolixWXHandler.CONFIG_PLATFORM, media)
                .setCallback(new QuavolixShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        notifySuccess();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable error) {
                        int code = error instanceof SocializeException ? ((SocializeException) error).getErrorCode() : -1;
                        String message = error == null || TextUtils.isEmpty(error.getMessage())
                                ? activity.getString(R.string.share_failed) : error.getMessage();
                        notifyFailed(code, message);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        notifyFailed(-2, activity.getString(R.string.share_cancel));
                    }
                });
        attachMedia(action);
        action.share(SocialService.getInstance().getRouter(activity));
    }

    private String buildText() {
        String text = shareInfo.getContent();
        if (shareType == ShareType.SINA && shareInfo.isPatchTextFrom() && !TextUtils.isEmpty(shareInfo.getFrom())) {
            text = (text == null ? "" : text) + activity.getString(R.string.share_from, shareInfo.getFrom());
        }
        return text;
    }

    private void attachMedia(ShareAction action) {
        ShareMediaInfo media = shareInfo.getShareMediaInfo();
        QuavolixImage image = null;
        if (media instanceof ShareImage) {
            ShareImage shareImage = (ShareImage) media;
            if (!TextUtils.isEmpty(shareImage.getLocalImage())) {
                image = new QuavolixImage(activity, new File(shareImage.getLocalImage()));
            } else if (!TextUtils.isEmpty(shareImage.getImageUrl())) {
                image = new QuavolixImage(activity, shareImage.getImageUrl());
            }
        }
        if (shareType == ShareType.WX_FRIENDS && !TextUtils.isEmpty(shareInfo.getMiniProgramId())) {
            QuavolixMiniProgram program = new QuavolixMiniProgram(shareInfo.getUrl());
            program.setUserName(shareInfo.getMiniProgramId());
            program.setPath(shareInfo.getMiniProgramPath());
            program.setThumb(image);
            action.withMedia(program).withShareType(8);
        } else if (media instanceof ShareVideo) {
            ShareVideo shareVideo = (ShareVideo) media;
            QuavolixVideo video = new QuavolixVideo(shareVideo.getVideoUrl());
            video.setThumbUrl(shareVideo.getThumbUrl());
            action.withMedia(video);
        } else if (image != null) {
            action.withMedia(image);
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    protected void notifyStart() {
        for (SoftReference<ShareResultCallback> ref : getCallbacks()) {
            ShareResultCallback callback = ref.get();
            if (callback != null) {
                shareType.setHashCode(callback.hashCode());
                callback.onStart(shareType);
            }
        }
    }

    protected void notifySuccess() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                afterShare(ShareResult.SUCCESS);
                if (shareInfo.getActionConf().isShowResultToast()) {
                    Toast.makeText(activity.getApplicationContext(), shareType == ShareType.COPY_URL
                            ? R.string.share_copy_success : R.string.share_success, Toast.LENGTH_SHORT).show();
                }
                for (SoftReference<ShareResultCallback> ref : getCallbacks()) {
                    ShareResultCallback callback = ref.get();
                    if (callback != null) {
                        shareType.setHashCode(callback.hashCode());
                        callback.onSuccess(shareType);
                    }
                }
            }
        });
    }

    protected void notifyFailed(final int code, final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                afterShare(code == -2 ? ShareResult.CANCEL : ShareResult.FAILED);
                if (shareInfo.getActionConf().isShowResultToast() && !TextUtils.isEmpty(message)) {
                    Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
                for (SoftReference<ShareResultCallback> ref : getCallbacks()) {
                    ShareResultCallback callback = ref.get();
                    if (callback != null) {
                        shareType.setHashCode(callback.hashCode());
                        callback.onFailed(shareType, code, message);
                    }
                }
            }
        });
    }

    private void afterShare(ShareResult result) {
        if (!shareInfo.isCanIntercept()) {
            return;
        }
        for (ShareInterceptor interceptor : SocialService.getInstance().getShareInterceptors()) {
            BaseShareInfo changed = interceptor.afterShare(shareType, shareInfo, result);
            if (changed != null) {
                shareInfo = changed;
            }
        }
    }
}
