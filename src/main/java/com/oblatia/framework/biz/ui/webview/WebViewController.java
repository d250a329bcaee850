/*
 * Keeps one shared controller that stores the page config and listener set by init. It builds the
 * query string appended to web page URLs from device, channel and user data, and it runs a script
 * that starts page videos. The activity reads the listener from here when it receives a result.
 */
package com.oblatia.framework.biz.ui.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.biz.util.ChannelUtil;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.net.URLEncoder;

/**
 * 业务类统一处理中心
 */
public class WebViewController {

    private static WebViewController instance;
    private WebViewConfig webViewConfig;
    private WebViewListener webViewListener;

    public static WebViewController getInstance() {
        // Created on the first call and reused afterwards; init still has to be called to set the
        // config and listener.
        if (instance == null) {
            instance = new WebViewController();
        }
        return instance;
    }

    public void init(WebViewConfig webViewConfig,WebViewListener lisnter) {
        this.webViewConfig = webViewConfig;
        this.webViewListener = lisnter;
    }

    public WebViewConfig getWebViewConfig() {
        return webViewConfig;
    }

    public void setWebViewConfig(WebViewConfig webViewConfig) {
        this.webViewConfig = webViewConfig;
    }

    public WebViewListener getWebViewListener() {
        return webViewListener;
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }
    /**
     * 拼接webview链接需要附带的参数，出错时返回空串
     *
     * @param url 要附加参数的链接
     * @param mode 模式参数
     */
    public String getWebUrlParams(Context context, String url, int mode) {
        String mAuth = "";
        try {
            String mDeviceId = DeviceUtils.getDeviceId(context);
            String mIMEI = DeviceUtils.getImei(context);
            String version = PackageUtil.getPackageInfo(context).versionName;
            String bundeId = ChannelUtil.getChannelId(context);
            int myuid = 0;
            // A logged-in user id above zero wins; otherwise the virtual id is sent, so myuid is
            // always one of the two.
            if (BeanManager.getUtilSaver().getUserId(context)> 0) {
                myuid = BeanManager.getUtilSaver().getUserId(context);
            } else {
                myuid = BeanManager.getUtilSaver().getUserVirtualId(context) ;
            }
            String token = BeanManager.getUtilSaver().getUserToken(context);
            String v_auth = BeanManager.getUtilSaver().getUserVirtualToken(context);

            // Only the two tokens are URL-encoded; the other values go in as returned.
            mAuth += "device_id=" + mDeviceId + "&" + "platform=android&v=" + version + "&imei=" + mIMEI + "&bundleid=" + bundeId + "&mode=" + mode + "&app_id=" + BeanManager.getUtilSaver().getPlatFormAppId();

            if (!StringUtils.isNull(token)) {
                mAuth += "&auth=" + URLEncoder.encode(token, "utf-8");
            }

            if (!StringUtils.isNull(v_auth)) {
                mAuth += "&v_auth=" + URLEncoder.encode(v_auth, "utf-8");
            }

            // Only the leading separator changes, so the result can be appended directly: url
            // a.html gives ?myuid=5&tbuid=..., while a.html?x=1 gives &myuid=5&tbuid=.... The
            // result holds only the parameters, not the URL.
            if (url.contains("?")) {
                mAuth = "&myuid=" + myuid + "&tbuid=" + BeanManager.getUtilSaver().getTbUserId(context) + "&" + mAuth;
            } else {
                mAuth = "?myuid=" + myuid + "&tbuid=" + BeanManager.getUtilSaver().getTbUserId(context) + "&" + mAuth;
            }

            // 附带系统SDK版本
            mAuth += "&sdkversion=" + Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null url, yields an empty string rather than a partial
            // query.
            mAuth = "";
        }
        return mAuth;
    }

    /**
     * 自动播放页面中的视频
     *
     * @param webView
     */
    public void handleAutoPlayVideo(WebView webView) {
        try {
            // Calls play() on every video element present when the script runs; videos added later
            // are not started.
            webView.loadUrl("javascript:(function() { " + "var videos = document.getElementsByTagName('video'); " + "for(var i=0;i<videos.length;i++){videos[i].play();}" + "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
