package com.quavolix.news.loader.helper;

import android.app.Activity;

import com.levylin.loader.listener.OnLoadFailureListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

/**
 * 资讯详情评论加载失败：断网时提示检查网络
 */
public class OnNewsDetailLoadFailureListener implements OnLoadFailureListener {
    private static final String TAG = "NewsDetailLoadFailure";
    private final Activity activity;
    private final int newsId;

    public OnNewsDetailLoadFailureListener(Activity activity, int newsId) {
        this.activity = activity;
        this.newsId = newsId;
    }

    @Override
    public void onLoadFailure(boolean isRefresh, Throwable t) {
        LogUtils.d(TAG, "load news " + newsId + " failed: " + (t == null ? "" : t.getMessage()));
        if (activity != null && !NetWorkStatusUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, "咦，网络不见了，请检查网络设置");
        }
    }
}
