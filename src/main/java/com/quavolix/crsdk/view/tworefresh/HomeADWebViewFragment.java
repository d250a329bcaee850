package com.quavolix.crsdk.view.tworefresh;

import android.os.Bundle;
import com.tencent.smtt.sdk.WebView;

import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.WebViewFragment;

/**
 * 首页二楼广告的网页：与普通网页相同，网页加载完成时通知 CallBack
 */
public class HomeADWebViewFragment extends WebViewFragment {

    public interface CallBack {
        void onPageFinished();
    }

    private CallBack mCallBack;

    /**
     * @param extras WebViewActivity 的 intent 参数
     */
    public static HomeADWebViewFragment newInstance(Bundle extras, CallBack callBack) {
        HomeADWebViewFragment fragment = new HomeADWebViewFragment();
        fragment.setArguments(extras);
        fragment.mCallBack = callBack;
        return fragment;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected QuavolixWebViewClient getWebViewClient() {
        if (quavolixWebviewClient == null) {
            quavolixWebviewClient = new QuavolixWebViewClient(getActivity(), mWebView, loadingView, pull_scrollview, tvTitle) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (mCallBack != null) {
                        mCallBack.onPageFinished();
                    }
                }
            };
        }
        return quavolixWebviewClient;
    }
}
