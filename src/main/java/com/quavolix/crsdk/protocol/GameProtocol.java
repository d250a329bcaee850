package com.quavolix.crsdk.protocol;

import android.content.Intent;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewFragment;

/**
 * 网页游戏（/web/game）：在网页页面中打开游戏地址
 */
public class GameProtocol {

    /**
     * @param scrollEnabled     1 时页面可下拉
     * @param handleLoadingView 1 时由页面的加载状态控制加载视图
     */
    public void startGame(String url, int scrollEnabled, int handleLoadingView) {
        Intent intent = WebViewActivity.getIntent(QuavolixFramework.getContext(), url, "", true, false, scrollEnabled == 1);
        intent.putExtra(WebViewFragment.IS_HANDLE_LOADINGVIEW, handleLoadingView == 1);
        QuavolixFramework.getContext().startActivity(intent);
    }
}
