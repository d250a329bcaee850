package com.oblatia.ecobase.interaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Base64;

import com.oblatia.ecobase.manager.RequestRedirectHelper;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.ecobase.utils.AppUtils;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.protocol.model.SharePageInfo;
import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.sdk.common.watcher.WatcherManager;

import org.json.JSONObject;

/**
 * The handlers of the eco web routes ("/ebweb...", "/request/redirect", "/ebremind/calendar",
 * "/go/wxminiprogram"). Each gets the whole uri, whose "params" carry JSON (plain or Base64).
 */
public class EcoProtocolHelper {

    /**
     * The JSON text of the uri's "params" (or of the text itself when it has no query); "" when
     * there is none.
     */
    public static String parseParams(String params) {
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        String value = params;
        if (params.contains("?")) {
            try {
                value = Uri.parse(params).getQueryParameter("params");
            } catch (Exception e) {
                value = null;
            }
            if (value == null) {
                return "";
            }
        }
        value = value.trim();
        if (value.length() > 0 && !value.startsWith("{") && !value.startsWith("[")) {
            try {
                value = new String(Base64.decode(value.replace('-', '+').replace('_', '/'), Base64.DEFAULT), "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
        return value;
    }

    private static JSONObject parseJson(String params) {
        String json = parseParams(params);
        try {
            return TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * The screen in front, or the application context when there is none.
     */
    public static Context getCurrentActivityOrContext() {
        try {
            Object watcher = WatcherManager.getInstance().getWatcher("activity-stack");
            if (watcher instanceof ActivityStackWatcher) {
                Activity activity = ((ActivityStackWatcher) watcher).getmCurrentActivity().get();
                if (activity != null && !activity.isFinishing()) {
                    return activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return QuavolixFramework.getContext();
    }

    private static WebViewParams.Builder webParams(JSONObject json) {
        String title = json.optString("title");
        return WebViewParams.newBuilder()
                .withUrl(json.optString("url"))
                .withTitle(title)
                .withUseWebTitle(TextUtils.isEmpty(title))
                .withIgnoreNight(true)
                .withRefresh(true)
                .withShowTitleBar(json.optInt("show_title_bar", 1) != 0)
                .withNavBarStyle(json.optString("navBarStyle"));
    }

    /**
     * /ebweb: the eco web page of url.
     */
    public void handleEBWeb(String uri) {
        JSONObject json = parseJson(uri);
        if (TextUtils.isEmpty(json.optString("url"))) {
            return;
        }
        EcoWebViewActivity.enterActivity(QuavolixFramework.getContext(), webParams(json).build(), "/ebweb");
    }

    /**
     * /ebweb/nopath: as /ebweb, without a route path for the page.
     */
    public void handleEBWebNoPath(String uri) {
        JSONObject json = parseJson(uri);
        if (TextUtils.isEmpty(json.optString("url"))) {
            return;
        }
        EcoWebViewActivity.enterActivity(QuavolixFramework.getContext(), webParams(json).build());
    }

    /**
     * /ebweb/signature: the trade web page of url.
     */
    public void handleEBWebTrade(String uri) {
        JSONObject json = parseJson(uri);
        if (TextUtils.isEmpty(json.optString("url"))) {
            return;
        }
        EcoWebViewActivity.enterActivity(QuavolixFramework.getContext(), webParams(json).build(), "/ebweb/trade");
    }

    /**
     * /ebweb/trade: the trade web page of url, shared with the page info given.
     */
    public void handleEBWebTrade(String url, SharePageInfo sharePageInfo) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebViewParams params = WebViewParams.newBuilder().withUrl(url)
                .withUseWebTitle(true).withIgnoreNight(true).withRefresh(true).withShowTitleBar(true)
                .withSharePageInfo(sharePageInfo).build();
        EcoWebViewActivity.enterActivity(QuavolixFramework.getContext(), params, "/ebweb/trade");
    }

    /**
     * /request/redirect: asks url for the address to open and opens it.
     */
    public void handleRequestReditrct(String uri) {
        String url = parseJson(uri).optString("url");
        new RequestRedirectHelper().redirect(url, null);
    }

    /**
     * /ebremind/calendar: opens the calendar's new event with title, content and the times (in
     * seconds) given.
     */
    public void handleCalendarRemind(String uri) {
        JSONObject json = parseJson(uri);
        long begin = json.optLong("start_time") * 1000L;
        long end = json.optLong("end_time") * 1000L;
        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, json.optString("title"));
        intent.putExtra(CalendarContract.Events.DESCRIPTION, json.optString("content"));
        if (begin > 0) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin);
        }
        if (end > 0) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end);
        }
        Context context = getCurrentActivityOrContext();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * /go/wxminiprogram: opens the WeChat mini program user_name at path.
     */
    public void handleStartWXMiniProgram(String uri) {
        JSONObject json = parseJson(uri);
        AppUtils.launchWeChatMiniProgram(getCurrentActivityOrContext(), json.optString("user_name"), json.optString("path"));
    }
}
