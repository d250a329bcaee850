package com.oblatia.framework.share.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * One platform of the share SDK: sharing, authorization and its result routing. The defaults
 * answer as a platform that is not integrated.
 */
public abstract class QuavolixSSOHandler {
    protected WeakReference<Context> contextRef = new WeakReference<Context>(null);
    protected PlatformConfig.Platform config;
    protected Map<String, Object> shareConfig = new HashMap<String, Object>();

    public void init(Context context, PlatformConfig.Platform platform) {
        this.contextRef = new WeakReference<Context>(context);
        this.config = platform;
    }

    protected Context getContext() {
        Context context = contextRef.get();
        return context != null ? context : com.oblatia.framework.share.sdk.util.ContextUtil.getContext();
    }

    public void setShareConfig(Map<String, Object> shareConfig) {
        if (shareConfig != null) {
            this.shareConfig = shareConfig;
        }
    }

    public abstract SHARE_MEDIA getPlatform();

    /**
     * The package of the platform's own application, or null.
     */
    protected String getClientPackage() {
        return null;
    }

    public boolean isInstalled() {
        String pkg = getClientPackage();
        if (pkg == null || getContext() == null) {
            return false;
        }
        try {
            return getContext().getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public abstract boolean share(ShareContent content, QuavolixShareListener listener);

    public boolean isSupportAuth() {
        return false;
    }

    public void authorize(QuavolixAuthListener listener) {
        if (listener != null) {
            listener.onError(getPlatform(), 0, new SocializeException(getPlatform() + " 不支持授权"));
        }
    }

    public void deleteAuth(QuavolixAuthListener listener) {
        if (listener != null) {
            listener.onComplete(getPlatform(), 1, new HashMap<String, String>());
        }
    }

    public void getUserInfo(QuavolixAuthListener listener) {
        if (listener != null) {
            listener.onError(getPlatform(), 2, new SocializeException(getPlatform() + " 没有授权"));
        }
    }

    public boolean isAuthorized() {
        return false;
    }

    public boolean isAuthValid() {
        return false;
    }

    public String getUserName() {
        return "";
    }

    public int getRequestCode() {
        return 0;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean canHandleIntent(Intent intent) {
        return false;
    }

    public void onNewIntent(Intent intent) {
    }
}
