/*
 * Interface that AliTaeActivityLiftcycleListener calls on to set an activity's title, web view
 * client and share buttons; it also declares error-log upload and user-binding hooks.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.Context;

import com.alibaba.sdk.android.session.model.User;

public interface AliTaeActivityCustomDelegate {
    void setCustomTitle(Activity activity, String title);
    void 	setQuavolixWebViewClient(Activity activity);
    void setRightShareButton(Activity activity, boolean show);
    void setTaeTitleVisibility(Activity activity, int mBackDrawable);
    void uploadItemIDErrorLog(Context context, String itemId, int size);
    void 	setVisibilityShareButton(Activity activity, boolean isVisibility);
    /** 绑定阿里用户 */
    void bindTaobaoUser(Context context, User user);
}
