package com.oblatia.framework.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.oblatia.framework.share.controller.ShareInterceptor;
import com.oblatia.framework.share.controller.ShareItemController;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.controller.ShareWithEditViewController;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.QuavolixAuthListener;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;
import com.oblatia.framework.share.sdk.SocialRouter;
import com.oblatia.framework.share.sdk.util.ContextUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of sharing and of signing in with the social platforms: prepare it with the activity that
 * shares, then share directly or through a share list; results of the platforms' screens come
 * back through onActivityResult and onNewIntent.
 */
public class SocialService {
    private static final SocialService INSTANCE = new SocialService();

    private WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
    private SocialRouter router;
    private final List<ShareInterceptor> interceptors = new CopyOnWriteArrayList<ShareInterceptor>();

    public static SocialService getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the activity the one that shares next.
     */
    public SocialService prepare(Activity activity) {
        if (activity != null) {
            activityRef = new WeakReference<Activity>(activity);
            ContextUtil.setContext(activity);
            getRouter(activity);
        }
        return this;
    }

    public synchronized SocialRouter getRouter(Context context) {
        if (router == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            router = new SocialRouter(app);
        }
        return router;
    }

    /**
     * The share SDK behind the service.
     */
    public Object getUMSocialService() {
        Activity activity = activityRef.get();
        return activity == null ? router : getRouter(activity);
    }

    public void addShareInterceptor(ShareInterceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public void removeShareInterceptor(ShareInterceptor interceptor) {
        interceptors.remove(interceptor);
    }

    public List<ShareInterceptor> getShareInterceptors() {
        return interceptors;
    }

    // ---- sharing ----

    public ShareItemController directShare(Activity activity, ShareType shareType, BaseShareInfo shareInfo) {
        return directShare(activity, shareType, shareInfo, null);
    }

    /**
     * Shares to one place at once (through the edit screen where the share asks for it).
     */
    public ShareItemController directShare(Activity activity, ShareType shareType, BaseShareInfo shareInfo,
                                           ShareResultCallback callback) {
        if (activity == null || shareType == null || shareInfo == null) {
            return null;
        }
        prepare(activity);
        ShareItemController controller = ShareWithEditViewController.needsEditView(shareType, shareInfo)
                ? new ShareWithEditViewController(activity, shareType, shareInfo)
                : new ShareItemController(activity, shareType, shareInfo);
        controller.addCallback(callback);
        controller.share();
        return controller;
    }

    /**
     * Shares from the activity prepared last.
     */
    public ShareItemController directShare(ShareType shareType, BaseShareInfo shareInfo) {
        return directShare(activityRef.get(), shareType, shareInfo);
    }

    public void showShareDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (router != null) {
            router.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (router != null) {
            router.onNewIntent(intent);
        }
    }

    // ---- clients ----

    private static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean getWechatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public boolean getWechatInstalled() {
        return getWechatInstalled(ContextUtil.getContext());
    }

    public boolean getQQInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public boolean getQQInstalled() {
        return getQQInstalled(ContextUtil.getContext());
    }

    // ---- signing in ----

    public void doAuthVerify(ShareType shareType, AuthListener listener) {
        doAuthVerify(activityRef.get(), shareType, listener);
    }

    /**
     * Signs in with the platform; the listener gets its tokens as a bundle.
     */
    public void doAuthVerify(Activity activity, final ShareType shareType, final AuthListener listener) {
        if (listener != null) {
            listener.onStart(shareType);
        }
        SHARE_MEDIA media = shareType == null ? null : shareType.getShareTypeOrigin();
        if (activity == null || media == null) {
            if (listener != null) {
                listener.onError(new AuthException("不能授权"), shareType);
            }
            return;
        }
        prepare(activity);
        if (!isAuthorizable(activity, media)) {
            if (listener != null) {
                listener.onError(new AuthException(shareType.name() + " 不支持授权"), shareType);
            }
            return;
        }
        getRouter(activity).doAuth(activity, media, new QuavolixAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    if (data != null) {
                        for (Map.Entry<String, String> entry : data.entrySet()) {
                            bundle.putString(entry.getKey(), entry.getValue());
                        }
                    }
                    listener.onComplete(bundle, shareType);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                if (listener != null) {
                    listener.onError(new AuthException(t == null ? "授权失败" : t.getMessage()), shareType);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if (listener != null) {
                    listener.onCancel(shareType);
                }
            }
        });
    }

    private boolean isAuthorizable(Activity activity, SHARE_MEDIA media) {
        com.oblatia.framework.share.sdk.QuavolixSSOHandler handler = getRouter(activity).getHandler(media);
        return handler != null && handler.isSupportAuth();
    }

    public void getPlatformInfo(ShareType shareType, GetDataListener listener) {
        getPlatformInfo(activityRef.get(), shareType, listener);
    }

    /**
     * Reads the signed-in user's profile from the platform.
     */
    public void getPlatformInfo(Activity activity, ShareType shareType, final GetDataListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        SHARE_MEDIA media = shareType == null ? null : shareType.getShareTypeOrigin();
        if (activity == null || media == null || !isAuthorizable(activity, media)) {
            if (listener != null) {
                listener.onError(-1, "不能读取用户信息");
            }
            return;
        }
        getRouter(activity).getUserInfo(activity, media, new QuavolixAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (listener != null) {
                    Map<String, Object> info = new java.util.HashMap<String, Object>();
                    if (data != null) {
                        info.putAll(data);
                    }
                    listener.onComplete(200, info);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                if (listener != null) {
                    listener.onError(-1, t == null ? "" : t.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
