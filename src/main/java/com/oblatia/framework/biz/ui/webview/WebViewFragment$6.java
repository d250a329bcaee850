/*
 * Decides what one back action does in the fragment's web view by checking, in order: a finish
 * request from the page's JavaScript bridge, a back count of zero that swallows this press, a
 * pending URL for the parser, the fragment's finish-on-back flag, and otherwise going back through
 * history.
 */
package com.oblatia.framework.biz.ui.webview;

import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

class BackPressRunnable implements Runnable {
    final WebViewFragment fragment;

    BackPressRunnable(WebViewFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        if (fragment.webViewJs != null && fragment.webViewJs.isFinishActivity()) {
            fragment.getActivity().finish();
        }
        else if (fragment.webViewJs != null && fragment.webViewJs.getBackCount() == 0) {// 0：表示不做任何处理
            LogUtils.d("webview-WebViewFragment", " no need to do anything becausej of backcount=0");
            // A count of 0 uses up exactly this press and then resets to -1, so the next press
            // goes back normally.
            fragment.webViewJs.setBackCount(-1);
        }
        else if (fragment.webViewJs != null && !StringUtils.isEmpty(fragment.webViewJs.getUrl())) {// 跳转到新页面的协议
            fragment.webViewParser.parseUri(fragment.webViewJs.getUrl());
            // Cleared so the next press goes back instead of dispatching the same URL again.
            fragment.webViewJs.setUrl("");
        } else if (fragment.bBackFinish) {
            fragment.getActivity().finish();
        } else {
            if (fragment.webViewJs == null || fragment.webViewJs.getBackCount() <= 0) {
                fragment.goBack();
            } else {
                // A count of 3 goes back three times, then -1 restores single-step back.
                for (int i = 0; i < fragment.webViewJs.getBackCount(); i++) {
                    fragment.goBack();
                }
                fragment.webViewJs.setBackCount(-1);
            }
            fragment.handleShowToolTitle();
        }
    }
}
