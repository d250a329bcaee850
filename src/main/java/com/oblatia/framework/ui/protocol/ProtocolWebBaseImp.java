package com.oblatia.framework.ui.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.SharePageInfo;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import java.net.URI;
import java.util.HashMap;

/**
 * Base of the web protocol handlers. The route table names the handler class and method of each
 * protocol path, and the interpreter calls it there; a handler class overrides the hooks of the
 * protocols it serves (a hook left as it is means the page's protocol does nothing here). It gives
 * the handlers the page that sent the protocol (getWebView), its screen and its title bar.
 */
public class ProtocolWebBaseImp {

    /** The web view that sent the protocol being handled (else the top one). */
    public CustomWebView getWebView() {
        return ProtocolUIManager.getInstance().getSendProtocolWebView();
    }

    /** The title bar of the top web screen. */
    public RelativeLayout getTitleBar() {
        return ProtocolUIManager.getInstance().getTopTitleBar();
    }

    /** The screen of the web view that sent the protocol. */
    public Activity getActivity() {
        CustomWebView webView = getWebView();
        return webView == null ? null : findActivity(webView.getContext());
    }

    /** The screen on top: the web screen's, else the one of the top title bar. */
    public Activity getCurrentActivity() {
        Activity activity = getActivity();
        if (activity == null && getTitleBar() != null) {
            activity = findActivity(getTitleBar().getContext());
        }
        return activity;
    }

    /**
     * Makes the url a full web address: "//host/.." takes http, a path ("/..") is taken relative to
     * the page that sent the protocol, an address without scheme gets "http://".
     */
    public String fixUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.trim();
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        if (url.startsWith("/")) {
            CustomWebView webView = getWebView();
            String base = webView == null ? null : webView.getUrl();
            if (base != null && base.startsWith("http")) {
                try {
                    return URI.create(base).resolve(url).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return url;
        }
        if (!url.contains("://")) {
            return "http://" + url;
        }
        return url;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // --- the protocol hooks

    public void handleToast(String message) {
    }

    public void handleToastShow(String text, boolean loading) {
    }

    public void handleToastHide() {
    }

    public void handleOpen(String url) {
    }

    public void handleWeb(String url, SharePageInfo sharePageInfo, String navbarstyle, int gradient, PageLoadStatistics data, int finishIfClick, int autoPlay, int enableDownloadAp, String dilutionUri) {
    }

    public void handleWebCool(String url, SharePageInfo sharePageInfo, String navbarstyle, int gradient, PageLoadStatistics data, int finishIfClick, int autoPlay, int enableDownloadAp, String dilutionUri) {
    }

    public void handleWebRefresh(String url, SharePageInfo sharePageInfo, String navbarstyle, int gradient, PageLoadStatistics data, String dilutionUri) {
    }

    public void handleWebCoolRefresh(String url, SharePageInfo sharePageInfo, int finishIfClick, String navBarStyle, int gradient, PageLoadStatistics data) {
    }

    public void handleWebRemoveSelf(String url, String navbarstyle, int gradient, PageLoadStatistics pageLoadStatistics) {
    }

    public void handleRemoveSelf(Object nowCon, Object org) {
    }

    public void handleGoback(int backCount) {
    }

    public void handleGobackTop() {
    }

    public void handleGobackDismiss() {
    }

    public void handleNotificationEnabled() {
    }

    public void handleRequest(String orgin_url, String method, HashMap<String, String> header, HashMap<String, Object> body) {
    }

    public void handlePushSystem() {
    }

    public void handleCreateQrcode(String text, int width, int height) {
    }

    public void handleUserInfoGet() {
    }

    public void handleAppInfoGet(String names) {
    }

    public void handleUserInfoYouBiSigned() {
    }

    public void handleUserInfoYouBiRefresh() {
    }

    public void handleShiyongRefresh(int deviceId) {
    }

    public void handleMapSet(String js) {
    }

    public void handleMapGet(String js) {
    }

    public void handleMobClick(String eventId, String attributes) {
    }

    public void handleShareDo(int type, String title, String content, String image_url, String url, int mediaType, String location, boolean noStatusBar, int showDynamic, String uri, String minProgramUserName, String minProgramPath, int showCopyLinks) {
    }

    public void handleOnShared() {
    }

    public void handleisPaying(int pay_type) {
    }

    public void handleOblatiaPay(int pay_type, String order_info) {
    }

    public void handlePay(int pay_type, String order_info, String html, String order_info_wxh5) {
    }

    public void handlePayInstallAlipay() {
    }

    public void handlePayInstallWechat() {
    }

    public void handleMaskViewAlpha(double alpha) {
    }

    public void handleTemplateCacheHtml() {
    }

    public void handleTopbarLeftBtn() {
    }

    public void handleTopbarMoreLeftBtn() {
    }

    public void handleTopbarRightButton(String imageUrl, String title, String selectedTitle, String callback) {
    }

    public void handleTopbarRightButtonList() {
    }

    public void handleTopbarTitle(String title) {
    }

    public void handlePullRefreshClose() {
    }

    public void handlePullRefreshOpen() {
    }

    public void handleMyFavor(String url) {
    }

    public void handleShareShowTopRightButton() {
    }

    public void handleShareHideTopRightButton() {
    }

    public void handleCirclesFind() {
    }

    public void handleYoubiRecord() {
    }

    public void handleYoubiExchange() {
    }

    public void handleYoubiTask() {
    }

    public void handleNewsCommentOpen(int news_id) {
    }

    public void handleUserBirthday(String birthday) {
    }

    public void handleAlbumSelector(int count, String js) {
    }

    public void handleGallery(int type, String js) {
    }

    public void handleDoor(String action) {
    }

    public void handleGA(String js, HashMap<String, Object> map) {
    }

    public void handleRegisterNetworkChange() {
    }

    public void handleDeviceNetwork() {
    }

    public void handleFollowStatusChanged(int user_id, int status, com.alibaba.fastjson.JSONObject relation) {
    }

    public void handleAlbumSave(String images) {
    }

    public void handlePopGesture(int mode) {
    }

    public void handleShowRightTopLayer() {
    }

    public void handleHideRightTopLayer() {
    }

    public void handleMineHospital() {
    }

    public void handleRequest(String origin_url, String method, com.alibaba.fastjson.JSONObject params, com.alibaba.fastjson.JSONObject headers) {
    }
}
