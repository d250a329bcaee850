package com.velmefen.seeyou.share;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.sdk.common.image.ImageLoader;

/**
 * Image load callback like the plain bitmap variant, but it also forwards the WeChat success
 * callback and web view data to shareWithBitmap.
 */
class ShareControllerClosure14 implements ImageLoader.onCallBack {
    final String url;
    final String title;
    final String content;
    final boolean recordEvent;
    final ShareController.OnWeChatShareOk onWeChatShareOk;
    final WebViewDO webViewDO;
    final ShareController controller;

    ShareControllerClosure14(ShareController paramShareController, String paramString1, String paramString2, String paramString3, boolean paramBoolean, ShareController.OnWeChatShareOk paramOnWeChatShareOk, WebViewDO paramWebViewDO) {
        this.controller = paramShareController;
        this.url = paramString1;
        this.title = paramString2;
        this.content = paramString3;
        this.recordEvent = paramBoolean;
        this.onWeChatShareOk = paramOnWeChatShareOk;
        this.webViewDO = paramWebViewDO;
    }

    @Override
    public void onExtend(Object... msgs) {
    }

    @Override
    public void onFail(String localPath, Object... msgs) {
    }

    @Override
    public void onProgress(int maxProgress, int progress) {
    }

    @Override
    public void onSuccess(ImageView imageView, Bitmap handleBitmap, String localPath, Object... msgs) {
        // With no bitmap or no context, nothing is shared and the callback is never reached.
        if (handleBitmap != null && this.controller.context != null) {
            this.controller.shareWithBitmap(this.url, this.title, this.content, handleBitmap, this.recordEvent, this.onWeChatShareOk, this.webViewDO);
        }
    }
}
