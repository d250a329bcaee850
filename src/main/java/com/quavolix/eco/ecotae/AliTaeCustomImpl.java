/*
 * Customizes the title bar and share button of the SDK's web page activity and forwards its
 * callbacks. It shows either its own title or the SDK title, and a text or image share button
 * depending on the app id read from BeanManager. Page finish drives the share button's visibility
 * and click action. The WebView client setup, external user binding and item error logging are all
 * handed off to helper classes.
 */
package com.quavolix.eco.ecotae;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.session.model.User;
import com.velmefen.supportlib.BeanManager;
import com.quavolix.eco.R;
import com.quavolix.eco.http.EcoHttpHelper;
import com.oblatia.app.common.httpold.HttpResult;
import com.oblatia.framework.ui.webview.AliTaeActivityCustomDelegate;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

/**
 * 该类实现TAE阿里百川SDK对于WebView的页面的一些定制，例如设置Title,分享按钮。
 */

public class AliTaeCustomImpl implements AliTaeActivityCustomDelegate {

    @Override
    public void setCustomTitle(Activity mActivity, String strTitle) {

        // A non-empty title shows the custom title view and makes the SDK title INVISIBLE, which
        // keeps its layout space. Missing views are skipped without error.
        if (!TextUtils.isEmpty(strTitle)) {
            TextView customTextView = (TextView) mActivity.findViewById(R.id.com_taobao_tae_sdk_web_view_custom_title);
            if (customTextView != null) {
                customTextView.setText(strTitle);
                customTextView.setVisibility(View.VISIBLE);
            }

            setTaeTitleVisibility(mActivity, View.INVISIBLE);
        } else {
            // 自定义title为空时标题显示原生TAE SDK中的内容。
            TextView customTextView = (TextView) mActivity.findViewById(R.id.com_taobao_tae_sdk_web_view_custom_title);
            // With an empty or null title, the custom view is removed from layout with GONE and
            // the SDK's own title is shown again.
            if (customTextView != null) {
                customTextView.setVisibility(View.GONE);
            }
            setTaeTitleVisibility(mActivity, View.VISIBLE);
        }
    }

    @Override
    public void setTaeTitleVisibility(Activity mActivity, int nVisibility) {
        // 设置TAE SDK中嵌入WebView页面中的标题是否可见，入参是View.VISIBLE,或者View.INVISIBLE
        TextView taeTitleText = (TextView) mActivity.findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_title);
        // The title view may be absent from the activity layout, so the change is applied only
        // when the view is found.
        if (taeTitleText != null) {
            taeTitleText.setVisibility(nVisibility);
        }
    }

    @Override
    public void setRightShareButton(final Activity mActivity, boolean bIsFinished) {
        // Integer.parseInt throws NumberFormatException if the stored app id is not numeric, and
        // nothing in this method catches it.
        final int app_id = Integer.parseInt(BeanManager.getUtilSaver().getApp_id());
        TextView shareTv = (TextView) mActivity.findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_shared_button_tv);
        ImageView shareIv = (ImageView) mActivity.findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_shared_button);
        // App id 2 uses the text share button, and every other id uses the image button. The
        // unused one is always hidden, so at most one share control is visible.
        if (app_id == 2) {
            // The click action is attached only once the page has finished, so the share script
            // runs against a loaded page; before that the button is hidden.
            if (shareTv != null && bIsFinished) {
                shareTv.setVisibility(View.VISIBLE);
                shareTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EcoTaeShareDialog.triggerShareJs(mActivity);
                    }
                });
            } else if (shareTv != null && !bIsFinished) {
                shareTv.setVisibility(View.GONE);
            }
            if (shareIv != null) {
                shareIv.setVisibility(View.GONE);
            }
        } else {
            // Same rule as above, applied to the image button.
            if (shareIv != null && bIsFinished) {
                shareIv.setVisibility(View.VISIBLE);
                shareIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EcoTaeShareDialog.triggerShareJs(mActivity);
                    }
                });
            } else if (shareIv != null && !bIsFinished) {
                shareIv.setVisibility(View.GONE);
            }
            if (shareTv != null) {
                shareTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setVisibilityShareButton(final Activity mActivity, boolean isVisible) {
        // Chooses the button with the same app-id rule as setRightShareButton but only changes
        // visibility and attaches no click listener.
        int app_id = Integer.parseInt(BeanManager.getUtilSaver().getApp_id());
        if (app_id == 2) {
            TextView shareTextView = (TextView) mActivity.findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_shared_button_tv);
            if (null != shareTextView) {
                int mVisibility = isVisible ? View.VISIBLE : View.GONE;
                shareTextView.setVisibility(mVisibility);
            }
        } else {
            ImageView shareImageView = (ImageView) mActivity.findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_shared_button);
            if (null != shareImageView) {
                int mVisibility = isVisible ? View.VISIBLE : View.GONE;
                shareImageView.setVisibility(mVisibility);
            }
        }
    }

    @Override
    public void setQuavolixWebViewClient(Activity mActivity) {
        // 设置自定义WebView中的WebViewClient
        EcoTaeWebViewUtil.setupTradeWebView(mActivity);
    }

    /**
     * Forwards only the user's id; bindTaobaoAccount first tells the WebView listener
     * synchronously and then reports the id in the background.
     */
    @Override
    public void bindTaobaoUser(Context mContext, User user) {
        //绑定淘宝用户接口
        bindTaobaoAccount(mContext, user.id);
    }


    @Override
    public void uploadItemIDErrorLog(Context mContext, String errorURL, int type) {
        //当出现itemID错误的url的时候，上传错误日志。type参数为错误所属类型。
        EcoTaeOrderLogMapUtil.sendRedirectLog(mContext, errorURL, type);
    }

    /**
     * 绑定当前账号和淘宝账号的关系
     */
    public void bindTaobaoAccount(final Context mContext, final String userId) {

        //1.通知WebView绑定淘宝用户
        WebViewController.getInstance().getWebViewListener().handleBindTaobao("" + userId);

        //2.上报淘宝userid
        ThreadUtil.addTaskIoMsg(mContext.getApplicationContext(), false, "", new ThreadUtil.ITasker() {

            // Runs on the IO task queue, so the network call stays off the calling thread. The
            // WebView listener has already been notified with the id turned into a string, where a
            // null id becomes "null".
            @Override
            public Object onExcute() {
                try {
                    // The report is sent only when a connection is available; otherwise the
                    // network-broken message is shown as a toast.
                    if (NetWorkStatusUtil.isConnected(mContext)) {
                        EcoHttpHelper tmallHttpHelper = new EcoHttpHelper();
                        HttpResult httpResult = tmallHttpHelper.fetchTaobaoUser(mContext, userId);
                        if (httpResult.isSuccess()) {
                            String result = httpResult.content;
                            if (!StringUtils.isEmpty(result)) {
                            }
                        }
                    } else {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.network_broken));
                    }
                } catch (Exception e) {
                    // Any failure in the request is only printed, and the task still returns null.
                    e.printStackTrace();
                }
                return null;
            }

            // Nothing is done on completion, so the caller gets no result from the report.
            @Override
            public void onFinish(Object obj) {
            }
        });
    }

}
