/*
 * Handles the result of an SDK share post. Status 200 shows a success toast and, when recordEvent
 * is set, also posts ShareEvent(5) on the EventBus and performs extended operation 10003. Status
 * 40000 shows a cancel toast, and every other code shows a failure toast; both of these post
 * ShareEvent(6).
 */
package com.velmefen.seeyou.share;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.biz.common.ShareEvent;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import de.greenrobot.event.EventBus;

class ShareControllerClosure10 implements SocializeListeners.SnsPostListener {
    final ShareController controller;
    final boolean recordEvent;

    ShareControllerClosure10(ShareController paramShareController, boolean paramBoolean) {
        this.controller = paramShareController;
        this.recordEvent = paramBoolean;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        // Any exception from posting events or showing toasts is printed and swallowed, so it does
        // not propagate out of the SDK callback.
        try {
            // Nothing is shown or posted once the controller's context is null, even though the
            // toasts use BeanManager's context rather than this one.
            if (this.controller.context != null) {
                if (stCode == 200) {
                    // recordEvent gates only the event and the extended operation; the success
                    // toast is shown either way.
                    if (this.recordEvent) {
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
            e.printStackTrace();
        }
    }
}
