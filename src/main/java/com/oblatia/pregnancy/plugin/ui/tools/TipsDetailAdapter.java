/*
 * Builds one ViewPager page per tip. A tip whose URL, with the app's web parameters appended, is
 * non-empty gets a WebView page with a LoadingView; any other tip gets a static page of image,
 * title and summary. Each WebView has its own MyWebViewClient, whose hasError flag is cleared when
 * a load starts, set on load or certificate errors, and read when the load finishes to pick the
 * LoadingView status. Pages are returned as their own keys, and destroyItem detaches them and
 * shuts down their WebView.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.tools.controller.TipsDetailController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.List;

/**
 * 贴士详情适配器
 */
public class TipsDetailAdapter extends PagerAdapter {
    TipsDetailController controller;
    private Activity activity;
    private List<TipsDetailDO> topics;

    public TipsDetailAdapter(Activity activity, List<TipsDetailDO> topics, TipsDetailController controller) {
        this.controller = controller;
        this.activity = activity;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than failing.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View convertView;
        TipsDetailDO item = topics.get(position);
        String urlStr = null;
        try {
            // If getUrl returns null, new StringBuilder throws, the catch toasts and logs, urlStr
            // stays null and the tip falls through to the static layout below.
            urlStr = item.getUrl();
            urlStr = new StringBuilder(urlStr).append(WebViewController.getInstance().getWebUrlParams(urlStr, BeanManager.getUtilSaver().getUserIdentify(activity))).toString();
        } catch (Exception e) {
            ToastUtils.showToast(PregnancyHomeApp.getContext(), urlStr);
            e.printStackTrace();
        }
        convertView = LayoutInflater.from(activity).inflate(R.layout.tips_detial_web_item, null);
        // The web layout inflated above is replaced here for tips with no usable URL.
        if (TextUtils.isEmpty(urlStr)) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.tips_detial_no_web_item, null);
            LoaderImageView image = (LoaderImageView) convertView.findViewById(R.id.imagebar);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView description = (TextView) convertView.findViewById(R.id.content);

            title.setText(item.getTitle());
            description.setText(item.getSummary());
            // 默认的加载图片bg
            ImageLoadParams param = new ImageLoadParams();
            param.fallbackRes = param.placeholderRes = R.color.bg_default_loading;
            ImageLoader.getInstance().displayImage(activity, image, item.getImage(), param, null);

        } else {

            // A final copy for the reload listener, which reloads the same augmented URL.
            final String url = urlStr;
            final LoadingView mLoadingView = (LoadingView) convertView.findViewById(R.id.loadingView);
            mLoadingView.setStatus(LoadingView.STATUS_LOADING);

            final WebView webView = (WebView) convertView.findViewById(R.id.item_wv_main);
            //不获取焦点
            webView.setFocusable(false);
            webView.setTag(position);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // The client is set before loadUrl so the first load's start, error and finish
            // callbacks reach it.
            webView.setWebViewClient(new MyWebViewClient(webView, mLoadingView));
            webView.loadUrl(urlStr);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUserAgentString(null);
            //点击重新加载
            mLoadingView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mLoadingView.setStatus(LoadingView.STATUS_LOADING);
                    webView.loadUrl(url);
                }
            });
        }
        // The page must be added to the container here; the returned view is also the key checked
        // by isViewFromObject.
        view.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are created fresh on each instantiateItem and never reused, so a removed page's
        // WebView can be stopped and destroyed.
        container.removeView((View) object);
        // Pages from the static layout have no WebView, so the lookup returns null and only the
        // removal happens.
        WebView webView = (WebView) ((View) object).findViewById(R.id.item_wv_main);
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private class MyWebViewClient extends WebViewClient {
        public WebView webView;
        public LoadingView loadingView;
        /**
         * One flag per WebView, since each page gets its own client.
         */
        public boolean hasError;

        public MyWebViewClient(WebView webView, LoadingView loadingView) {
            this.webView = webView;
            this.loadingView = loadingView;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            hasError = true;
        }

        /**
         * 证书错误交由默认处理，并标记为加载出错
         */
        @TargetApi(Build.VERSION_CODES.FROYO)
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling cancels the load, so hasError is set and, with the network up,
            // onPageFinished shows the no-data status.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                super.onReceivedSslError(view, handler, error);
            }
            hasError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                StringToolUtils.parseUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true keeps the WebView from following any link itself; every clicked URL
            // goes only to StringToolUtils.parseUrl, and an exception there is logged.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadingView != null && webView != null) {
                // Network is checked first: with no network the WebView is hidden and the
                // no-network status wins even if hasError is false.
                if (NetWorkStatusUtil.isNetworkAvailable(PregnancyHomeApp.getContext())) {//网络畅通
                    if (!hasError) {
                        //网络畅通，加载正常
                        loadingView.setStatus(0);
                        // The WebView is made visible only on an error-free load with the network
                        // up; on an error it keeps whatever visibility it had.
                        webView.setVisibility(View.VISIBLE);
                    } else {
                        //网络畅通，但加载出错
                        loadingView.setStatus(LoadingView.STATUS_NODATA);
                    }

                } else {
                    //网络不通
                    webView.setVisibility(View.GONE);
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //重置标识
            hasError = false;
            // The flag is cleared before super runs, so a reload from the LoadingView starts
            // without the previous load's error.
            super.onPageStarted(view, url, favicon);
        }
    }

}
