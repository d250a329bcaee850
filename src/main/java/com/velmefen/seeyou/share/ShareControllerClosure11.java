/*
 * Handles the result of an SDK share post and can also notify an optional OnWeChatShareOk
 * callback. That callback receives the controller's context and the WebViewDO captured at
 * construction. On status 200 with recordEvent set, the callback runs first, then ShareEvent(5) is
 * posted and extended operation 10003 is performed. Cancellation (40000) and other codes post
 * ShareEvent(6) with their own toasts.
 */
package com.velmefen.seeyou.share;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.biz.common.ShareEvent;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import de.greenrobot.event.EventBus;

class ShareControllerClosure11 implements SocializeListeners.SnsPostListener {
    final ShareController.OnWeChatShareOk onWeChatShareOk;
    final boolean recordEvent;
    /**
     * Passed through unchanged to onShareOk; this class never reads it itself.
     */
    final WebViewDO webViewDO;
    final ShareController controller;

    ShareControllerClosure11(ShareController paramShareController, boolean paramBoolean, ShareController.OnWeChatShareOk paramOnWeChatShareOk, WebViewDO paramWebViewDO) {
        this.controller = paramShareController;
        this.recordEvent = paramBoolean;
        this.onWeChatShareOk = paramOnWeChatShareOk;
        this.webViewDO = paramWebViewDO;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        try {
            // The whole result is ignored when the controller's context is null, so onShareOk is
            // never handed a null context.
            if (this.controller.context != null) {
                if (stCode == 200) {
                    if (this.recordEvent) {
                        // The callback is optional. It is reached only on success with recordEvent
                        // true, and it runs before the event is posted.
                        if (this.onWeChatShareOk != null) {
                            this.onWeChatShareOk.onShareOk(this.controller.context, this.webViewDO);
                        }
                        EventBus.getDefault().post(new ShareEvent(5));
                        ExtendOperationController.getInstance().performOperation(10003, "");
                    }
                    ToastUtils.showToast(BeanManager.getUtilSaver().getContext(), "分享成功");
                } else if (stCode == 40000) {
                    ToastUtils.showToast(BeanManager.getUtilSaver().getContext(), "取消分享");
                    EventBus.getDefault().post(new ShareEvent(6));
                } else {
                    ToastUtils.showToast(BeanManager.getUtilSaver().getContext(), "分享失败");
                    EventBus.getDefault().post(new ShareEvent(6));
                }
            }
        } catch (Exception e) {
            // If onShareOk throws, the event post, the operation and the toast after it are
            // skipped, and the exception is only printed.
            e.printStackTrace();
        }
    }
}
